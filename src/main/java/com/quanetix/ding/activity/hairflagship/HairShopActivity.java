/*
 * Fetches a flagship company's shop list for the "name" intent extra and shows it in a ListView.
 * onCreate records the screen width, builds the URL, starts MyThread and then binds the views and
 * shows a loading overlay. MyThread downloads and parses the JSON and posts a result code to
 * handler, which on the main thread hides the overlay and either installs the adapter or hides the
 * list and shows an error text.
 */
package com.quanetix.ding.activity.hairflagship;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.hairflagship.adapter.HairShopAdapter;
import com.quanetix.ding.activity.hairflagship.beans.HairData;
import com.quanetix.myutil.ApiUtil;
import com.quanetix.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 旗舰店店铺管理界面
 *
 */
public class HairShopActivity extends Activity{

	private ListView listView;
	/**
	 * The empty list made in initData is only a placeholder; the success message replaces it with
	 * the parsed list.
	 */
	private List<HairData> list ;	
	private LinearLayout layout;
	private View loadingView;
	private TextView loading;
	private int width ;
	
	private String totalUrl = ApiUtil.url + "thirdapi/app55ding.php/app/getFlagshipCompanyShop/name/";
	private String requestUrl ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hairshop);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);	
		width = dm.widthPixels;
		getData();
		initData();		
		initView();
		
	}
	
	/**
	 * 获取传递过来的值
	 */
	private void getData() {
		String intentUrl = getIntent().getStringExtra("name");
		// A missing "name" extra makes concat throw a NullPointerException, so the starting intent
		// must carry it; e.g. name "abc" yields the base URL ending in "/name/abc".
		requestUrl = totalUrl.concat(intentUrl);
		
	}
	
	/**
	 * 获取网络数据
	 */
	private void initData() {
		list = new ArrayList<HairData>();
		MyThread thread = new MyThread();
		thread.start();		
	}	
	
	/**
	 * 加载控件
	 */
	private void initView() {
		loading = (TextView) findViewById(R.id.loadingfa);
		showLoadingDialog("正在加载....");
		layout = (LinearLayout) findViewById(R.id.hairshop_btn_back);
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		listView = (ListView) findViewById(R.id.hairshop_listview);	
	}	
	
	/**
	 * Created as a field on the main thread, so its messages run there, and only after onCreate
	 * returns and listView is set; 404 and 500 are this class's own codes from MyThread, not HTTP
	 * statuses.
	 */
	@SuppressWarnings("unchecked")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				closeLoadingDialog();
				list = (List<HairData>) msg.obj;
				HairShopAdapter adapter = new HairShopAdapter(
						HairShopActivity.this, list,width);
				listView.setAdapter(adapter);
				break;
			case 404:
				closeLoadingDialog();
				// On failure the list is hidden so the loadingfa text set below is what the user
				// sees.
				listView.setVisibility(View.GONE);
				loading.setText("亲,暂时还没有读到数据哦！");
				break;
			case 500:
				closeLoadingDialog();
				listView.setVisibility(View.GONE);
				loading.setText("请检查您的网络连接！");
				break;
			default:
				break;
			}
		}
	};
	
	class MyThread extends Thread{

		@Override
		public void run() {
			super.run();
			try {
				// Runs off the main thread; any network, JSON or Gson failure lands in the catch
				// and becomes code 500, while a reply whose status is not 1 becomes 404.
				String jsonString = Tools.sendGetRequest(requestUrl, null);
				JSONObject jsonObject = new JSONObject(jsonString);
				int status = jsonObject.getInt("status");
				if (status == 1) {
					JSONArray array = jsonObject.getJSONArray("data");
					Gson gson = new Gson();
					List<HairData> datalist = new ArrayList<HairData>();
					datalist = gson.fromJson(array.toString(),
							new TypeToken<List<HairData>>() {
							}.getType());
					Message message = handler.obtainMessage();
					message.what = 1;
					message.obj = datalist;
					handler.sendMessage(message);
				}else {
					handler.sendEmptyMessage(404);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(500);
				e.printStackTrace();
			}
		}
	}
	
	public void showLoadingDialog(String msg) {
		// The overlay is inflated and added to the window's decor view once; later calls only
		// change its text and visibility.
		if (loadingView == null) {
			// 使用View的静态方法inflate从一个布局xml文件中初始化XML视图。
			loadingView = View.inflate(this, R.layout.loading_view, null);
			((ViewGroup) getWindow().getDecorView()).addView(loadingView);
		}

		// 显示提示信息
		TextView msgShow = (TextView) loadingView.findViewById(R.id.msg);
		msgShow.setText(msg);

		loadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏正在加载
	 */
	public void closeLoadingDialog() {
		// The null check lets this run even if showLoadingDialog was never called.
		if (loadingView != null)
			loadingView.setVisibility(View.GONE);
	}

}
