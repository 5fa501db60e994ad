/*
 * Changes the logged-in user's bound mobile number in two server steps. Tapping the code button
 * runs sendMobile, which calls apiCode with step "1" on a worker thread. A status-1 reply stores
 * the returned code in datacode, shows the reply text and starts a 30-second countdown on the
 * button. Tapping confirm runs sendCode, which checks the typed number and code against the stored
 * ones, then calls apiCode with step "2". A success reply saves the number to preferences and
 * closes the screen. Worker threads put text in Erros and post codes to mHandler, which does all
 * the UI work.
 */
package com.quanetix.ding.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quanetix.ding.Login;
import com.quanetix.ding.R;
import com.quanetix.myutil.AfinalUtil;
import com.quanetix.myutil.ApiUtil;
import com.quanetix.util.Tools;
import com.quanetix.util.UsrMod;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ReviseMobileActivity extends Activity implements View.OnClickListener {

	private Button mobile_getidentifyingcodetvn;
	private SharedPreferences pf; // 获取xml的信息
	private Tools tool = new Tools();
	private EditText mobile_num, mobile__code;
	/**
	 * Message text set just before a handler message is posted; cases 1, 2 and 3 show it as an
	 * alert or toast.
	 */
	private String Erros = "";
	private ProgressDialog pd; // 等待信息
	/**
	 * Number the last code request was made for, set by sendMobile's worker thread; sendCode
	 * compares the typed number against it and reMobileSucceed saves it.
	 */
	public String mobileNum;
	private Timer timer; // 定时器
	private UsrMod uifo; // 获取用户的信息
	/**
	 * Created in a field initializer, so it is bound to the UI thread's looper. Code 1 shows an
	 * error alert, 2 saves and closes, 3 handles a status-1 reply, 11 is a countdown tick, 12
	 * disables the code button, and 0 only closes the dialog.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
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

				tool.Alter(ReviseMobileActivity.this, Erros);
				break;
			case 2:
				if (pd != null) {
					pd.dismiss();

				}
				if (mThread != null) {
					mThread.stop();
				}
				Toast.makeText(ReviseMobileActivity.this, Erros, Toast.LENGTH_LONG).show();
				reMobileSucceed();
				break;
			case 3:
				if (pd != null) {
					pd.dismiss();

				}
				if (mThread != null) {
					mThread.stop();
				}

				// apiCode sets mySetp before sending, so it tells which step this status-1 reply
				// answers.
				if (mySetp.equals("1")) {
					tool.Alter(ReviseMobileActivity.this, Erros);
					mHandler.sendEmptyMessage(12);
					// 开始倒计时
					timer = new Timer();
					// The first run comes after 1 ms, then one every 1000 ms. Each tick posts 11
					// and then decrements countdown, so the label counts down from about 30.
					timer.schedule(new TimerTask() { // 立即开始，每秒执行一次
								@Override
								public void run() {
									mHandler.sendEmptyMessage(11);
									countdown--;
									Log.d("appdev", "time:" + countdown + "s");
								}
							}, 1, 1000);
				} else if (mySetp.equals("2")) {
					Toast.makeText(ReviseMobileActivity.this, Erros, Toast.LENGTH_LONG).show();
					Log.d("appdev", "从这里出来");
					reMobileSucceed();
				}

				break;

			case 11: // 定时器块
				if (countdown > 0) {
					mobile_getidentifyingcodetvn.setText(countdown + "s");

				} else {
					// When countdown reaches 0, the button is restyled and re-enabled and the
					// timer is stopped. Resetting to 30 lets the next request start a full
					// countdown.
					mobile_getidentifyingcodetvn.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.btn_style_zero_focused));
					mobile_getidentifyingcodetvn.setText("获取验证码");
					timer.cancel(); // 取消定时器
					countdown = 30; // 恢复倒计时时间
					mobile_getidentifyingcodetvn.setClickable(true);
				}
				break;
			case 12:
				mobile_getidentifyingcodetvn.setClickable(false); // 不可点击
				mobile_getidentifyingcodetvn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_style_one_disabled));
				break;
			}
		}
	};
	/**
	 * Code from the data field of a status-1 reply; sendCode compares the user's input against it
	 * locally before step 2.
	 */
	private String datacode = null;
	private String mySetp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.revise_mobile);
		pf = getSharedPreferences("com.quanetix.ding", Context.MODE_PRIVATE);

		uifo = new UsrMod(this);

		initView();

	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void initView() {
		LinearLayout mobile_back = (LinearLayout) findViewById(R.id.reise_mobile_back);
		mobile_getidentifyingcodetvn = (Button) findViewById(R.id.reise_mobile_getidentifyingcodetvn);
		Button reise_mobile_btn = (Button) findViewById(R.id.reise_mobile_btn);
		mobile_back.setOnClickListener(this);
		mobile_getidentifyingcodetvn.setOnClickListener(this);
		reise_mobile_btn.setOnClickListener(this);
		mobile_num = (EditText) findViewById(R.id.reise_mobile_num);
		mobile__code = (EditText) findViewById(R.id.reise_mobile_identifying_code);

	}

	/** 发送验证码 **/
	private void sendCode() {
		// A user who is not logged in goes to the login screen, and no check is made.
		if (uifo.login) {
			if (Tools.CheckNetwork(ReviseMobileActivity.this, getString(R.string.neterro))) {
				// The dialog is shown before validation, so every branch below must post a message
				// that closes it; each error branch posts 1.
				pd = ProgressDialog.show(ReviseMobileActivity.this, getString(R.string.tips), getString(R.string.tipswait));
				final String mycode = mobile__code.getText().toString().replace(" ", "");
				final String mobileNum = mobile_num.getText().toString().replace(" ", "");
				if (mobileNum != null && mobileNum.length() != 0) {
					if (Tools.matchCheck(mobileNum, 0)) {

						// Checks run in order: a code was requested, it was for the number now
						// typed, and the typed code equals datacode. For example, after requesting
						// for number A and then editing it to B, the "changed number" error shows.
						if (ReviseMobileActivity.this.mobileNum == null) {
							Erros = "请点击\"获取验证码\",以获得正确的验证码。";
							mHandler.sendEmptyMessage(1);
						} else if (ReviseMobileActivity.this.mobileNum != null
								&& ReviseMobileActivity.this.mobileNum.equals(mobileNum)) {
							if (datacode == null) {
								Erros = "请点击\"获取验证码\",以获得正确的验证码。";
								mHandler.sendEmptyMessage(1);
							} else if (mycode != null && mycode.length() != 0 && datacode.equals(mycode)) {

								// apiCode blocks on the network, so step 2 runs on a new thread.
								Thread mThread = new Thread() {
									@Override
									public void run() {
										apiCode(uifo.uid, mobileNum, mycode, "2");
									}
								};

								mThread.start();
							} else if (mycode != null && mycode.length() != 0) {
								Erros = "您输入的验证码有误！";
								mHandler.sendEmptyMessage(1);
							} else {
								Erros = "您输入的验证码不能为空！";
								mHandler.sendEmptyMessage(1);
							}

						} else {
							Erros = "您更改了手机号码，请重新获取验证码！";
							mHandler.sendEmptyMessage(1);
						}

					} else {
						Erros = "手机号码有误！";
						mHandler.sendEmptyMessage(1);
					}
				} else {
					Erros = "请输入您的手机号码！";
					mHandler.sendEmptyMessage(1);
				}
			} else {
				if (pd != null) {
					pd.dismiss();

				}
				Erros = getString(R.string.netsaveerro);
				mHandler.sendEmptyMessage(1);
			}
		} else {
			startActivity(new Intent(ReviseMobileActivity.this, Login.class));
		}

	}

	private Thread mThread;

	/** 获取验证码 **/
	private void sendMobile() {
		if (uifo.login) {
			if (Tools.CheckNetwork(ReviseMobileActivity.this, getString(R.string.neterro))) {
				pd = ProgressDialog.show(ReviseMobileActivity.this, getString(R.string.tips), getString(R.string.tipswait));
				Thread mThread = new Thread() {
					@Override
					public void run() {
						// The number is read on the worker thread, spaces are stripped, and it is
						// checked with pattern 0 of matchCheck.
						String mobileNum = mobile_num.getText().toString().replace(" ", "");
						boolean booMobile = Tools.matchCheck(mobileNum, 0);
						if (mobileNum == null || mobileNum.length() == 0) {
							Erros = "请您输入新的手机号码！";
							mHandler.sendEmptyMessage(1);
						} else if (booMobile) {

							apiCode(uifo.uid, mobileNum, null, "1");
							// Recorded after apiCode returns, whatever the server replied.
							ReviseMobileActivity.this.mobileNum = mobileNum;

						} else {
							Erros = "请您输入手机号码格式有误！";
							mHandler.sendEmptyMessage(1);
						}

					}

				};
				mThread.start();
			} else {
				if (pd != null) {
					pd.dismiss();

				}

				Erros = getString(R.string.netsaveerro);
				mHandler.sendEmptyMessage(1);
			}
		} else {
			startActivity(new Intent(ReviseMobileActivity.this, Login.class));
		}

	}

	/**
	 * 获取验证码
	 * 
	 * @param uid
	 * @param mobileNum
	 * @param code
	 * @param setp
	 */
	private void apiCode(String uid, String mobileNum, String code, String setp) {
		// Sends mod, ac, uid, mobile and step synchronously to api_addMobile, so it must run off
		// the UI thread. It posts exactly one handler message for each call.
		String urls = ApiUtil.api_addMobile;

		Log.d("appdev", "Reg-->132");

		Map<String, String> params = new HashMap<String, String>();

		params.put("mod", "App");
		params.put("ac", "bindMobile");
		if (setp.equals("1")) {
			params.put("uid", uid);
			params.put("step", "1");
			mySetp = setp;
			params.put("mobile", mobileNum);
		} else if (setp.equals("2")) {
			params.put("uid", uid);
			params.put("mobile", mobileNum);
			params.put("step", "2");
			mySetp = setp;
		}

		Log.d("appdev", "Reg-->142");
		try {
			String codeRs = Tools.sendGetRequest(urls, params, "POST");
			Log.d("appdev", "Reg-->145:" + codeRs);
			if (codeRs != null) {

				JSONObject jsonObject = new JSONObject(codeRs);
				// status is read as a string and parsed. A missing field or a non-numeric value
				// throws and lands in the catch, which shows the generic network error.
				int getNum = Integer.parseInt(jsonObject.getString("status"));
				String info = jsonObject.getString("info");

				// Status 1 saves data as datacode and posts 3. Status 2 posts 2, which saves the
				// number and finishes. Any other status shows info in an alert.
				if (getNum == 1 || getNum == 2) {// 请求成功
					Erros = info;
					if (getNum == 1) {
						String data = AfinalUtil.getJsonToString(jsonObject, "data");
						datacode = data;

						mHandler.sendEmptyMessage(3);
					} else {
						mHandler.sendEmptyMessage(2);
					}

				} else {
					Erros = jsonObject.getString("info");
					mHandler.sendEmptyMessage(1);
				}
				Log.d("appdev", "status:" + getNum);

			} else {
				Erros = getString(R.string.netsaveerro);
				mHandler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Erros = getString(R.string.netsaveerro);
			mHandler.sendEmptyMessage(1);

		}

	}

	// 修改成功后保存
	private void reMobileSucceed() {

		// The same number is written under both keys. commit writes synchronously before finish
		// closes the activity.
		SharedPreferences.Editor ed = pf.edit();
		ed.putString("mobile", mobileNum);
		ed.putString("putusername", mobileNum);
		ed.commit();
		finish();

	}

	// 网络返回的数字码与文字转换
	public String getNetString(int code) {
		String result = null;
		switch (code) {
		case -6:
			result = "信息发送失败!";
			break;
		case -5:
			result = "验证码错误!";
			break;
		case -4:
			result = "验证码错误!";
			break;
		case -2:
			result = "手机号码已被注册!";
			break;
		case -1:
			result = "手机号码输入有误!";
			break;
		case 0:
			result = "验证码空!";
			break;
		case 1:
			result = "验证码发送成功!";
			break;
		case 2:
			result = "修改成功!";
			break;

		}

		return result;
	}

	int countdown = 30; // 显示倒计时数字的变量

	@Override
	public void onClick(View v) {

		// The back area closes the screen, the code button starts step 1, and the confirm button
		// starts step 2.
		switch (v.getId()) {
		case R.id.reise_mobile_back:
			finish();

			break;
		case R.id.reise_mobile_getidentifyingcodetvn: // 获取验证码
			sendMobile();
			break;
		case R.id.reise_mobile_btn: // 确认修改
			sendCode();
			break;
		}

	}

}
