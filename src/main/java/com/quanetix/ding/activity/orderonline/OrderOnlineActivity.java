/*
 * Lets the user reserve a table at the shop passed in the "SHOPDATA" intent extra, collecting a
 * time slot, a party size, a name, a title, a mobile number and a private-room choice. Button
 * clicks, grid taps and a countdown thread all post numbered messages to one main-thread Handler,
 * which changes the widgets and the shared flags (mSelectIndex, mIv_enable, mIv_click,
 * mFlagValidate). A mobile number already on the account is masked and counts as verified.
 * Otherwise the user asks for a code, and the reply is saved and compared on this device. Submit
 * checks the input, sends one GET request, and opens a success or failure screen from the reply.
 */
package com.quanetix.ding.activity.orderonline;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.orderonline.adapter.OnlineTimeAdapter;
import com.quanetix.ding.beans.OnlineOrderData;
import com.quanetix.ding.beans.OrderData;
import com.quanetix.ding.request.HttpRequestCallBack;
import com.quanetix.ding.request.Request;
import com.quanetix.ding.widget.MyGridView;
import com.quanetix.ding.widget.WheelView;
import com.quanetix.myutil.ApiUtil;
import com.quanetix.util.LogUtil;
import com.quanetix.util.TimeUtils;
import com.quanetix.util.UsrMod;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener and the HTTP callback for order submission; the code
 * request in getValidateCode uses a separate anonymous callback instead.
 */
