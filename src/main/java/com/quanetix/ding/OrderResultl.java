/*
 * Shows the outcome of a placed order, using the JSON reply passed in the "code" extra. onCreate
 * first reads orderNumber and the order flag from "data", binds the views, then CodeAnalyze fills
 * an OrderInfo with status, info, code and title. Status 1 builds the success view; anything else
 * builds the failure view. Success leads to the order list, failure reopens GoodsDetail with the
 * product title and pid, and a booking button to ChooseShopActivity appears when the order flag is
 * "1" and no orderN extra was passed. Umeng analytics is notified on resume and pause.
 */
package com.quanetix.ding;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetix.ding.activity.orderonline.ChooseShopActivity;
import com.quanetix.myutil.AfinalUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderResultl extends Activity {

	/**
	 * Raw reply text. It is parsed once in onCreate for the booking fields and again in
	 * CodeAnalyze.
	 */
	private String code = null;
	/**
	 * Filled by CodeAnalyze. Its type starts at -16, so a reply whose status cannot be read leads
	 * to the failure view.
	 */
	private OrderInfo order = new OrderInfo();
	private Thread mThread = null;
	private Button res_bt;
	private LinearLayout bt_back;
	private ImageView res_icon;
	private TextView tiptitle;
	private String pid;
	private String ppid;
	private String ORDER;
	private String orderN;
	private String OrderNumber;

	private LinearLayout orderresult_ss_content;
	private TextView orderresult_introduce;
	private TextView orderresult_shop_name;
	private TextView orderresult_name;
	private TextView roderresult_proving;

	private ProgressDialog pd;
	protected ImageView imageView;
	private Button res_dingzuo;

	protected ImageView tab1;
	protected ImageView tab2;
	protected ImageView tab3;

	/**
	 * Both message codes do the same thing: they dismiss the progress dialog when one exists.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (pd != null) {
					pd.dismiss();
				}
				if (mThread != null) {
					mThread.stop();
				}
				break;
			case 1:
				if (pd != null) {
					pd.dismiss();
				}
				if (mThread != null) {
					mThread.stop();
				}
				break;
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderresult);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		code = bundle.getString("code");
		Log.d("devlog", "OrderResultl-->code:" + code);
		order.title = intent.getStringExtra("title");
		pid = intent.getStringExtra("pid");
		ppid = intent.getStringExtra("ppid");
		orderN = intent.getStringExtra("orderN");
		JSONObject jsonObject;
		try {
			// If "data", "orderNumber" or "order" is missing, the exception is only logged.
			// OrderNumber or ORDER stays null, and the booking button is then hidden.
			jsonObject = new JSONObject(code).getJSONObject("data");
			OrderNumber = jsonObject.getString("orderNumber");
			ORDER = jsonObject.getString("order");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Log.d("devlog", "OrderResultl-->pid:" + ppid+"ORDER"+ORDER);
		// Must follow the parse above, because initView reads ORDER to decide whether the booking
		// button shows.
		initView();
		CodeAnalyze(code);
		// The server's info text becomes the prompt for both the success view and the failure
		// view.
		order.prompt = order.info;
		if (order.type == 1) {
			this.setSuccessView();
		} else {
			this.setFailView();
		}
		bt_back.setOnClickListener(Back);
	}

	@Override
	protected void onResume() {
		
		// Umeng needs onResume and onPause paired on each screen to time the visit.
		MobclickAgent.onResume(this);
		
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		
	}

	public void initView() {
		res_dingzuo = (Button) findViewById(R.id.bt_todingzuo);
		// For example, ORDER "1" with orderN null shows the button; any orderN value, or any other
		// ORDER, hides it.
		if ("1".equals(ORDER) && orderN == null) {
			res_dingzuo.setVisibility(View.VISIBLE);
		} else {
			res_dingzuo.setVisibility(View.GONE);
		}
		res_dingzuo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(OrderResultl.this,ChooseShopActivity.class);
				in.putExtra("ppid", ppid);
				in.putExtra("orderNumber", OrderNumber);
				// finish only schedules the close, so startActivity still launches
				// ChooseShopActivity with ppid and the order number.
				finish();
				startActivity(in);
			}
		});
		tiptitle = (TextView) findViewById(R.id.tiptitle);
		res_icon = (ImageView) findViewById(R.id.res_icon);
		res_bt = (Button) findViewById(R.id.bt_res);
		bt_back = (LinearLayout) findViewById(R.id.resback);

		orderresult_ss_content = (LinearLayout) findViewById(R.id.orderresult_ss_content);
		orderresult_introduce = (TextView) findViewById(R.id.orderresult_introduce);
		orderresult_shop_name = (TextView) findViewById(R.id.orderresult_shop_name);
		orderresult_name = (TextView) findViewById(R.id.orderresult_name);
		roderresult_proving = (TextView) findViewById(R.id.roderresult_proving);
	}

	/**
	 * The product line joins the title extra with the title from the reply's data.
	 */
	public void setSuccessView() {
		orderresult_introduce.setText(R.string.order_succtip);
		tiptitle.setText(order.prompt);
		res_icon.setImageDrawable(getResources().getDrawable(R.drawable.ok));
		orderresult_ss_content.setVisibility(View.VISIBLE);
		orderresult_shop_name.setText("商品名称:" + order.title + "," + order.order_name);
		orderresult_name.setVisibility(View.GONE);
		roderresult_proving.setText("验证码:" + order.proving);
		res_bt.setText(R.string.order_vieworder);
		res_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(OrderResultl.this,NewOrderCenterActivity.class));
				OrderResultl.this.finish();
			}
		});
	}

	/**
	 * On failure, the server's info is shown where the verification code would be. Retry reopens
	 * GoodsDetail with pid sent as "id".
	 */
	public void setFailView() {
		orderresult_ss_content.setVisibility(View.GONE);
		tiptitle.setText(R.string.order_erro);
		res_icon.setImageDrawable(getResources().getDrawable(R.drawable.erro));
		roderresult_proving.setText(order.prompt);
		res_bt.setText(R.string.order_retry);
		res_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent newintent1 = new Intent(OrderResultl.this,
						GoodsDetail.class);
				newintent1.putExtra("title", order.title);
				newintent1.putExtra("id", pid);
				OrderResultl.this.startActivity(newintent1);
				OrderResultl.this.finish();
			}
		});
	}

	/**
	 * status, info and data are read in order. A missing key stops the parse, and fields already
	 * set are kept. Reparsing data's text fails when data is JSON null, because getString then
	 * yields "null", which is not an object; status and info are still kept.
	 */
	public void CodeAnalyze(String code) {
		try {
			JSONObject jsonObject = new JSONObject(code);
			order.type = Integer.parseInt(jsonObject.getString("status"));
			order.info = jsonObject.getString("info");
			String data = jsonObject.getString("data");
			if (data != null) {
				JSONObject jsonArray = new JSONObject(data);
				order.proving = AfinalUtil.getJsonToString(jsonArray, "code");
				order.order_name = AfinalUtil
						.getJsonToString(jsonArray, "title");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only finishes this screen; the intent built here is not started.
	 */
	private View.OnClickListener Back = new View.OnClickListener() {
		public void onClick(View v) {
			Intent newintent = new Intent(OrderResultl.this, com.quanetix.ding.activity.BaseMainActivity.class);
			OrderResultl.this.finish();
		}
	};

	/**
	 * Parsed result of the reply. type -16 means status was never read; the other fields stay null
	 * until set.
	 */
	class OrderInfo {
		String title = null;
		int type = -16;
		String prompt = null;
		String order_name = null;
		String proving = null;
		String info = null;
	}

}
