/*
 * Shows a flagship shop's promotions in a list fetched over HTTP. onCreate builds the request URL
 * from the name extra, shows a loading overlay and starts a worker thread. The thread parses the
 * JSON reply and reports back through handler with code 1 and the parsed list, 404 when status is
 * not 1, or 500 on any exception. The handler hides the overlay and then either sets the adapter
 * or hides the list and shows a message in its place.
 */
package com.quanetix.ding.activity.hairflagship;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.hairflagship.adapter.BeautyHavorableAdapter;
import com.quanetix.ding.activity.hairflagship.beans.HairFavorable;
import com.quanetix.myutil.ApiUtil;
import com.quanetix.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 美发优惠活动界面
 */
public class BeautyFavorableActivity extends Activity {
	private LinearLayout btn_back_layout;
	private ListView listView;
	private TextView textView;
	private String requestUrl;
	/**
	 * getData appends the shop name to this path as it is.
	 */
	private String totalUrl=ApiUtil.url+"thirdapi/app55ding.php/app/getFlagshipSnapped/name/";
	private List<HairFavorable> list;
	private View loadingView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beautyfavorable);
		getData();
		initView();
		initData();
	}
	/**
	 * 获取传递过来的店名
	 */
	private void getData() {
		// The name extra must be present, because String.concat throws NullPointerException on
		// null.
		requestUrl=totalUrl.concat(getIntent().getStringExtra("name"));
	}
	/**
	 * 进行初始化的控件
	 */
	private void initView() {
		btn_back_layout = (LinearLayout) findViewById(R.id.beautyfavorable_btn_back);
		btn_back_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BeautyFavorableActivity.this.finish();
			}
		});
		listView = (ListView) findViewById(R.id.beautyfavorable_listview);
		textView=(TextView) findViewById(R.id.beauty_loadingfa);
		// The overlay stays visible until the handler receives one of its three codes.
		showLoadingDialog("正在加载....");
	}
	/**
	 * 开启线程获取服务器数据
	 */
	private void initData() {
		list = new ArrayList<HairFavorable>();

		list = new ArrayList<HairFavorable>();
		new MyThread().start();
	}
	class MyThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				String jsonString = Tools.sendGetRequest(requestUrl, null);
				JSONObject jsonObject = new JSONObject(jsonString);
				// getInt throws JSONException when status is missing, and the catch below turns
				// that into code 500. A malformed reply therefore shows the network message.
				int status = jsonObject.getInt("status");
				if (1 == status) {
					JSONArray array = jsonObject.getJSONArray("data");
					Gson gson = new Gson();
					List<HairFavorable> datalist = new ArrayList<HairFavorable>();
					// Gson maps each element of data to a HairFavorable. An empty array gives an
					// empty list and an empty adapter, not the 404 message.
					datalist = gson.fromJson(array.toString(),
							new TypeToken<List<HairFavorable>>() {
							}.getType());
					Message message = handler.obtainMessage();
					message.what = 1;
					message.obj = datalist;
					handler.sendMessage(message);
				} else {
					// 服务器返回未作处理
					handler.sendEmptyMessage(404);
				}
			} catch (Exception e) {
				// 未连接网络
				e.printStackTrace();
				handler.sendEmptyMessage(500);
			}
		}
	}
	/**
	 * Handler 用来处理子线程发送过来的值
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				closeLoadingDialog();
				list = (List<HairFavorable>) msg.obj;
				//在这里设置adapter
				BeautyHavorableAdapter adapter = new BeautyHavorableAdapter(
						BeautyFavorableActivity.this, list);
				listView.setAdapter(adapter);
				break;
				
			case 404:
				closeLoadingDialog();
				listView.setVisibility(View.GONE);
				textView.setText("亲,暂时还没有读到数据哦！");
				break;
				
			case 500:
				closeLoadingDialog();
				listView.setVisibility(View.GONE);
				textView.setText("请检查您的网络连接！");
				break;
			}
		};
	};
	/**
	 * 显示对话框
	 * 
	 * @param msg
	 */
	private void showLoadingDialog(String msg) {
		// Inflated once and attached over the window's decor view. Later calls only change the
		// text and the visibility.
		if (loadingView == null) {
			loadingView = View.inflate(this, R.layout.loading_view, null);
			((ViewGroup) getWindow().getDecorView()).addView(loadingView);
		}
		
		TextView msgShow=(TextView) loadingView.findViewById(R.id.msg);
		msgShow.setText(msg);
		loadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * 结束对话框显示
	 */
	public void closeLoadingDialog() {
		// Does nothing if the overlay was never shown.
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}
}