@SuppressWarnings("deprecation")
public class OrderOnlineActivity extends Activity implements View.OnClickListener,
		HttpRequestCallBack {

	/**
	 * Room description block, visible only while the party has four or more people.
	 */
	private LinearLayout mLl;
	private CheckBox mCb;
	private Button mBtn_submit, mBtn_validate, mBtn_validate_sure;
	private MyGridView mGv;
	private MyGridView mGvn;
	/**
	 * Image that stands in for a room toggle; it only reacts while mIv_enable is true.
	 */
	private ImageView mIv;
	// 判断是否选择包间
	private boolean mIv_enable = false;
	/**
	 * Whether the room toggle is on; the Handler resets it to false when the party size drops
	 * below four.
	 */
	private boolean mIv_click = false;
	private TextView mTv_nop;
	private OnlineOrderData mData;
	/**
	 * Indexed by Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7 (Saturday), so index 0 is a
	 * blank placeholder.
	 */
	String[] weeks = { "", "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	private EditText mEt_name, mEt_mobile, mEt_proposal;

	/**
	 * 人数选择列表
	 */
	private List<String> mPersonList = new ArrayList<String>();

	// 原生加载框
	private View loadingView;
	private RadioGroup mRadioGroup;
	private String mSex = "女士";
	// 验证码
	private EditText mEt_validate_code;
	private LinearLayout mLl_validate_code;
	// 验证状态
	private boolean mFlagValidate = false;

	// 验证码
	private String mValidateCode;
	private View mView_line;

	/**
	 * Message codes: 0 refreshes the party-size label after the wheel popup is confirmed, 1 and 2
	 * highlight a tapped morning or night slot, 10 shows the countdown seconds, and 11 ends the
	 * countdown.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 0:
				mTv_nop.setText(mPersonList.get(mSelectIndex));
				mTv_nop.setTextColor(Color.parseColor("#de504f"));
				// Index 3 is "4人", so four or more people unlock the room option; smaller parties
				// also clear any earlier toggle.
				if (mSelectIndex >= 3) {
					mLl.setVisibility(View.VISIBLE);
					mIv_enable = true;
					mIv.setBackgroundResource(R.drawable.uncheck);
				} else {
					mLl.setVisibility(View.GONE);
					mIv_enable = false;
					mIv_click = false;
					mIv.setBackgroundResource(R.drawable.no_check);
				}
				break;
			// 时间点击
			case 1:
				int position = (Integer) msg.obj;
				// Passing -1 to the other adapter means only one slot across both grids stays
				// highlighted.
				mAdapterMorn.updata(position);
				mAdapterNight.updata(-1);
				break;
			case 2:
				int code = (Integer) msg.obj;
				mAdapterMorn.updata(-1);
				mAdapterNight.updata(code);
				break;
			// 验证码倒计时
			case 10:
				// Once the number is verified, the rest of the countdown hides the button instead
				// of writing seconds on it.
				if (mFlagValidate) {
					mBtn_validate.setVisibility(View.INVISIBLE);
					mEt_mobile.setEnabled(false);
					break;
				}
				int seconds = (Integer) msg.obj;
				mBtn_validate.setText(seconds + "s");
				break;
			// 倒计时结束，按钮还原
			case 11:
				if (mFlagValidate) {
					if (mBtn_validate.getVisibility() == View.VISIBLE) {
						break;
					}
					mBtn_validate.setVisibility(View.INVISIBLE);
					mEt_mobile.setEnabled(false);
					break;
				}
				mBtn_validate.setEnabled(true);
				mBtn_validate.setText(R.string.btn_validate);
				mBtn_validate.setBackgroundResource(R.drawable.shape_btn_validate_press);
				break;
			}
		};
	};
	private OnlineTimeAdapter mAdapterMorn;
	private OnlineTimeAdapter mAdapterNight;
	/**
	 * A slot string taken from a time adapter; validateData parses it as "H:mm" or "HH:mm".
	 */
	private String mOrderTime;
	/**
	 * Default first and last slots; onCreate may replace them from the shop's reserve time before
	 * the adapters are built.
	 */
	private String mMorn = "10:00";
	private String mNight = "23:00";
	private UsrMod mAccount;
	private String mMoble;
	private String mName;

	/**
	 * 手动添加人数
	 */
	void addPserson() {
		// Index i holds the label for i + 1 people, so submit sends mSelectIndex + 1.
		for (int i = 1; i <= 50; i++) {
			mPersonList.add("" + i + "人");
		}
	}
	
	private boolean isClickable=true;

	@Override
	protected void onResume() {
		isClickable=true;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		MobclickAgent.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	/**
	 * addPserson and the mobile lookup must run before init, because init reads mPersonList.get(0)
	 * and masks mMoble.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderonline);
		addPserson();
		mAccount = new UsrMod(this);
		mMoble = mAccount.mobile;

		LogUtil.show("OrderOnlineActivity", "进入了orderonlineactivity");
		mData = (OnlineOrderData) getIntent().getSerializableExtra("SHOPDATA");
		TextView mCategoryTextView = (TextView) findViewById(R.id.category_settitle);
		mCategoryTextView.setText(mData.getName());

		init();
		String timeString = mData.getReservetime();
		// Expects "start-end", for example "09:30-22:00". Hour 9 is below 10, so mMorn becomes
		// "9:30" and mNight becomes "22:00". A start hour of 10 or later keeps "10:00".
		String[] strs = timeString.split("-");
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
		mAdapterMorn = new OnlineTimeAdapter(
				TimeUtils.getMornStrs(mMorn), this);
		mAdapterNight = new OnlineTimeAdapter(
				TimeUtils.getNightStrs(mNight), this);
		mGv.setAdapter(mAdapterMorn);
		mGvn.setAdapter(mAdapterNight);
		mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mAdapterMorn.getCode();
				// Morning taps are always accepted and stored as the order time.
				mOrderTime = (String) mAdapterMorn.getItem(position);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = position;
				mHandler.sendMessage(msg);
			}

		});
		mGvn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int p = mAdapterNight.getCode();
				// Night taps count only when the position is at or below the adapter's getCode
				// value, or when that value is 100; other taps are ignored.
				if (position <= p || p == 100) {
					mOrderTime = (String) mAdapterNight.getItem(position);
					Message msg = new Message();
					msg.what = 2;
					msg.obj = position;
					mHandler.sendMessage(msg);
				}
			}
		});

		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked button's label becomes mSex; at submit "先生" sends sex "0" and
				// anything else sends "1".
				int radioButtonId = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) findViewById(radioButtonId);
				mSex = rb.getText().toString();
			}
		});
	}

	private void init() {
		findViewById(R.id.rl_nop).setOnClickListener(this);
		findViewById(R.id.category_btn_left).setOnClickListener(this);
		mBtn_submit = (Button) findViewById(R.id.btn_order_submit);
		mBtn_submit.setOnClickListener(this);
		mBtn_validate = (Button) findViewById(R.id.btn_validate);
		mBtn_validate.setOnClickListener(this);
		mBtn_validate_sure = (Button) findViewById(R.id.btn_validate_sure);
		mBtn_validate_sure.setOnClickListener(this);

		mEt_name = (EditText) findViewById(R.id.et_real_name);
		mEt_mobile = (EditText) findViewById(R.id.et_mobile);
		mEt_proposal = (EditText) findViewById(R.id.et_proposal);

		mView_line = (View) findViewById(R.id.viewor);
		mLl_validate_code = (LinearLayout) findViewById(R.id.ll_validate_code);
		mEt_validate_code = (EditText) findViewById(R.id.et_validate_code);

		mCb = (CheckBox) findViewById(R.id.cb_ischeck);
		TextView tv_date = (TextView) findViewById(R.id.tv_date);
		Calendar cal = Calendar.getInstance();
		int day = cal.get(Calendar.DAY_OF_MONTH);
		// 1-7 周日-周六
		int week = cal.get(Calendar.DAY_OF_WEEK);
		// For example, a Wednesday gives DAY_OF_WEEK 4, so the label ends in "周三".
		tv_date.setText("今天 " + day + "号" + weeks[week]);

		// A stored mobile counts as already verified. Characters 3 to 6 become "****", so the
		// number needs at least seven characters or substring throws. String.replace also masks
		// any later copy of the same four digits.
		if (!TextUtils.isEmpty(mMoble)) {
			// 截取手机号码中间四位
			String replayStr = mMoble.substring(3, 7);
			// **替换中间四位
			String moble = new String(mMoble).replace(replayStr, "****");
			mEt_mobile.setText(moble);
			// 隐藏验证码
			mLl_validate_code.setVisibility(View.GONE);
			mView_line.setVisibility(View.GONE);

			mFlagValidate = true;
			mBtn_validate.setVisibility(View.INVISIBLE);
			mEt_mobile.setEnabled(false);
		}
		mLl = (LinearLayout) findViewById(R.id.ll_order_room_description);
		mIv = (ImageView) findViewById(R.id.iv_isroom);
		mIv.setOnClickListener(this);
		mTv_nop = (TextView) findViewById(R.id.tv_nop);
		// Starts at "1人", which matches mSelectIndex's default of 0.
		mTv_nop.setText(mPersonList.get(0));
		mTv_nop.setTextColor(Color.parseColor("#de504f"));
		mGv = (MyGridView) findViewById(R.id.gv_order_time_day);
		mGvn = (MyGridView) findViewById(R.id.gv_order_time_night);
		// A transparent selector leaves the slot highlighting to the adapters.
		mGv.setSelector(new ColorDrawable(0));
		mGvn.setSelector(new ColorDrawable(0));
		mRadioGroup = (RadioGroup) findViewById(R.id.rg_sexor);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.category_btn_left:
			onBackPressed();
			break;
		case R.id.rl_nop:
			changeHeadIcon();
			break;
		case R.id.iv_isroom:
			// Each tap flips mIv_click and sets the checkbox to match, so both start in step; the
			// checkbox can still be changed on its own.
			if (mIv_enable) {
				if (mIv_click) {
					mIv.setBackgroundResource(R.drawable.uncheck);
					mCb.setChecked(false);
					mIv_click = false;
				} else {
					mIv.setBackgroundResource(R.drawable.check);
					mCb.setChecked(true);
					mIv_click = true;
				}
			}
			break;
		case R.id.btn_validate:
			// 获取验证码
			mMoble = mEt_mobile.getText().toString().trim();
			if (!TextUtils.isEmpty(mMoble)) {
				mView_line.setVisibility(View.VISIBLE);
				mLl_validate_code.setVisibility(View.VISIBLE);
				// 执行倒计时
				mBtn_validate.setEnabled(false);
				mBtn_validate
						.setBackgroundResource(R.drawable.shape_btn_validate_un);
				// The button is disabled and the countdown is started before the request goes out,
				// so repeated taps cannot fire more requests during the 60 seconds.
				startThreal();
				getValidateCode(1, null);
			} else {
				Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_validate_sure:
			String code = mEt_validate_code.getText().toString().trim();
			if (!TextUtils.isEmpty(code)) {
				// mValidateCode stays null until the code reply arrives, so an early attempt shows
				// the wrong-code toast.
				if (code.equals(mValidateCode)) {
					String replayStr = mMoble.substring(3, 7);
					String moble = new String(mMoble).replace(replayStr, "****");
					mEt_mobile.setText(moble);
					mBtn_validate.setVisibility(View.INVISIBLE);
					mLl_validate_code.setVisibility(View.GONE);
					mView_line.setVisibility(View.GONE);

					mFlagValidate = true;
				} else {
					Toast.makeText(this, "输入验证码错误", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_order_submit:
			// 请求订餐
			requestOrder();
			break;
		// Cancel and the backdrop only hide the popup. Only btn_sure posts message 0 to refresh
		// the label, but mSelectIndex has already been set by the wheel listener.
		case R.id.view_bg:
			closeWheelView();
			break;
		case R.id.btn_cancle:
			closeWheelView();
			break;
		case R.id.btn_sure:
			closeChoiceView();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取验证码，text 为 null 时保存返回的验证码
	 */
	private void getValidateCode(int step, String text) {
		// Step 1 asks the server to send a code. A null text makes the success callback keep the
		// returned code.
		String url = ApiUtil.api_addMobile;
		UsrMod account = new UsrMod(OrderOnlineActivity.this);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("mod", "App");
		params.addQueryStringParameter("ac", "bindMobile");
		params.addQueryStringParameter("uid", account.uid);
		params.addQueryStringParameter("step", step + "");
		params.addQueryStringParameter("mobile", mMoble);
		Request request = new Request();
		request.requestGet(url, params, new HttpRequestCallBack() {

			@Override
			public void onSuccess(String result) {
				LogUtil.show("Fragment", result);
				if (text == null) {
					try {
						JSONObject json = new JSONObject(result);
						// Status 1 means "data" holds the code; any other status shows a toast.
						// JSON errors are only printed.
						if (1 == json.getInt("status")) {
							mValidateCode = json.getString("data");
						} else {
							Toast.makeText(OrderOnlineActivity.this,
									"获取验证码失败，请稍后重试", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFail(String info) {
				Toast.makeText(OrderOnlineActivity.this, "获取验证码失败，请稍后重试",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 开始验证码倒计时
	 */
	private void startThreal() {
		// Posts messages with values 60 down to 1, one second apart, then message 11. It always
		// runs the full minute, even after verification.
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
	 * 请求订餐
	 */

	private boolean mRequestOrder = false;

	private void requestOrder() {
		// Set just after sending and cleared in both callbacks, so a second tap during a request
		// does nothing.
		if (mRequestOrder) {
			return;
		}
		mName = mEt_name.getText().toString().trim();
		
		// Time errors come before name errors, and the verification check comes before the i == 0
		// branch. Code 3 (empty mobile) with verification done matches no branch, so nothing is
		// sent and no toast appears.
		int i=validateData();
		if (i==1) {
			Toast.makeText(this, "请选择择订座时间",  Toast.LENGTH_SHORT).show();
		 }else if(i==2){
			 Toast.makeText(this, "没有填写订座人姓氏", Toast.LENGTH_SHORT).show();
		 }else if(!mFlagValidate){
			 Toast.makeText(this, "请先验证过手机号码后在提交订座", Toast.LENGTH_SHORT).show();
				}else if(i==0){
					
			
					String remark = mEt_proposal.getText().toString().trim();
					RequestParams params = new RequestParams();
					// 商铺位置id
					params.addQueryStringParameter("coid", mData.getCoid());
					// 商铺id
					params.addQueryStringParameter("csid", mData.getCsid());
					// 用户uid
					params.addQueryStringParameter("uid", mAccount.uid);
					// 联系人姓名
					params.addQueryStringParameter("linkMan", mName);
					// 手机号码
					params.addQueryStringParameter("mobile", mMoble);
					
					//添加订单号
					params.addQueryStringParameter("orderNumber", ChooseShopActivity.orderNumber);
					// 性别
					if ("先生".equals(mSex)) {
						params.addQueryStringParameter("sex", "0");
					} else {
						params.addQueryStringParameter("sex", "1");
					}

					// 是否选择包房(both/room/hall)
					if (mIv_enable) {
						if (mIv_click) {
							if (mCb.isChecked()) {
								params.addQueryStringParameter("diningRoom", "both");
							} else {
								params.addQueryStringParameter("diningRoom", "room");
							}
						} else {
							params.addQueryStringParameter("diningRoom", "hall");
						}
					} else {
						params.addQueryStringParameter("diningRoom", "hall");
					}

					// 选择人数
					params.addQueryStringParameter("personNum", (mSelectIndex + 1)
							+ "");
					// 订座时间
					params.addQueryStringParameter("time", mOrderTime);
					// 备注
					if (!TextUtils.isEmpty(remark)) {
						params.addQueryStringParameter("remark", remark);
					}
					Request request = new Request();

					// 创建请求
					String url = ApiUtil.url + "interface/reserve.php"
							+ "/Reserve" + "/addReserveTableInfo";
					// 请求服务器参数log
					LogUtil.show("OrderOnlineActivity", "请求服务器参数(请求数据) = >"
							+ url
							+ "?"
							+ params.getQueryStringParams().toString()
									.replaceAll("\\[", "").replaceAll("]", "")
									.replaceAll(", ", "&"));
					// 请求
					request.requestGet(url, params, this);
					mRequestOrder = true;
					showLoadingDialog("正在提交信息");
		
				
		}
		
	}

	/**
	 * 显示原生加载框
	 * 
	 * @param msg
	 */
	public void showLoadingDialog(String msg) {

		// The view is inflated once and added on top of the decor view so it covers the whole
		// window; later calls only change the text and show it.
		if (loadingView == null) {
			loadingView = View.inflate(this, R.layout.loading_view, null);
			// 窗体的最上层view
			((ViewGroup) getWindow().getDecorView()).addView(loadingView);
		}
		TextView msgShow = (TextView) loadingView.findViewById(R.id.msg);
		msgShow.setText(msg);
		loadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * 关闭原生加载框
	 */

	public void closeLoadingDialog() {

		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}

	}

	private View topView;

	// 关闭人数选择弹窗
	private void closeWheelView() {
		if (topView != null) {
			topView.setVisibility(View.GONE);
		}
	}

	private int mSelectIndex;
	private WheelView wva;

	/**
	 * 显示人数选择弹窗
	 */
	private void changeHeadIcon() {
		// The popup is built on first use and then shown or hidden.
		if (topView == null) {
			topView = LayoutInflater.from(this).inflate(R.layout.wheel_view,
					null);
			((ViewGroup) getWindow().getDecorView()).addView(topView);
			topView.findViewById(R.id.btn_sure)
					.setOnClickListener(OrderOnlineActivity.this);
			topView.findViewById(R.id.btn_cancle)
					.setOnClickListener(OrderOnlineActivity.this);
			topView.findViewById(R.id.view_bg).setOnClickListener(
					OrderOnlineActivity.this);
			wva = (WheelView) topView.findViewById(R.id.wva);
			wva.setOffset(1);
			// onCreate already fills 50 entries, so this refill runs only if the list has been
			// emptied.
			if (mPersonList.size() < 49) {
				addPserson();
			}
			wva.setItems(mPersonList);
			wva.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
				@Override
				public void onSelected(int selectedIndex, String item) {
					// Subtracts one, the same amount as the offset set above, so mSelectIndex
					// indexes mPersonList from 0.
					mSelectIndex = selectedIndex - 1;
				}
			});
		}
		topView.setVisibility(View.VISIBLE);
	}

	/**
	 * 关闭弹窗
	 */
	private void closeChoiceView() {
		if (topView != null) {
			topView.setVisibility(View.GONE);
			mHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * 请求服务器--------失败--消息
	 */
	@Override
	public void onFail(String info) {
		// Clearing the flag lets the user submit again after returning from the failure screen,
		// because this activity stays open.
		mRequestOrder = false;
		closeLoadingDialog();
		LogUtil.show("OrderOnlineActivity", "访问失败");
		// 跳转
		Intent intent = new Intent(this, OrderFailed.class);
		intent.putExtra("TimeOut", "网络超时");
		startActivity(intent);

	}

	/**
	 * 请求服务器-----成功消息
	 */
	@Override
	public void onSuccess(String result) {
		mRequestOrder = false;
		closeLoadingDialog();
		// 显示log
		LogUtil.show("OrderOnlineActivity", result);
		try {
			JSONObject json = new JSONObject(result);
			// 判断返回状态
			if (1 == json.getInt("status")) {
				JSONObject array = json.getJSONObject("data");
				Gson gson = new Gson();
				// 获取数据
				OrderData data = new OrderData();
				// The OrderData created above is replaced by the one Gson builds from "data".
				data = gson.fromJson(array.toString(),
						new TypeToken<OrderData>() {
						}.getType());
				// 跳转
				Intent intent = new Intent(this, OrderSuccess.class);
				Bundle bundle = new Bundle();
				// 单个序列化传递
				bundle.putSerializable("REQUESTDATA", data);
				intent.putExtras(bundle);

				intent.putExtra("pid", mData.getPid());
				intent.putExtra("SHOPNAME", mData.getName());
				intent.putExtra("ADDRESS", mData.getAddress());
				intent.putExtra("orderNumber",data.getOrderNumber());
				finish();
				startActivity(intent);

			} else {
				String info = json.optString("info");
				// 跳转
				Intent in = new Intent(this, OrderFailed.class);
				in.putExtra("INFO", info);
				startActivity(in);

			}
		} catch (JSONException e) {
			e.printStackTrace();
			// 跳转
			Intent intent = new Intent(this, OrderFailed.class);
			intent.putExtra("INFO", "数据解析失败");
			startActivity(intent);
		}

	}

	private int validateData() {
		// Each "HH:mm" becomes a number such as 14:05 → 1405 and 9:30 → 930, so slots can be
		// compared with the current time.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		Date date = new Date(System.currentTimeMillis());
		String current = format.format(date);
		String[] times = current.split(":");
		int sum = 0;
		for (String t : times) {
			sum = sum * 100 + Integer.parseInt(t);
		}
		
		int sum1 = 0;
		// 未选择时间时不解析
		if (!TextUtils.isEmpty(mOrderTime)) {
			String[] times1 = mOrderTime.split(":");
			for (String t : times1) {
				sum1 = sum1 * 100 + Integer.parseInt(t);
			}
		}
		// Returns 0 when all checks pass. It returns 1 for no time or a time earlier than now, 2
		// for an empty name, and 3 for an empty mobile. Only the first failing check is reported.
		int i=0;
		if (TextUtils.isEmpty(mOrderTime)||sum1<sum) {
			i=1;
		}else if(TextUtils.isEmpty(mName)){
			i=2;
		}else if(TextUtils.isEmpty(mMoble)){
			i=3;
		}
		return i;
	}

}
