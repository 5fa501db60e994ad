/*
 * Shows the details of one order. onCreate reads the order number and the isDiscount and
 * isReserveTable flags from the extras, binds the views, shows a loading overlay, then fetches the
 * details on a worker thread. The reply is cached under the same preferences key as the order
 * list, and the cached copy is used when the request fails. Accepted fields are copied into a
 * DetailsData. The handler then either shows a failure text or reveals the scroll view and fills
 * it, showing the discount and reservation sections only when their flag is "1".
 */
package com.quanetix.ding;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanetix.ding.beans.DetailsData;
import com.quanetix.myutil.ApiUtil;
import com.quanetix.myutil.imageadd.ImageLoader;
import com.quanetix.util.LogUtil;
import com.quanetix.util.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the NewApi lint check, which covers View.setBackground in RefreshTextviews (added in
 * API level 16).
 */
@SuppressLint("NewApi")
public class OrderDetails extends Activity {
	private ScrollView details;
	private View loadingView;
	private TextView loading;
	private LinearLayout back;
	private String OderNumber;
	private Tools tool;
	private SharedPreferences sp;
	private ImageLoader imageLoader;
	private ImageView top_img;
	private TextView title;
	private TextView orcode;
	private TextView buytime;
	private RelativeLayout top;
	private TextView zhekou;
	private TextView quanlity;
	private TextView yzm;
	private TextView usetime;
	private LinearLayout uhui;

