/*
 * Runs a booking form for one shop, taken from the "SHOPDATA" intent extra. onCreate derives the
 * morning and night bounds of the two time grids from the shop's work hours, builds the form in
 * init and initdata, then loads staff and projects on a worker thread. Worker threads and grid
 * taps report only through mHandler message codes, and the handler updates the views on the UI
 * thread. Click handlers fill shared fields (mOrderTime, employee, selectedpro, mSex,
 * mFlagValidate) that requestOrder reads once validateData passes. The order result arrives in
 * onSuccess or onFail, which open the success or failure screen.
 */
package com.quanetix.ding.activity.hairflagship;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.MRflagship.adapter.projectsAdapter;
import com.quanetix.ding.activity.MRflagship.bean.projects;
import com.quanetix.ding.activity.hairflagship.adapter.EmployeeAdapter;
import com.quanetix.ding.activity.hairflagship.beans.BookData;
import com.quanetix.ding.activity.hairflagship.beans.HairData;
import com.quanetix.ding.activity.hairflagship.beans.employee;
import com.quanetix.ding.activity.orderonline.OrderFailed;
import com.quanetix.ding.activity.orderonline.OrderSuccess;
import com.quanetix.ding.activity.orderonline.adapter.OnlineTimeAdapter;
import com.quanetix.ding.beans.OrderData;
import com.quanetix.ding.request.HttpRequestCallBack;
import com.quanetix.ding.request.Request;
import com.quanetix.myutil.ApiUtil;
import com.quanetix.util.LogUtil;
import com.quanetix.util.TimeUtils;
import com.quanetix.util.Tools;
import com.quanetix.util.UsrMod;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the HttpRequestCallBack only for the order request; the verification-code request uses
 * its own anonymous callback. The class-level onItemClick is empty because each grid gets its own
 * listener in init.
 */
