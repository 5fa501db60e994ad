/*
 * Shows a list of discount offers for the store named in the intent's "name" extra and opens the
 * goods detail page for a tapped offer. onCreate builds the request URL, binds the views and shows
 * the loading overlay, then starts MyThread. The thread fetches the JSON and maps its data array
 * to HairFavorable objects with Gson. Results come back through handler as code 1 with the list,
 * 404 when status is not 1, or 500 on any exception; the handler hides the overlay and either
 * fills the list or shows a message.
 */
package com.quanetix.ding.activity.hairflagship;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanetix.ding.GoodsDetail;
import com.quanetix.ding.R;
import com.quanetix.ding.activity.hairflagship.adapter.HairFavorableAdapter;
import com.quanetix.ding.activity.hairflagship.beans.HairFavorable;
import com.quanetix.myutil.ApiUtil;
import com.quanetix.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 优惠活动列表页面
 */
public class HairFavorableActivity extends Activity {
	
	private ListView listView;//列表
	private String name;
	private String requestUrl;
	/**
	 * getData appends the intent's store name to this base URL without encoding it.
	 */
	private String totalUrl=ApiUtil.url+"thirdapi/app55ding.php/app/getFlagshipSnapped/name/";
	private List<HairFavorable> list;
	private HairFavorableAdapter adapter;
	private LinearLayout hairfavorable_back;//返回键
	private TextView loading;
	private View loadingView;
	
	/**
	 * Created on the main thread, so it is bound to the main looper and the UI updates here run
	 * there, not on the worker.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 404:
				closeLoadingDialog();
				listView.setVisibility(View.GONE);
				loading.setText("亲,暂时还没有读到数据哦！");
				break;
			case 1:
				closeLoadingDialog();
				// The click listener reads pid and name from this list by position, so it must be
				// the same list given to the adapter.
				list=(List<HairFavorable>) msg.obj;
				adapter=new HairFavorableAdapter(HairFavorableActivity.this, list);
				listView.setAdapter(adapter);
				break;
			case 500:
				closeLoadingDialog();
				listView.setVisibility(View.GONE);
				loading.setText("请检查您的网络连接！");
				break;
			default:
				break;
			}
		};
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hairfavorable);
		
		getData();//获取数据
		initView();//初始化view
		initData();//加载数据
	}

	/**
	 * 获取数据
	 */
	private void getData(){
		
		String intentStr=getIntent().getStringExtra("name");
		// A missing extra makes concat throw a NullPointerException during onCreate.
		requestUrl=totalUrl.concat(intentStr);
	}
	
	/**
	 * 加载数据
	 */
	private void initData(){
		
		list=new ArrayList<HairFavorable>();
		new MyThread().start();
	}
	
	/**
	 * 初始化view组件
	 */
	private void initView(){
	    loading=(TextView)findViewById(R.id.loadingfa);
	    showLoadingDialog("正在加载....");
		
		hairfavorable_back=(LinearLayout)findViewById(R.id.hairfavorable_btn_back);
		hairfavorable_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
		
		listView=(ListView)findViewById(R.id.hairfavorable_listview);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(HairFavorableActivity.this,GoodsDetail.class);
				// GoodsDetail receives the offer's pid as "id" and its name as "title".
				intent.putExtra("id", list.get(position).getPid());
				intent.putExtra("title", list.get(position).getName());
				startActivity(intent);
			}
		});
	}
	
	/** 加载显示 */
	public void showLoadingDialog(String msg) {
		// Inflated and added to the decor view once; later calls reuse it and only update the
		// message.
		if (loadingView == null) {
			loadingView = View
					.inflate(this, R.layout.loading_view, null);
			((ViewGroup) getWindow().getDecorView()).addView(loadingView);
		}

		TextView msgShow = (TextView) loadingView.findViewById(R.id.msg);
		msgShow.setText(msg);

		loadingView.setVisibility(View.VISIBLE);
	}

	/** 加载关闭 */
	public void closeLoadingDialog() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}
	
	// 发型优惠信息加载线程

	class MyThread extends Thread {
		public void run() {
			super.run();

			try {
				String jsonString;
				jsonString = Tools.sendGetRequest(requestUrl, null);
				JSONObject jsonObject = new JSONObject(jsonString);
				int status = jsonObject.getInt("status");
				if (status == 1) {
					JSONArray arr = jsonObject.getJSONArray("data");
					// 使用gson解析json
					Gson gson = new Gson();
					List<HairFavorable> datalist=new ArrayList<HairFavorable>();
					// The anonymous TypeToken subclass keeps the generic element type, so Gson
					// builds HairFavorable instances rather than plain maps.
					Type type = new TypeToken<List<HairFavorable>>() {
					}.getType();
					// An empty data array yields an empty list and still sends code 1, so the list
					// shows no rows instead of the no-data message.
					datalist = gson.fromJson(arr.toString(), type);

					// 将负责加载数据的线程中获取数据传回主界面
					Message message = handler.obtainMessage();
					message.what = 1;
					message.obj = datalist;
					handler.sendMessage(message);
				} else {
					handler.sendEmptyMessage(404);
				}

			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(500);
			}

		}
	}
}
