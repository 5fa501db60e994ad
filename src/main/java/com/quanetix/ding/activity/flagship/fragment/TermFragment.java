/*
 * Loads the product list for a shop on a background thread and shows it, opening GoodsDetail for a
 * tapped product. onCreate reads the shopName and coid extras, shows the loading overlay and
 * starts TeThread, which sends both values through Tools.sendQjRequest and stores the reply's data
 * array in the arr field. The thread then sends message 1 to teHandler, which calls RefreshTeList
 * on the main thread to build one map per product and then hides the overlay.
 */
package com.quanetix.ding.activity.flagship.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanetix.ding.GoodsDetail;
import com.quanetix.ding.R;
import com.quanetix.ding.activity.flagship.fragment.adapter.productsAdapter;
import com.quanetix.ding.beans.FlagShipList;
import com.quanetix.myutil.ApiUtil;
import com.quanetix.util.LogUtil;
import com.quanetix.util.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TermFragment extends Activity{
	private ListView list;
	private productsAdapter proadapter;
	private ArrayList<Map<String, String>> productMaps;
	private ArrayList<Map<String,String>> maps;
	/**
	 * Written by TeThread and read by teHandler after message 1 arrives, so the list is only built
	 * once the thread has finished with it.
	 */
	private JSONArray arr;
	private View mView;
	private FlagShipList mListMap;
	private	String coid="";
	private String shopname;
	private productsAdapter adapter;
	/**
	 * After RefreshTeList these hold the pid and name of the last product parsed.
	 */
	private String GdPid;
	private String Title;
	private View loadingView;
	private ImageView back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_term);
		Intent in = getIntent();
		shopname = in.getStringExtra("shopName");
		coid = in.getStringExtra("coid");
		list = (ListView) findViewById(R.id.termlist);
		back = (ImageView) findViewById(R.id.iv_backterm);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TermFragment.this.finish();
			}
		});
		showLoadingDialog("正在加载......");
		new TeThread().start();
	}
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**刷新列表*/
	public void RefreshTeList(JSONArray arr){
		productMaps = new ArrayList<Map<String, String>>();
		try{
			// If arr is null because the request or parsing failed, arr.length() throws and the
			// catch below leaves productMaps empty, so an empty list is shown.
			if(arr.length()!=0){
				for(int i=0;i<arr.length();i++){
					// Each object must have all five keys: a missing one throws JSONException,
					// which ends the loop and keeps only the products read before it.
					JSONObject object = (JSONObject) arr.get(i);
					Map<String, String> map = new HashMap<String, String>();	
					map.put("address", object.getString("address"));
					map.put("name", object.getString("name"));
					map.put("image", object.getString("image"));
					System.out.println("获得的图片路径是+++++"+object.getString("image"));
					map.put("price", object.getString("price"));
					map.put("pid", object.getString("pid"));
					GdPid = object.getString("pid");
					Title = object.getString("name");
					productMaps.add(map);
				}
				
			}	
		}catch(Exception e){
			e.printStackTrace();
		}
		proadapter = new productsAdapter(productMaps, TermFragment.this);
		list.setAdapter(proadapter);
	    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {								
							Intent in = new Intent(TermFragment.this,GoodsDetail.class);
							// The tapped position indexes productMaps, the same list the adapter
							// was built from, to pick the name and pid to send.
							in.putExtra("title", productMaps.get(position).get("name"));
							in.putExtra("id", productMaps.get(position).get("pid"));
							startActivity(in);
					}
				});
	}
	/*********************销售终端**********************/
	class TeThread extends Thread{
		@Override
		public void run() {
			super.run();
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("shopName", shopname);
				params.put("coid", coid);
				// Any failure here, including a reply that is not JSON, leaves arr unchanged;
				// optJSONArray gives null when data is absent or not an array.
				String saveBack = Tools.sendQjRequest(ApiUtil.api_qjqd, params);
				LogUtil.show("termsaveback", saveBack);
				JSONObject result = new JSONObject(saveBack);
				arr = result.optJSONArray("data");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sent whether or not the request succeeded, so the handler still runs and hides the
			// overlay after a failure.
			teHandler.sendEmptyMessage(1);
		}
	}
	/**
	 * Created on the main thread during construction, so RefreshTeList touches views on that
	 * thread rather than on TeThread.
	 */
	Handler teHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				RefreshTeList(arr);
				closeLoadingDialog();
				break;
			}
		};
	};
	/**
	 * 加載提示
	 */
	public void showLoadingDialog(String msg) {
		// The overlay is inflated once into the decor view; later calls only change its text and
		// show it again.
		if (loadingView == null) {
			loadingView = View.inflate(this, R.layout.loading_view, null);
			ViewGroup decor = (ViewGroup) getWindow().getDecorView();
			decor.addView(loadingView);
		}
		TextView msgShow = (TextView) loadingView.findViewById(R.id.msg);
		msgShow.setText(msg);
		loadingView.setVisibility(View.VISIBLE);
	}
	/**
	 * 关闭加載提示
	 */
	public void closeLoadingDialog() {
		if (loadingView != null)
			loadingView.setVisibility(View.GONE);
	}

   
}