public class BookHairActivity extends Activity implements OnClickListener,
		OnItemClickListener, HttpRequestCallBack {
	JSONObject WebResult;
	JSONArray arrs;
	private EditText etvalicode;
	JSONArray arrs1;
	private LinearLayout proline;
	private EditText real_name;
	private EditText etMobile;
	private Button btvalidate;
	private String employee;
	private LinearLayout valida_ll;
	private LinearLayout hide_show;
	private LinearLayout hide_show1;
	private RelativeLayout desirectionmr;
	private RadioGroup hrsex;
	private RelativeLayout directionmr;
	private GridView morning;
	private TextView tvperson;
	private GridView night;
	private GridView projection;
	private GridView desinger;
	private List<employee> elist = new ArrayList<employee>();
	private List<projects> plist = new ArrayList<projects>();
	private EditText et_va_code;
	private Button bt_sure;
	private EditText et_prosal;
	private TextView date_hr;
	private JSONObject WebResult1;
	private String saveback1;
	private CheckBox checkBox;
	/**
	 * Indexed directly by Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7 (Saturday), so
	 * slot 0 is a placeholder that is never read.
	 */
	String[] weeks = { "", "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
	private View mView_line;
	private ImageView yuyue;
	private ImageView yuyue1;
	private UsrMod mAccount;
	private OnlineTimeAdapter mAdapterMorn;
	private OnlineTimeAdapter mAdapterNight;
	private HairData mData;
	private Button submit;
	String saveback = null;
	private String mOrderTime;
	private String mMobile;
	/**
	 * Full phone number sent with the order and the code request; starts as the logged-in
	 * account's number and is replaced by the typed number when a code is requested.
	 */
	private String mMoble;
	private String mName;
	/**
	 * Defaults for the earliest morning slot and the latest night slot; onCreate may replace both
	 * from the shop's work time before the grids are built.
	 */
	private String mMorn = "10:00";
	private String mNight = "23:00";
	private String check_who = "猪八戒";
	/**
	 * Updated from the checked radio button's label; requestOrder sends "0" only when it equals
	 * "先生", and "1" for anything else, this default included.
	 */
	private String mSex = "女士";
	private projectsAdapter pAdapter;
	private EmployeeAdapter eAdapter;
	private TextView title;
	projects po;
	private LinearLayout outwho;
	private LinearLayout out_what;
	private TextView what;
	private TranslateAnimation show;
	private TranslateAnimation hidden;
	private ImageView arrowpro;
	private ImageView arrowdes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_book_hair);
		mAccount = new UsrMod(this);
		mMoble = mAccount.mobile;
		// Every later step reads mData, so the previous screen must put a HairData under
		// "SHOPDATA".
		mData = (HairData) getIntent().getSerializableExtra("SHOPDATA");
		TextView shopname = (TextView) findViewById(R.id.category_settitle);
		shopname.setText(mData.getName());

		// 获取门店营业时间
		String[] strs = mData.getWorktime().split("-");
		if (strs != null && strs.length == 2) {
			String[] mStrs = strs[0].split(":");
			if (!TextUtils.isEmpty(mStrs[0])) {
				int hour = Integer.parseInt(mStrs[0]);
				if (10 > hour) {
					mMorn = hour + ":" + mStrs[1];
				}
			}
			if (!TextUtils.isEmpty(strs[1])) {
				mNight = strs[1];
			}
		}
		// init builds these two adapters again from the same bounds, and those are the ones
		// attached to the grids.
		mAdapterMorn = new OnlineTimeAdapter(TimeUtils.getMornStrs(mMorn), this);
		mAdapterNight = new OnlineTimeAdapter(
				TimeUtils.getNightStrs(mNight), this);
		init();
		// LoadEployees makes blocking requests through Tools.sendGetRequest, so it runs off the UI
		// thread and returns results only through mHandler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				LoadEployees();
			}
		}).start();
	}

	/**
	 * Makes two GET requests in sequence: staff for this shop, then its projects. Each request
	 * with status 1 fills its list through Gson and sends 200 or 201. Any other status sends 500.
	 * An exception at any point (network or JSON) sends 405 and skips the rest, so a failure in
	 * the staff step also leaves projects unloaded.
	 */
	protected void LoadEployees() {
		getSharedPreferences("com.quanetix.ding", MODE_PRIVATE);
		try {
			String urls = ApiUtil.api_load_empoyees;
			Map<String, String> params = new HashMap<String, String>();
			params.put("name", ChooseHairShopActivity.name);
			params.put("csid", mData.getCsid());
			saveback = Tools.sendGetRequest(urls, params);
			WebResult = new JSONObject(saveback);
			if (1 == WebResult.getInt("status")) {
				// A server "data" value of null would make getJSONArray throw and end in 405, so
				// this check keeps the current list and still reports success.
				if (!WebResult.getString("data").equals("null")) {
					arrs = WebResult.getJSONArray("data");
					Gson gson = new Gson();
					elist = gson.fromJson(arrs.toString(),
							new TypeToken<List<employee>>() {
							}.getType());
				}
				// Sent even when data was null, so the handler then builds the adapter from
				// whatever elist already holds, which is empty at first.
				mHandler.sendEmptyMessage(200);
			} else {
				mHandler.sendEmptyMessage(500);
			}
			String url2 = ApiUtil.api_load_projects;
			Map<String, String> params1 = new HashMap<String, String>();
			params1.put("csid", mData.getCsid());
			saveback1 = Tools.sendGetRequest(url2, params1);
			WebResult1 = new JSONObject(saveback1);
			if (1 == WebResult1.getInt("status")) {
				if (!WebResult1.getString("data").equals("null")) {
					arrs1 = WebResult1.getJSONArray("data");
					Gson gson = new Gson();
					plist = gson.fromJson(arrs1.toString(),
							new TypeToken<List<projects>>() {
							}.getType());
				}
				mHandler.sendEmptyMessage(201);
			} else {
				mHandler.sendEmptyMessage(500);
			}

		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(405);
		}

	}

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs on
	 * the UI thread. Codes: 1/2 time taps, 3 staff highlight, 200/201 lists loaded, 405/500 load
	 * errors, 10/11 countdown, 233/234 staff or project chosen.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Highlights the tapped morning slot and passes -1 to the night adapter, so only
				// one slot across both grids shows as chosen.
				int position = (Integer) msg.obj;
				mAdapterMorn.updata(position);
				mAdapterNight.updata(-1);
				break;
			case 2:
				int code = (Integer) msg.obj;
				mAdapterMorn.updata(-1);
				mAdapterNight.updata(code);
				break;
			case 3:
				int pos = (Integer) msg.obj;
				eAdapter.updata(pos);
				break;

			// Both 200 and 201 hide the loading text and show the form, so the first list to
			// arrive reveals it.
			case 200:
				loading.setVisibility(View.GONE);
				scrollView.setVisibility(View.VISIBLE);
				eAdapter = new EmployeeAdapter(BookHairActivity.this, elist);
				desinger.setAdapter(eAdapter);
				break;
			case 201:
				loading.setVisibility(View.GONE);
				scrollView.setVisibility(View.VISIBLE);
				pAdapter = new projectsAdapter(BookHairActivity.this, plist);
				projection.setAdapter(pAdapter);
				break;
			// Only the text changes, so the form stays hidden unless an earlier 200 or 201 already
			// showed it.
			case 405:
				loading.setText("网络错误");
				break;
			case 500:
				loading.setText("暂无数据");
				break;
			// Each countdown tick shows the seconds left, 60s down to 1s. Once the number is
			// verified, the tick hides the button and locks the phone field instead.
			case 10:
				if (mFlagValidate) {
					btvalidate.setVisibility(View.INVISIBLE);
					etMobile.setEnabled(false);
				} else {
					int time = (Integer) msg.obj;
					btvalidate.setText(time + "s");
				}
				break;
			// Sent after the last tick. An unverified user gets the button back to request a new
			// code; a verified one keeps it hidden.
			case 11:
				if (mFlagValidate) {
					if (btvalidate.getVisibility() != View.VISIBLE) {
						btvalidate.setVisibility(View.INVISIBLE);
						etMobile.setEnabled(false);
					}
				} else {
					btvalidate.setEnabled(true);
					btvalidate.setText(R.string.btn_validate);
					btvalidate
							.setBackgroundResource(R.drawable.shape_btn_validate_press);
				}
				break;
			// A project was tapped. The section is expanded and its arrow flipped, the name is
			// kept in selectedpro for the order, and p_clickable is set so the next tap on yu_yue1
			// clears the choice.
			case 234:
				arrowpro.setBackgroundResource(R.drawable.c_show_x_up);
				arrowup1 = true;
				out_what.setVisibility(View.VISIBLE);
				directionmr.setVisibility(View.VISIBLE);
				po = (projects) msg.obj;

				what.setVisibility(View.VISIBLE);
				what.setText(po.toString());

				selectedpro = po.getName();
				yuyue1.setBackgroundResource(R.drawable.check);
				p_clickable = true;
				break;

			// A staff member was tapped. The object's toString() is both displayed and kept in the
			// employee field, which is sent as the "employee" order parameter.
			case 233:
				arrowdes.setBackgroundResource(R.drawable.c_show_x_up);
				arrowup = true;
				outwho.setVisibility(View.VISIBLE);
				desirectionmr.setVisibility(View.VISIBLE);
				employee ee = (employee) msg.obj;
				who.setVisibility(View.VISIBLE);
				employee = ee.toString();
				who.setText(employee);
				yuyue.setBackgroundResource(R.drawable.check);
				m_clickable = true;
				break;
			}
		}

	};
	private ScrollView scrollView;
	private TextView loading;
	private TextView tvpro;
	private TextView who;
	private LinearLayout back;
	/**
	 * m_clickable and p_clickable record whether the staff or project choice is switched on.
	 * arrowup and arrowup1 record whether the staff or project grid is expanded.
	 */
	public boolean m_clickable = false;
	public boolean p_clickable = false;
	public boolean arrowup = false;
	public boolean arrowup1 = false;
	/**
	 * An empty value means no project chosen; for "mr" and "js" shops it is still sent as the
	 * project parameter.
	 */
	private String selectedpro = "";

	/**
	 * Becomes true when a stored login number exists or a typed code matches. requestOrder refuses
	 * to submit while it is false.
	 */
	private boolean mFlagValidate = false;
	/**
	 * Code returned by the server; verification compares the typed code to it on the device, with
	 * no second request.
	 */
	private String mValidateCode;

	/**
	 * Binds the views and wires their listeners. The labels depend on ChooseHairShopActivity.mr,
	 * and the phone field is locked when a stored number is present.
	 */
	private void init() {
		tvpro = (TextView) findViewById(R.id.tvpro);
		tvperson = (TextView) findViewById(R.id.tv);
		arrowpro = (ImageView) findViewById(R.id.comment_item_content_imgpro);
		arrowdes = (ImageView) findViewById(R.id.comment_item_content_imgdes);
		desirectionmr = (RelativeLayout) findViewById(R.id.comment_item_relative_des);
		desirectionmr.setOnClickListener(this);
		directionmr = (RelativeLayout) findViewById(R.id.comment_item_relative_oncpro);
		directionmr.setOnClickListener(this);
		what = (TextView) findViewById(R.id.what);
		out_what = (LinearLayout) findViewById(R.id.out_what);
		yuyue1 = (ImageView) findViewById(R.id.yu_yue1);
		yuyue1.setOnClickListener(this);
		proline = (LinearLayout) findViewById(R.id.pro_layout);
		submit = (Button) findViewById(R.id.btn_order_submithr);
		submit.setOnClickListener(this);
		// Only "mr" and "js" show the project row and change the labels; any other value keeps the
		// layout's defaults.
		if (ChooseHairShopActivity.mr
				.equals("mr")) {
			proline.setVisibility(View.VISIBLE);
			submit.setText("提交预约");
			tvperson.setText("预约技师");
		} else if (ChooseHairShopActivity.mr.equals("js")) {
			proline.setVisibility(View.VISIBLE);
			tvperson.setText("预约教练");
			tvpro.setText("预约课程");
			submit.setText("提交预约");
		}
		projection = (GridView) findViewById(R.id.gv_projection);
		hide_show1 = (LinearLayout) findViewById(R.id.hide_show1);
		// The adapter highlight is updated right away; the heavier view changes happen in case
		// 234, which receives the tapped projects object.
		projection.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				pAdapter.updata(position);
				Message msg = new Message();
				msg.obj = plist.get(position);
				msg.what = 234;
				mHandler.sendMessage(msg);
			}

		});
		outwho = (LinearLayout) findViewById(R.id.out_who);
		scrollView = (ScrollView) findViewById(R.id.emscroller);
		loading = (TextView) findViewById(R.id.em_loading);
		yuyue = (ImageView) findViewById(R.id.yu_yue);
		yuyue.setOnClickListener(this);
		title = (TextView) findViewById(R.id.tv_nophr);
		title.setText(mData.getName());
		findViewById(R.id.rl_nophr).setOnClickListener(this);
		hrsex = (RadioGroup) findViewById(R.id.rg_sexhr);
		hide_show = (LinearLayout) findViewById(R.id.hide_show);
		who = (TextView) findViewById(R.id.who);
		back = (LinearLayout) findViewById(R.id.category_btn_lefthr);
		back.setOnClickListener(this);

		morning = (GridView) findViewById(R.id.gv_order_time_dayhr);
		night = (GridView) findViewById(R.id.gv_order_time_nighthr);
		desinger = (GridView) findViewById(R.id.gv_desinger);
		morning.setSelector(new ColorDrawable(Color.TRANSPARENT));
		night.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// show slides a view from one own-height above down into place; hidden slides it from
		// place up by one height. Both last 500 ms. The containers are hidden through visibility,
		// not through the animation.
		show = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		show.setDuration(500);
		hidden = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
		hidden.setDuration(500);
		// initdata assigns etMobile, valida_ll, mView_line and btvalidate, so it must run before
		// the masking block below uses them.
		initdata();

		// Masks characters 3 to 6 of the stored number, so at least 7 characters are needed;
		// "13812345678" displays as "138****5678". mMoble itself keeps the full number for
		// requests.
		if (!TextUtils.isEmpty(mMoble)) {
			// 如果登录了，取出存储的号码，屏幕显示时，过滤中间的四位数字
			String replayStr = mMoble.substring(3, 7);
			String moble = new String(mMoble).replace(replayStr, "****");
			etMobile.setText(moble);
			valida_ll.setVisibility(View.GONE);
			mView_line.setVisibility(View.GONE);
			mFlagValidate = true;
			btvalidate.setVisibility(View.INVISIBLE);
			etMobile.setEnabled(false);
		}

		mAdapterMorn = new OnlineTimeAdapter(TimeUtils.getMornStrs(mMorn), this);
		mAdapterNight = new OnlineTimeAdapter(
				TimeUtils.getNightStrs(mNight), this);

		morning.setAdapter(mAdapterMorn);
		night.setAdapter(mAdapterNight);

		desinger.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(android.widget.AdapterView<?> parent,
					View view, int position, long id) {
				eAdapter.updata(position);

				Message msg = new Message();
				msg.obj = elist.get(position);
				msg.what = 233;
				mHandler.sendMessage(msg);
			}
		});
		hrsex.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) findViewById(radioButtonId);
				mSex = rb.getText().toString();
			}
		});
		// Morning slots are always accepted; the slot text becomes mOrderTime, and message 1 moves
		// the highlight.
		morning.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(android.widget.AdapterView<?> parent,
					View view, int position, long id) {
				int code = mAdapterMorn.getCode();
				mOrderTime = (String) mAdapterMorn.getItem(position);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = position;
				mHandler.sendMessage(msg);
			}
		});
		night.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(android.widget.AdapterView<?> parent,
					View view, int position, long id) {
				// A night tap counts only when the position is at most the adapter's getCode()
				// value, or that value is 100. Any other tap is ignored and mOrderTime keeps its
				// earlier value.
				int p = mAdapterNight.getCode();
				if (position <= p || p == 100) {
					mOrderTime = (String) mAdapterNight.getItem(position);
					Message msg = new Message();
					msg.what = 2;
					msg.obj = position;
					mHandler.sendMessage(msg);

				}
			}
		});
	}

	/**
	 * Binds the contact, code and remark fields and writes today's label. For example, Wednesday
	 * the 5th gives DAY_OF_WEEK 4, so the label reads "今天 5号周三".
	 */
	private void initdata() {
		real_name = (EditText) findViewById(R.id.et_real_namehr);
		etMobile = (EditText) findViewById(R.id.et_mobilehr);
		btvalidate = (Button) findViewById(R.id.btn_validatehr);
		btvalidate.setOnClickListener(this);
		etvalicode = (EditText) findViewById(R.id.et_validate_codehr);
		valida_ll = (LinearLayout) findViewById(R.id.ll_validate_codehr);
		// Same view id as etvalicode; the confirm handler reads the code through this reference.
		et_va_code = (EditText) findViewById(R.id.et_validate_codehr);
		bt_sure = (Button) findViewById(R.id.btn_validate_surehr);
		bt_sure.setOnClickListener(this);
		et_prosal = (EditText) findViewById(R.id.et_proposalhr);
		date_hr = (TextView) findViewById(R.id.tv_datehr);
		mView_line = findViewById(R.id.viewhr);

		Calendar cal = Calendar.getInstance();
		int day = cal.get(Calendar.DATE);
		int week = cal.get(Calendar.DAY_OF_WEEK);
		date_hr.setText("今天 " + day + "号" + weeks[week]);

		if (!TextUtils.isEmpty(mMobile)) {
			// 如果登录了，取出存储的号码，屏幕显示时，过滤中间的四位数字
			String replayStr = mMobile.substring(3, 7);
			String moble = new String(mMobile).replace(replayStr, "****");
			etMobile.setText(moble);
			valida_ll.setVisibility(View.GONE);
			mView_line.setVisibility(View.GONE);
			mFlagValidate = true;
			bt_sure.setVisibility(View.INVISIBLE);
			etMobile.setEnabled(false);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.book_hair, menu);
		return true;
	}

	@Override
	protected void onResume() {
		// Keeps the soft keyboard closed whenever the screen returns to the front.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// 友盟统计内容
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计内容
		MobclickAgent.onPause(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.category_btn_lefthr:
			finish();
			break;
		case R.id.rl_nophr:
			this.finish();
			break;
		// Toggles the project choice. Switching it off clears the highlight with -1, slides the
		// grid out and empties selectedpro, so no project is sent. Switching it on only reveals
		// the grid; nothing is chosen until an item is tapped.
		case R.id.yu_yue1:
			if (p_clickable) {
				pAdapter.updata(-1);
				what.setVisibility(View.INVISIBLE);
				yuyue1.setBackgroundResource(R.drawable.uncheck);
				out_what.setVisibility(View.GONE);
				projection.startAnimation(hidden);
				hide_show1.setVisibility(View.GONE);
				directionmr.setVisibility(View.GONE);
				selectedpro = "";
				p_clickable = false;
			} else {
				projection.setVisibility(View.VISIBLE);
				directionmr.setVisibility(View.VISIBLE);
				yuyue1.setBackgroundResource(R.drawable.check);
				out_what.setVisibility(View.VISIBLE);
				projection.startAnimation(show);
				hide_show1.setVisibility(View.VISIBLE);

				p_clickable = true;
			}
			break;
		// Only expands or collapses the project grid; the current choice and selectedpro stay as
		// they are.
		case R.id.comment_item_relative_oncpro:
			if (arrowup1) {
				projection.startAnimation(hidden);
				hide_show1.setVisibility(View.GONE);
				arrowpro.setBackgroundResource(R.drawable.c_show_x);
				arrowup1 = false;
			} else {
				arrowpro.setBackgroundResource(R.drawable.c_show_x_up);
				arrowup1 = true;
				hide_show1.setVisibility(View.VISIBLE);
				projection.startAnimation(show);
			}
			break;

		// Same toggle for staff. Switching it off also clears the employee field, so the order no
		// longer carries the earlier choice.
		case R.id.yu_yue:

			if (m_clickable) {
				eAdapter.updata(-1);
				who.setVisibility(View.GONE);
				yuyue.setBackgroundResource(R.drawable.uncheck);
				outwho.setVisibility(View.GONE);
				desinger.startAnimation(hidden);
				hide_show.setVisibility(View.GONE);
				desirectionmr.setVisibility(View.GONE);
				employee = null;
				m_clickable = false;
			} else {
				desirectionmr.setVisibility(View.VISIBLE);
				yuyue.setBackgroundResource(R.drawable.check);
				desinger.setVisibility(View.VISIBLE);
				outwho.setVisibility(View.VISIBLE);
				desinger.startAnimation(show);
				hide_show.setVisibility(View.VISIBLE);
				m_clickable = true;
			}
			break;
		case R.id.comment_item_relative_des:
			if (arrowup) {
				desinger.startAnimation(hidden);
				hide_show.setVisibility(View.GONE);
				arrowdes.setBackgroundResource(R.drawable.c_show_x);
				arrowup = false;
			} else {
				arrowdes.setBackgroundResource(R.drawable.c_show_x_up);
				arrowup = true;
				hide_show.setVisibility(View.VISIBLE);
				desinger.startAnimation(show);
			}
			break;
		// Takes the typed number as mMoble, disables the button, and starts the 60-second
		// countdown. It then asks for a code with step 1 and a null second argument, which tells
		// the callback to store the returned code.
		case R.id.btn_validatehr:
			mMoble = etMobile.getText().toString().trim();
			if (!TextUtils.isEmpty(mMoble)) {
				mView_line.setVisibility(View.VISIBLE);
				valida_ll.setVisibility(View.VISIBLE);
				btvalidate.setEnabled(false);
				btvalidate
						.setBackgroundResource(R.drawable.shape_btn_validate_un);
				startThreal();
				getValidateCode(1, null);
			} else {
				Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		// Compares the input with the stored code. Until the code request returns, mValidateCode
		// is null and every entry is reported as wrong. On a match, the number is masked the same
		// way as at login.
		case R.id.btn_validate_surehr:
			String code = et_va_code.getText().toString().trim();
			if (!TextUtils.isEmpty(code)) {
				if (code.equals(mValidateCode)) {
					String replayStr = mMoble.substring(3, 7);
					String moble = new String(mMoble).replace(replayStr, "****");
					etMobile.setText(moble);
					btvalidate.setVisibility(View.INVISIBLE);
					valida_ll.setVisibility(View.GONE);
					mView_line.setVisibility(View.GONE);
					mFlagValidate = true;
				} else {
					Toast.makeText(this, "输入验证码错误", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.btn_order_submithr:
			requestOrder();
			break;
		}
	}

	/**
	 * Prevents a second submission while one is in flight; it is set after the request is sent and
	 * cleared in onSuccess and onFail.
	 */
	private boolean mRequestOrder = false;

	/**
	 * Checks run in order: time (1), then name (2), then phone verification, before the request is
	 * built.
	 */
	private void requestOrder() {
		if (!mRequestOrder) {
			mName = real_name.getText().toString().trim();
			int i = validateData();
			if (i == 1) {
				Toast.makeText(this, "请选择择订座时间", Toast.LENGTH_SHORT).show();
			} else if (i == 2) {
				Toast.makeText(this, "没有填写订座人姓氏", Toast.LENGTH_SHORT).show();
			} else if (!mFlagValidate) {
				Toast.makeText(this, "请先验证过手机号码后在提交订座", Toast.LENGTH_SHORT)
						.show();
			} else if (i == 0) {
				String remark = et_prosal.getText().toString().trim();

				RequestParams params = new RequestParams();
				params.addQueryStringParameter("coid", mData.getCoid());// 商家编号
				params.addQueryStringParameter("csid", mData.getCsid());
				params.addQueryStringParameter("uid", mAccount.uid);
				params.addQueryStringParameter("name", mName);
				params.addQueryStringParameter("mobile", mMoble);
				params.addQueryStringParameter("orderNumber",
						ChooseHairShopActivity.orderNumber);
				// The server receives sex as a code rather than the label.
				if ("先生".equals(mSex)) {
					params.addQueryStringParameter("sex", "0");
				} else {
					params.addQueryStringParameter("sex", "1");
				}
				params.addQueryStringParameter("employee", employee);
				params.addQueryStringParameter("time", mOrderTime);
				// The project parameter is added only for "mr" and "js" shops, and the remark only
				// when one was typed.
				if ("mr".equals(ChooseHairShopActivity.mr)
						|| "js".equals(ChooseHairShopActivity.mr)) {
					params.addQueryStringParameter("project", selectedpro);
				}
				if (!TextUtils.isEmpty(remark)) {
					params.addQueryStringParameter("remark", remark);
				}
				Request request = new Request();
				String url = ApiUtil.REQUESTBOOK;
				// Logs a readable URL built from the parameter list's toString. For example,
				// "[a=1, b=2]" loses its brackets and becomes "a=1&b=2".
				LogUtil.show(
						"BookHairActiivty",
						"请求服务器参数(请求数据) = >"
								+ url
								+ "?"
								+ params.getQueryStringParams()
										.toString()
										.replaceAll("\\[", "")
										.replaceAll("]", "")
										.replaceAll(", ", "&"));
				request.requestGet(url, params, this);
				mRequestOrder = true;
				showLoadingDialog("正在提交信息");
			}
		}
	}

	/**
	 * 验证订座人的数据是否有问题，没有问题返回0，有问题返回问题所在位置
	 * 
	 * @return 0表示验证数据成功，1表示没有预订时间， 2表示没有填写姓名， 3表示没有填写电话号码
	 */
	@SuppressLint("SimpleDateFormat")
	private int validateData() {
		int i = 0;
		if (TextUtils.isEmpty(mOrderTime)) {
			return 1;
		}
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		Date date = new Date(System.currentTimeMillis());
		String[] times = format.format(date).split(":");
		int sum = 0;
		for (String t : times) {
			sum = sum * 100 + Integer.parseInt(t);
		}
		String[] times1 = mOrderTime.split(":");
		int sum1 = 0;
		for (String t : times1) {
			sum1 = sum1 * 100 + Integer.parseInt(t);
		}
		if (TextUtils.isEmpty(mOrderTime) || sum1 < sum) {
			i = 1;
		} else if (TextUtils.isEmpty(mName)) {
			i = 2;
		} else if (TextUtils.isEmpty(mMoble)) {
			i = 3;
		}
		return i;
	}

	/**
	 * Sends a GET with mod App, ac bindMobile, the account uid, the step and mMoble. With a null
	 * st and status 1, the "data" value becomes mValidateCode. A non-1 status or a failed request
	 * shows a toast, and the countdown continues either way.
	 */
	private void getValidateCode(int step, final String st) {
		String urls = ApiUtil.api_addMobile;
		UsrMod account = new UsrMod(this);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("mod", "App");
		params.addQueryStringParameter("ac", "bindMobile");
		params.addQueryStringParameter("uid", account.uid);
		params.addQueryStringParameter("step", step + "");
		params.addQueryStringParameter("mobile", mMoble);
		Request request = new Request();
		request.requestGet(urls, params, new HttpRequestCallBack() {

			@Override
			public void onSuccess(String result) {
				LogUtil.show("Fragment", "bindMobile response received");
				if (st == null) {
					JSONObject json;
					try {
						json = new JSONObject(result);
						if (1 == json
								.getInt("status")) {
							mValidateCode = json.getString("data");
						} else {
							Toast.makeText(BookHairActivity.this, "获取验证码失败，请稍后重试",
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFail(String info) {
				Toast.makeText(BookHairActivity.this, "获取验证码失败，请稍后重试",
						Toast.LENGTH_SHORT).show();

			}
		});
	}

	/**
	 * Posts message 10 with the values 60 down to 1, one second apart, then message 11. The whole
	 * run takes about a minute.
	 */
	private void startThreal() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				int i = 60;
				while (i > 0) {
					Message msg = new Message();
					msg.obj = i;
					msg.what = 10;
					mHandler.sendMessage(msg);
					i--;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				mHandler.sendEmptyMessage(11);
			}
		}).start();
	}

	/**
	 * On the first call, the overlay is inflated and added to the window's decor view so it covers
	 * the whole screen. Later calls reuse it and change only the text.
	 */
	public void showLoadingDialog(String msg) {
		if (loadingView == null) {
			loadingView = View.inflate(this, R.layout.loading_view, null);
			((ViewGroup) getWindow().getDecorView()).addView(loadingView);
		}
		TextView msgShow = (TextView) loadingView.findViewById(R.id.msg);
		msgShow.setText(msg);
		loadingView.setVisibility(View.VISIBLE);
	}

	public void closeLoadingDialog() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}

	private View loadingView;

	/**
	 * Order request failed. The guard is cleared so the user can resend, and the failure screen
	 * opens with the "TimeOut" extra.
	 */
	@Override
	public void onFail(String info) {
		mRequestOrder = false;
		closeLoadingDialog();
		LogUtil.show("OrderOnlineActivity", "访问失败");
		Intent intent = new Intent(BookHairActivity.this, OrderFailed.class);
		intent.putExtra("TimeOut", "网络超时");
		startActivity(intent);
	}

	/**
	 * With status 1, "data" is parsed into BookData for the success screen, and the shop name,
	 * address and order number are added. For "mr" and "js" the same JSON is also parsed into
	 * OrderData and sent with the chosen staff and project. finish() runs first, so Back does not
	 * return to the filled form. Any other status passes the server's "info" to the failure
	 * screen, and a JSON error shows a parse message there.
	 */
	@Override
	public void onSuccess(String result) {
		mRequestOrder = false;
		closeLoadingDialog();
		LogUtil.show("OrderOnlineActivity", result);
		JSONObject json;
		try {
			json = new JSONObject(result);
			if (1 == json.getInt("status")) {

				JSONObject array = json.getJSONObject("data");
				Gson gson = new Gson();
				BookData data = new BookData();
				data = gson.fromJson(array.toString(),
						new TypeToken<BookData>() {
						}.getType());
				Intent intent = new Intent(BookHairActivity.this,
						OrderSuccess.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("BOOKDATA", data);
				intent.putExtras(bundle);
				if (ChooseHairShopActivity.mr
						.equals("mr")
						|| ChooseHairShopActivity.mr
								.equals("js")) {
					intent.putExtra("employee", employee);
					intent.putExtra("project", selectedpro);
					OrderData odata = new OrderData();
					odata = gson.fromJson(array.toString(),
							new TypeToken<OrderData>() {
							}.getType());

					intent.putExtra("REQUESTDATA", odata);
				}
				intent.putExtra("SHOPNAME", mData.getName());
				intent.putExtra("ADDRESS", mData.getAddress());
				intent.putExtra("orderNumber", data.getOrderNumber());
				finish();
				startActivity(intent);
			} else {
				String info = json.optString("info");
				Intent in = new Intent(BookHairActivity.this, OrderFailed.class);
				in.putExtra("INFO", info);
				startActivity(in);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Intent intent = new Intent(BookHairActivity.this, OrderFailed.class);
			intent.putExtra("INFO", "数据解析失败");
			startActivity(intent);
		}
	}
}