	/**
	 * Set on the worker thread just before message 1 is sent. RefreshTextviews relies on it being
	 * non-null.
	 */
	private DetailsData dedata;
	private String isDiscount;
	private String isReserveTable;
	private TextView ddcode;
	private TextView ordertitle;
	private TextView ordertime;
	private LinearLayout dingzuo;
	private TextView renshu;
	private TextView weizhi;
	private TextView xiadantime;
	private TextView phone;
	private TextView dizhi;
	private TextView shoptel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_details);
		Intent in = getIntent();
		Bundle b = in.getExtras();
		// Keys match those put by NewOrderCenterActivity.onItemClick.
		OderNumber = b.getString("OrderNumber");
		sp = this
				.getSharedPreferences("com.quanetix.ding", Context.MODE_PRIVATE);
		isDiscount = b.getString("isDiscount");
		isReserveTable = b.getString("isReserveTable");
		init();
		// The overlay is shown before the thread starts. Both handler branches close it.
		showLoadingDialog("正在加载");
		LoadOrderDetailDatas();
	}

	private void LoadOrderDetailDatas() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				LoadOrderDetailData();
			}

		};
		thread.start();
	}

	/**
	 * Unlike the list screen, a missing reply here sends message 0, so the failure text appears
	 * instead of a stuck overlay.
	 */
	protected void LoadOrderDetailData() {
		tool = new Tools();
		String urls = ApiUtil.api_order_details;
		String saveback;
		final Map<String, String> params = new HashMap<String, String>();
		params.put("orderNumber", OderNumber);
		LogUtil.show("ordernumber", OderNumber);
		try {
			saveback = Tools.sendGetRequest(urls, params);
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
		// Nothing fetched and nothing cached counts as a failed load.
		if (saveback == null) {
			handler.sendEmptyMessage(0);
			return;
		}
		try {
			JSONObject jsonobject = new JSONObject(saveback);
			LogUtil.show("saveback", saveback);
			// A reply without "status" throws JSONException. No message is sent, so the loading
			// overlay stays up.
			int status = jsonobject.getInt("status");
			LogUtil.show("status", String.valueOf(status));
			// the order lists keep their replies under the same key, so the saved reply may be a
			// list or the detail of another order
			JSONObject temp = jsonobject.optJSONObject("data");
			// For example, a cached list reply has an array under "data", so optJSONObject gives
			// null and message 0 follows. A detail reply for a different order number is also
			// rejected.
			if (1 == status && temp != null
					&& temp.optString("orderNumber").equals(OderNumber)) {
				LogUtil.show("获得的数据集合是", temp.toString());
				dedata = new DetailsData();
				// optString gives "" for a missing key, so each field is set to a string rather
				// than null.
				dedata.setVerifyCode(temp.optString("verifyCode"));
				dedata.setMobile(temp.optString("mobile"));
				dedata.setOrderNumber(temp.optString("orderNumber"));
				dedata.setDtime(temp.optString("dtime"));
				dedata.setMainTitle(temp.optString("mainTitle"));
				dedata.setCoid(temp.optString("coid"));
				dedata.setCsid(temp.optString("csid"));
				dedata.setTitle(temp.optString("title"));
				dedata.setNum(temp.optString("num"));
				dedata.setImg(temp.optString("img"));
				dedata.setSex(temp.optString("sex"));
				dedata.setPersonNum(temp.optString("personNum"));
				dedata.setDiningRoom(temp.optString("diningRoom"));
				dedata.setReserveTime(temp.optString("reserveTime"));
				dedata.setLinkMan(temp.optString("linkMan"));
				dedata.setName(temp.optString("name"));
				dedata.setAddress(temp.optString("address"));
				dedata.setTel(temp.optString("tel"));
				handler.sendEmptyMessage(1);
			} else {
				handler.sendEmptyMessage(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void init() {
		loading = (TextView) findViewById(R.id.loading);
		details = (ScrollView) findViewById(R.id.details);
		back = (LinearLayout) findViewById(R.id.category_btn_leftod);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imageLoader = new ImageLoader(this);
		top_img = (ImageView) findViewById(R.id.top_left);
		title = (TextView) findViewById(R.id.titleor);
		zhekou = (TextView) findViewById(R.id.zhekou);
		quanlity = (TextView) findViewById(R.id.quanlity);
		yzm = (TextView) findViewById(R.id.yzm);
		usetime = (TextView) findViewById(R.id.usetime);
		phone = (TextView) findViewById(R.id.telNum);
		buytime = (TextView) findViewById(R.id.buyTime);
		orcode = (TextView) findViewById(R.id.orderNum);
		ordertitle = (TextView) findViewById(R.id.ordertitle);
		ordertime = (TextView) findViewById(R.id.ordertime);
		renshu = (TextView) findViewById(R.id.renshuor);
		weizhi = (TextView) findViewById(R.id.locationor);
		dizhi = (TextView) findViewById(R.id.address);
		shoptel = (TextView) findViewById(R.id.shoptel);
		uhui = (LinearLayout) findViewById(R.id.uhui);
		dingzuo = (LinearLayout) findViewById(R.id.dingzuo);
	}

	/**
	 * Created on the main thread with the activity. what 0 marks the load as failed, and what 1
	 * swaps the loading text for the details.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				loading.setText("加载失败!");
				closeLoadingDialog();
				break;
			case 1:
				closeLoadingDialog();
				loading.setVisibility(View.GONE);
				details.setVisibility(View.VISIBLE);
				RefreshTextviews();
				break;
			}
		}
	};

	/**
	 * dtime is read as whole seconds and multiplied by 1000 for Date, so "1500" becomes 1500000
	 * ms. It must parse as a long, or parseLong throws here on the main thread.
	 */
	private void RefreshTextviews() {
		buytime.setText("下单时间 :"
				+ getMonthTime(Long.parseLong(dedata.getDtime()) * 1000l));
		orcode.setText("订单编号:" + dedata.getOrderNumber());
		title.setText(dedata.getMainTitle());
		phone.setText("手机号:" + dedata.getMobile());
		// optString yields "" for a missing image, so treat empty like null
		if (dedata.getImg() == null || "".equals(dedata.getImg())) {
			top_img.setBackgroundResource(R.drawable.face);
		} else {
			imageLoader.DisplayImage(dedata.getImg(), top_img, false);
			top_img.setBackground(null);
		}

		// The discount section is shown only for the flag string "1"; any other value or null
		// hides it.
		if (!"1".equals(isDiscount)) {
			uhui.setVisibility(View.GONE);
		} else {
			System.out.println("title==" + dedata.getTitle());
			// The text after the first "]" is shown. For example, "[A]B" splits into "[A" and "B",
			// and "B" is displayed. The title needs text after a "]" for index 1 to exist.
			String[] arr = dedata.getTitle().split("]");
			zhekou.setText(arr[1]);
			quanlity.setText(dedata.getNum() + "份");
			yzm.setText("验证码:" + dedata.getVerifyCode());
			usetime.setText(" 限"
					+ getMonthDay(Long.parseLong(dedata.getDtime()) * 1000l)
					+ "使用");
		}

		// The reservation section follows the same "1" rule, using isReserveTable.
		if (!"1".equals(isReserveTable)) {
			dingzuo.setVisibility(View.GONE);
		} else {
			ordertitle.setText(dedata.getMainTitle());
			ordertime.setText(getMonthDay(Long.parseLong(dedata.getDtime()) * 1000l)
					+ " " + dedata.getReserveTime());
			renshu.setText(dedata.getPersonNum() + "人");
			// Any value other than "hall" shows the private-room label.
			if (dedata.getDiningRoom().equals("hall")) {
				weizhi.setText("大堂");
			} else {
				weizhi.setText("包厢");
			}
			// "1" selects the title used for women; any other value selects the one for men. This
			// replaces the phone text set above.
			if (dedata.getSex().equals("1")) {
				phone.setText("手机号码" + dedata.getMobile()+" ("+dedata.getLinkMan()+"女士)");
			}else{
				phone.setText("手机号码" + dedata.getMobile()+" ("+dedata.getLinkMan()+"先生)");
			}
			
			dizhi.setText("地址:"+dedata.getAddress());
			shoptel.setText("电话:"+dedata.getTel());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.order_details, menu);
		return true;
	}

	/**
	 * Each formatter is created per call and uses the default locale and time zone. The input is
	 * in milliseconds.
	 */
	public String getCurrentTime(long time) {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日");
		Date d = new Date(time);
		return sf.format(d);
	}

	public String getMonthTime(long time) {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date d = new Date(time);
		return sf.format(d);
	}

	public String getMonthDay(long time) {
		SimpleDateFormat sf = new SimpleDateFormat("MM月dd日");
		Date d = new Date(time);
		return sf.format(d);
	}

	/**
	 * The view is inflated once and added to the window's decor view, so it covers the whole
	 * screen. Later calls only change its text and show it again.
	 */
	public void showLoadingDialog(String msg) {
		if (loadingView == null) {
			loadingView = View.inflate(this, R.layout.loading_view, null);
			((ViewGroup) getWindow().getDecorView())
					.addView(loadingView);
		}
		TextView msgShow = (TextView) loadingView.findViewById(R.id.msg);
		msgShow.setText(msg);
		loadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * Only hides the overlay; it stays attached for reuse.
	 */
	public void closeLoadingDialog() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}
}
