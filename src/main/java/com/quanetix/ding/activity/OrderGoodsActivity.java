/*
 * Lists the current user's orders, with a cached copy used as fallback. onCreate opens the
 * preferences, builds UsrMod for the uid, binds the views and starts a thread running
 * LoadOrderListData. That method requests ApiUtil.api_orders for the uid and caches any non-null
 * response. It falls back to the cached text when the request returns null or throws. It parses
 * the JSON into a list of string maps and posts message 1 or 0, and the handler updates the views
 * on the main thread. A row tap passes that row's map to OrderGoodsShowActivity.
 */
package com.quanetix.ding.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.quanetix.ding.adapter.OrderGoodsCenterAdapter;
import com.quanetix.myutil.AfinalUtil;
import com.quanetix.myutil.ApiUtil;
import com.quanetix.util.LogUtil;
import com.quanetix.util.Tools;
import com.quanetix.util.UsrMod;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的订单
 * 
 */
public class OrderGoodsActivity extends Activity implements AdapterView.OnItemClickListener{

	private ListView order_goods_listv;
	private OrderGoodsCenterAdapter adater;
	private UsrMod uifo;
	private Tools tool;
	private TextView order_goods_set;  //设置文字
	/**
	 * Each map holds one order's fields as strings, keyed as in LoadOrderListData. The worker
	 * thread replaces the whole list before sending message 1; the handler and onItemClick only
	 * read it.
	 */
	private ArrayList<Map<String,String >> sPoints;
	/**
	 * Private preferences file that keeps the last order response under "OrderGoodsSaveBack".
	 */
	private SharedPreferences pf;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_goods_center);
		pf = getSharedPreferences("com.quanetix.ding",MODE_PRIVATE);
		tool=new Tools();
		sPoints = new ArrayList<Map<String,String>>();
		Tools.CheckNetwork(OrderGoodsActivity.this,getString(R.string.neterro));
		// Must be created before PreLoadAreaGoods, because the worker thread reads uifo.uid.
		uifo=new UsrMod(OrderGoodsActivity.this);
		initView();
		PreLoadAreaGoods();
	}
	@Override
	protected void onResume() {
		//进入该页面时调用
		  MobclickAgent.onResume(this);
		super.onResume();
	}
	@Override
	 protected void onPause() {
		//跳出该页面时调用
		 super.onPause();
	     MobclickAgent.onPause(this);
	}   
	
	/**
	 * 初始化参数
	 */
	public void initView() {
		LinearLayout order_goods_back = (LinearLayout)findViewById(R.id.order_goods_back);
		order_goods_set = (TextView)findViewById(R.id.order_goods_set);//设置文字
		order_goods_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		order_goods_listv = (ListView)findViewById(R.id.order_goods_listv);
	}
	
	/**
	 * 开启线程加载订单数据
	 */
	private void PreLoadAreaGoods(){
		//加载数据
		Thread mThread = new Thread() {
			public void run() {
				LoadOrderListData();
			}
		};
		mThread.start();
	}
	
	/**
	 * 获取订单信息
	 */
	private void LoadOrderListData(){
		// Rows are collected in this local list and assigned to sPoints in one step after the
		// loop. The handler therefore never sees a partly filled list.
		ArrayList<Map<String,String>> list2 = new ArrayList<Map<String,String>>();
		Map<String, String> params = new HashMap<String, String>();
		String urls = ApiUtil.api_orders;// 订单列表接口
		String savebackOrder;
		// The user ID is sent as the "uid" parameter of the request.
		params.put("uid",uifo.uid);//用户ID
		try {
			savebackOrder = Tools.sendGetRequest(urls, params);
			// A non-null response overwrites the cache. A null response or an exception falls back
			// to the last cached text, so an offline user still sees the previous list. With
			// nothing cached, savebackOrder stays null, parsing below throws, and the catch
			// reports the network-error text.
			if(savebackOrder!=null)
			{
				SharedPreferences.Editor edit = pf.edit();
				edit.putString("OrderGoodsSaveBack", savebackOrder);
				// commit writes synchronously; here it runs on the worker thread.
				edit.commit();
			}
			else
			{
				savebackOrder = pf.getString("OrderGoodsSaveBack", null);
			}
		} catch (Exception e){
			e.printStackTrace();
			savebackOrder = pf.getString("OrderGoodsSaveBack", null);
		}
		try {
			JSONObject jsonObjct = new JSONObject(savebackOrder);
			LogUtil.show("ordercentersaveback",savebackOrder);
			String str = jsonObjct.getString("data");//返回结果
			String status = jsonObjct.getString("status");//返回状态码
			// There are three outcomes. Status "1" with data that is non-empty and not the text
			// "null" is parsed. Any other status shows the server's "info" text. Status "1" with
			// empty or "null" data shows the no-data text; for example,
			// {"status":"1","data":"null"} takes the last branch.
			if (status.equals("1") && str != null && str.length() > 0&& !str.equals("null")) 
			{
				JSONArray data = new JSONArray(str);
				for (int i = 0; i < data.length(); i++)
				{
					HashMap<String, String> map1 = new HashMap<String, String>();
					JSONObject jsonObject = (JSONObject) data.get(i);
					// Entries without a "pid" key are skipped, so the list can be shorter than the
					// array.
					if (jsonObject.has("pid")) {
						// Every value is stored as a string. The detail screen later parses
						// orderCredit, consumeCredit, dtime and proNum back into numbers.
						map1.put("orderNumber",AfinalUtil.getJsonToString(jsonObject,"orderNumber"));//订单编号
						map1.put("pid",AfinalUtil.getJsonToString(jsonObject,"pid"));//商品ID
						map1.put("title",AfinalUtil.getJsonToString(jsonObject,"title"));//商品名称
						map1.put("proNum",AfinalUtil.getJsonToString(jsonObject,"proNum"));//下单数量
						map1.put("consumeNum",AfinalUtil.getJsonToString(jsonObject,"consumeNum"));//已消费数量
						map1.put("verifyCode",AfinalUtil.getJsonToString(jsonObject,"verifyCode"));//验证码
						map1.put("mobile",AfinalUtil.getJsonToString(jsonObject,"mobile"));//订单手机号
						map1.put("status",AfinalUtil.getJsonToString(jsonObject,"status"));//订单状态
						map1.put("flow",AfinalUtil.getJsonToString(jsonObject,"flow"));//商品规格
						map1.put("dtime",AfinalUtil.getJsonToString(jsonObject,"dtime"));//下单时间
						map1.put("orderCredit",AfinalUtil.getJsonToString(jsonObject,"orderCredit"));//下单才分
						map1.put("consumeCredit",AfinalUtil.getJsonToString(jsonObject,"consumeCredit"));//消费才分
						map1.put("addRating",AfinalUtil.getJsonToString(jsonObject,"addRating"));//累积信用
						map1.put("file",AfinalUtil.getJsonToString(jsonObject,"file"));// 图片
						map1.put("marketPrice",AfinalUtil.getJsonToString(jsonObject,"marketPrice"));//市场价格
						map1.put("price",AfinalUtil.getJsonToString(jsonObject,"price"));//价格
                        list2.add(map1);
					}
				}
				sPoints=list2;
				handler.sendEmptyMessage(1);
			}
			else if(!status.equals("1")) 
			{
				// Message 0 carries its display text in obj, and case 0 of the handler shows that
				// text as the status line.
				Message msg = handler.obtainMessage(0);
				msg.obj = jsonObjct.getString("info");
				handler.sendMessage(msg);
			}
			else {
				Message msg = handler.obtainMessage(0);
				msg.obj = getString(R.string.load_no_dataset);
				handler.sendMessage(msg);
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			// Any failure while parsing takes this path and shows the network-error text. That
			// includes a null response, a missing status or data key, or an array element that is
			// not an object.
			Message msg = handler.obtainMessage(0);
			msg.obj = getString(R.string.neterro);
			handler.sendMessage(msg);
		}
	}

	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() 
	{
		private Thread mThread;
		// The handler is created in a field initializer on the main thread, so these cases update
		// the views there. The list becomes visible only in case 1 with rows. An empty case 1 and
		// every case 0 change only the status text.
		public void handleMessage(android.os.Message msg){
			switch (msg.what) 
			{
			case 1:
				if (mThread != null) 
				{
					mThread.stop();
				}
				if (!sPoints.isEmpty())
				{
					adater = new OrderGoodsCenterAdapter(OrderGoodsActivity.this, sPoints);
					order_goods_listv.setAdapter(adater);
					order_goods_listv.setOnItemClickListener(OrderGoodsActivity.this);
					order_goods_listv.setVisibility(View.VISIBLE);
					order_goods_set.setVisibility(View.GONE);
				} 
				else 
				{
					order_goods_set.setText(getString(R.string.load_no_dataset));
				}
				break;
			case 0:// 异常
				order_goods_set.setText((String) msg.obj);
				if (mThread != null){
					mThread.stop();
				}
				break;
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(OrderGoodsActivity.this,OrderGoodsShowActivity.class);
		// The whole row map is passed. The Serializable cast holds because every row is built as a
		// HashMap.
		Map<String, String> ss = sPoints.get(position);
		Bundle bundle = new Bundle();  
		Log.d("goodslog", "进入(Serializable) ss )");
        bundle.putSerializable("data",(Serializable)ss);  
        intent.putExtras(bundle);
		startActivity(intent);
	}
	@Override
	protected void onDestroy() {
		// The adapter is null if no rows were ever shown, so clear is skipped then.
		if (adater!=null) 
		{
			adater.clear();
		}
		super.onDestroy();
	}
}
