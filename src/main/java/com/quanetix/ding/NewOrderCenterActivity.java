/*
 * Shows the signed-in user's orders as a list. onCreate binds the views, then starts a worker
 * thread that requests the order list for the user's uid. The raw reply is cached in shared
 * preferences, and the cached copy is used when the request returns null or throws. The parsed
 * orders go into mList, and the handler then shows either the list or an empty-list text on the
 * main thread. Tapping a row opens OrderDetails with that order's number and its discount and
 * table-reservation flags.
 */
package com.quanetix.ding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanetix.ding.adapter.NewOrderCenterAdapter;
import com.quanetix.ding.beans.Order;
import com.quanetix.myutil.ApiUtil;
import com.quanetix.util.LogUtil;
import com.quanetix.util.Tools;
import com.quanetix.util.UsrMod;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the list's item listener, so onItemClick indexes mList; that must be the
 * same list given to the adapter.
 */
public class NewOrderCenterActivity extends Activity implements
		AdapterView.OnItemClickListener {

	SharedPreferences sp;
	private LinearLayout back;
	private TextView order_goods_set;
	private Tools tool;
	private ListView mlist;
	private UsrMod user;

	/**
	 * Starts empty and is replaced whole by the worker thread's parse. The handler and onItemClick
	 * read it only after message 1 is posted.
	 */
	private List<Order> mList = new ArrayList<Order>();
	private NewOrderCenterAdapter adater;
	private ArrayList<Map<String, String>> sPoints;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_new_order_center);
		// Same preferences file that OrderDetails uses; both screens cache replies under the key
		// "OrderGoodsSaveBack".
		sp = this.getSharedPreferences("com.quanetix.ding",
				Context.MODE_PRIVATE);
		Tools.CheckNetwork(NewOrderCenterActivity.this,
				this.getString(R.string.neterro));
		user = new UsrMod(this);
		LogUtil.show("uid", user.uid);
		// init must come first, because the handler later writes to order_goods_set and mlist.
		init();
		LoadOrderCenterDatas();
	}

	/**
	 * Keeps the network call off the main thread. No reference to the thread is kept.
	 */
	private void LoadOrderCenterDatas() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				LoadOrderListData();
			}
		};
		thread.start();
	}

	/**
	 * Runs on the worker thread and touches no views. It reports to the handler with what 1 when
	 * the list is parsed, or what 0 when status is not 1.
	 */
	protected void LoadOrderListData() {
		String urls = ApiUtil.api_orders;
		String saveback;
		final Map<String, String> params = new HashMap<String, String>();
		params.put("uid", user.uid);
		try {
			saveback = Tools.sendGetRequest(urls, params);
			// A fresh reply overwrites the cache. A null reply or an exception falls back to the
			// last saved reply, which OrderDetails may also have written.
			if (saveback != null) {
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("OrderGoodsSaveBack", saveback);
				edit.commit();
			} else {
				saveback = sp.getString("OrderGoodsSaveBack", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			saveback = sp.getString("OrderGoodsSaveBack", null);
		}
		// Nothing fetched and nothing cached returns without any message, so the screen stays in
		// its initial state.
		if (saveback == null) {
			return;
		}
		try {
			JSONObject jsonobject = new JSONObject(saveback);
			LogUtil.show("saveback", saveback);
			// "data" is read before "status", so a reply without "data" throws JSONException and
			// no message is sent at all.
			String str = jsonobject.getString("data");
			int status = jsonobject.getInt("status");
			if (1 == status) {
				Gson gson = new Gson();
				// Gson maps the "data" array onto Order beans. A JSON null gives a null list,
				// which is replaced so the size check in the handler cannot fail.
				mList = gson.fromJson(str, new TypeToken<List<Order>>() {
				}.getType());
				if (mList == null) {
					mList = new ArrayList<Order>();
				}
				handler.sendEmptyMessage(1);
			} else {
				handler.sendEmptyMessage(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
	}

	private void init() {
		back = (LinearLayout) findViewById(R.id.category_btn_leftoc);
		order_goods_set = (TextView) findViewById(R.id.order_goods_setoc);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mlist = (ListView) findViewById(R.id.shop_listoc);
	}

	
	private void GoodsInitData() {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.new_order_center, menu);
		return true;
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views.
	 */
	public Handler handler = new Handler() {
		private Thread mthread;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				order_goods_set.setText((String)msg.obj);
				if (mthread != null) {
					mthread.stop();
				}
				break;
			case 1:
				if (mthread != null) {
					mthread.stop();
				}
				// With zero orders, a fixed text is shown and no adapter is set. Otherwise a new
				// adapter over mList is attached, the list is made visible and the text is hidden.
				if (mList.size() == 0) {
					order_goods_set.setText("暂无订单");
				} else {
					adater = new NewOrderCenterAdapter(NewOrderCenterActivity.this,mList);
					mlist.setAdapter(adater);
					mlist.setOnItemClickListener(NewOrderCenterActivity.this);
					mlist.setVisibility(View.VISIBLE);
					order_goods_set.setVisibility(View.GONE);
				}
				break;

			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent in = new Intent(NewOrderCenterActivity.this,OrderDetails.class);
		Bundle bundle = new Bundle();
		bundle.putString("OrderNumber", mList.get(position).getOrderNumber());
		bundle.putString("isDiscount", mList.get(position).getIsDiscount());
		bundle.putString("isReserveTable", mList.get(position).getIsReserveTable());
		in.putExtras(bundle);
		startActivity(in);
	}
}
