/*
 * Drives a two-stage password reset. The user first requests a verification code for a phone
 * number, then types the code and, once it matches, a new password twice. getCode and sendPassword
 * check the input on a background thread and call apiCode, which posts a request tagged with a
 * step number and reports back to mhHandler by message code. Shared fields carry state between the
 * stages: mySetp selects the step, mobileValue keeps the number the code was sent to, and
 * demonstration holds the "data" value of the last parsed response. Error text travels in Erros,
 * which is set before each message 0.
 */
package com.quanetix.ding.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetix.ding.R;
import com.quanetix.myutil.ApiUtil;
import com.quanetix.util.Tools;
import com.quanetix.util.UsrMod;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RetrievePasswordActivity extends Activity implements
		View.OnClickListener {
	private LinearLayout password_bt_back,retrieve_password1,retrieve_password2;
	private TextView password_login,textView01,textView02;
	private ImageView reg_image1, reg_image2;
	
	private EditText mobile_num,identifying_code,password_num1,password_num2;
	
	private Button code_tvn,reise_mobile_btn,password_btn;
	
	private ProgressDialog pd;
	/**
	 * Set once in onCreate, so every later request relies on this snapshot rather than re-checking
	 * connectivity.
	 */
	private Boolean HasNetWork;
	
	private SharedPreferences pf;
	private UsrMod user;
	private Timer timer;
	
	private Tools tool = new Tools();
	private Thread mThread = null;
	private String Erros = "";
	/**
	 * Seconds left on the resend countdown; the handler resets it to 30 once it reaches 0.
	 */
	int i = 30;
	/**
	 * "1" means requesting a code and "2" means setting the password; handler case 1 branches on
	 * it, so it must be set before any request is started.
	 */
	private String mySetp = null;
	
	// 0: show error, 1: request succeeded, 11: countdown tick, 12: disable the code button
	Handler mhHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if(pd!=null){
					pd.dismiss();
				}
				if(mThread!=null){
					mThread.stop();
				}
				tool.Alter(RetrievePasswordActivity.this, Erros);
				
				break;
			case 1:
				if(pd!=null){
					pd.dismiss();
				}
				if(mThread!=null){
					mThread.stop();
				}
				// After a code is sent, message 12 disables the button, and the timer fires first
				// after 1 ms and then every 1000 ms. Each tick posts message 11 and then
				// decrements i, so the label counts down one second at a time.
				if(mySetp.equals("1")){
					tool.Alter(RetrievePasswordActivity.this, "发送成功");
					mhHandler.sendEmptyMessage(12);
					timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							mhHandler.sendEmptyMessage(11);
							i--;
							Log.d("RetrievePwd","time:" + i +"s");
						}
					}, 1, 1000);
				}else if(mySetp.equals("2")){
					Toast.makeText(RetrievePasswordActivity.this, "修改成功", Toast.LENGTH_LONG).show();
					finish();
				}
				break;
			case 11:
				if(pd!=null){
					pd.dismiss();
				}
				// When the count reaches 0, the timer is cancelled, i goes back to 30, and the
				// button is restored so a fresh code can be requested.
				if (i > 0) {
					code_tvn.setText(i + "s");
				} else {
					code_tvn.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.btn_style_zero_focused));
					code_tvn.setText("获取验证码");
					timer.cancel();
					 i = 30;
					 code_tvn.setClickable(true);
				}

				break;
			case 12:
				if(pd!=null){
					pd.dismiss();
				}
				code_tvn.setClickable(false);
				code_tvn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_style_one_disabled));
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retrieve_password);
		HasNetWork = Tools.CheckNetwork(RetrievePasswordActivity.this,
				getString(R.string.neterro));
		pf = getSharedPreferences("com.quanetix.ding", 0);
		user = new UsrMod(RetrievePasswordActivity.this);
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
		password_login = (TextView) findViewById(R.id.retrieve_password_login);
		password_login.setOnClickListener(this);
		password_bt_back = (LinearLayout) findViewById(R.id.retrieve_password_bt_back);
		password_bt_back.setOnClickListener(this);

		textView01 = (TextView) findViewById(R.id.retrieve_password_TextView01);
		textView02 = (TextView) findViewById(R.id.retrieve_password_TextView02);
		reg_image1 = (ImageView) findViewById(R.id.retrieve_password_reg_image1);
		reg_image2 = (ImageView) findViewById(R.id.retrieve_password_reg_image2);

		retrieve_password1 = (LinearLayout) findViewById(R.id.retrieve_password1);
		retrieve_password2 = (LinearLayout) findViewById(R.id.retrieve_password2);

		TextView mobile_name_num = (TextView) findViewById(R.id.reise_mobile_num_name);
		mobile_name_num.setText("手机号码：");
		mobile_num = (EditText) findViewById(R.id.reise_mobile_num);
		// Pre-fills the number from the stored user record when one exists, and leaves the field
		// empty otherwise.
		if(user.mobile!=null){
			mobile_num.setText(user.mobile);
		}
		identifying_code = (EditText) findViewById(R.id.reise_mobile_identifying_code);
		code_tvn = (Button) findViewById(R.id.reise_mobile_getidentifyingcodetvn);
		code_tvn.setOnClickListener(this);
		reise_mobile_btn = (Button) findViewById(R.id.reise_mobile_btn);
		reise_mobile_btn.setOnClickListener(this);

		password_num1 = (EditText) findViewById(R.id.retrieve_password_num1);
		password_num2 = (EditText) findViewById(R.id.retrieve_password_num2);
		password_btn = (Button) findViewById(R.id.retrieve_password_btn);
		password_btn.setOnClickListener(this);
	}

	/**
	 * Moves the step indicator to the second stage and swaps the code panel for the new-password
	 * panel; it is called only after the code check in onClick passes.
	 */
	public void oneChange() {
		textView02.setTextColor(getResources().getColor(R.color.red));
		textView01.setTextColor(getResources().getColor(R.color.black));
		reg_image1.setBackgroundColor(getResources().getColor(R.color.transp));
		reg_image2.setBackgroundColor(getResources().getColor(R.color.red));

		retrieve_password1.setVisibility(View.GONE);
		retrieve_password2.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The progress dialog is shown before the network check, and the offline branch's message 0 is
	 * what dismisses it.
	 */
	public void getCode(){
		pd = ProgressDialog.show(RetrievePasswordActivity.this, getString(R.string.tips),
				getString(R.string.tipswait));
		mySetp = "1";
		if(HasNetWork){
			Thread mThread = new Thread(){
				@Override
				public void run() {
					// Storing the number here records which number the code was requested for.
					// onClick later requires the field to still hold it, and sendPassword submits
					// this value.
					mobileValue = mobile_num.getText().toString();
					
					if (mobileValue != null && mobileValue.length() > 0) {
						// Only a non-empty number that passes Tools.matchCheck in mode 0 reaches
						// apiCode; any other input produces one of the two error texts and message
						// 0.
						if(Tools.matchCheck(mobileValue, 0)){
							apiCode(mobileValue,mySetp,null,null);
						}else{
							Erros = "手机号码输入错误，请重新输入！";
							mhHandler.sendEmptyMessage(0);
						}
					}else {
						Erros = "请输入您的手机号码！";
						mhHandler.sendEmptyMessage(0);
					}
				}
				};
				mThread.start();
		}else{
			Erros = getString(R.string.netsaveerro);
			mhHandler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Checks run in order: a non-empty first entry, Tools.matchCheck mode 3 (its error text names
	 * 6-18 characters), a non-empty repeat, then equality. The first failure stops the chain with
	 * its own message.
	 */
	public void sendPassword(){
		mySetp = "2";
		if(HasNetWork){
			pd = ProgressDialog.show(RetrievePasswordActivity.this, getString(R.string.tips),
					getString(R.string.tipswait));
			Thread mThread = new Thread()
			{
				@Override
				public void run() {
					String passNum1 = password_num1.getText().toString();
					String passNum2 = password_num2.getText().toString();
					
					if(passNum1!=null && passNum1.length()>0){
						if(Tools.matchCheck(passNum1, 3)){
							if(passNum2!=null && passNum2.length()>0){
								if(passNum1.equals(passNum2)){
									// The mobile sent is the one captured in getCode, not the
									// current field text; onClick made sure the two matched before
									// this panel appeared.
									apiCode(mobileValue, mySetp, null, passNum1);
								}else{
										Erros = "您两次输入的密码不一致！";
										mhHandler.sendEmptyMessage(0);
								}
							}else{
								Erros = "请再次输入密码！";
								mhHandler.sendEmptyMessage(0);
							}
						}else{
							Erros = "密码长度为6-18位,请重新输入密码！";
							mhHandler.sendEmptyMessage(0);
						}
					}else{
						Erros = "请输入新的密码！";
						mhHandler.sendEmptyMessage(0);
					}
				}
			};
			mThread.start();
		}else{
			Erros = getString(R.string.netsaveerro);
			mhHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Builds the form for step "1" (step and mobile) or step "2" (step, mobile and password); the
	 * code argument is never added. A transport exception, a null reply and a JSON parse failure
	 * each send message 0 with a different text.
	 */
	private void apiCode( String mobileValue,String type,String code,String password){
		String urls = ApiUtil.api_forgetPassword;
		
		Map<String, String> params = new HashMap<String, String>();  
		if(type.equals("1")){
			params.put("step", type);
			params.put("mobile", mobileValue);
		}else if(type.equals("2")){
			params.put("step", type);
			params.put("mobile", mobileValue);
			params.put("password", password);
		}
		String codeRs = "";
		Log.d("RetrievePwd", "Reg-->142");
		try {
			codeRs = Tools.sendGetRequest(urls, params, "POST");
			Log.d("RetrievePwd", "Reg-->145");
		} catch (Exception e) {
			e.printStackTrace();
			Erros = "网络连接超时，请检查网络！";
			mhHandler.sendEmptyMessage(0);
			return;
		}

		if (codeRs != null) {
			try {
				JSONObject jsonObject = new JSONObject(codeRs);

				// For example, a status of "1" or "2" leads to message 1, while any other number
				// leads to message 0 with the server's "info" text.
				int getNum = Integer.parseInt(jsonObject.getString("status"));
				// This is read before the status check, so every parsed reply overwrites
				// demonstration, including failed ones. If the reply has no "data" key, a
				// JSONException is thrown and the parse-error path runs instead.
				demonstration = jsonObject.getString("data");
				
				if(getNum == 1 || getNum == 2){
					mhHandler.sendEmptyMessage(1);
				}else {
					Erros = jsonObject.getString("info");
					mhHandler.sendEmptyMessage(0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Erros = "解析出错！";
				mhHandler.sendEmptyMessage(0);
			}

		} else {
			Erros = "请求超时!";
			mhHandler.sendEmptyMessage(0);
		}
	}

	private String mobileValue = null;
	private String demonstration = null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retrieve_password_login:
			finish();
			break;
		case R.id.retrieve_password_bt_back:
			finish();
			break;
			
		case R.id.retrieve_password_btn:
			sendPassword();
			break;
			
		case R.id.reise_mobile_getidentifyingcodetvn:
			getCode();
			break;
			
		// Verifies the code on the device: a code must have been requested (mobileValue not null),
		// the field must still hold that number, and the typed code must equal demonstration. Only
		// then does oneChange reveal the password panel.
		case R.id.reise_mobile_btn:
			mySetp = "2";
			
			String mobileValue2 = mobile_num.getText().toString();
			
			if (mobileValue2!=null && mobileValue2.length()>0) {
				if(mobileValue==null){
					Erros = "请获取验证码！";
					tool.Alter(RetrievePasswordActivity.this, Erros);
					return;
				}
				if(mobileValue!=null && mobileValue2.equals(mobileValue)){
					String codeNum = identifying_code.getText().toString();
					if(codeNum!=null && codeNum.length()>0){
						if(codeNum.equals(demonstration)){
							Erros = "验证成功！";
							tool.Alter(RetrievePasswordActivity.this, Erros);
							oneChange();
						}else{
							Erros = "您输入的验证码不正确！";
							tool.Alter(RetrievePasswordActivity.this, Erros);
						}
					}else{
						Erros = "请输入验证码！";
						tool.Alter(RetrievePasswordActivity.this, Erros);
					}
				}else{
					// Editing the number after requesting a code lands here, so a code is only
					// accepted for the number it was sent to.
					Erros = " 您更改了手机号码,请重新获取验证码！";
					tool.Alter(RetrievePasswordActivity.this, Erros);
				}
			}else {
				Erros = "请输入您的手机号码！";
				tool.Alter(RetrievePasswordActivity.this, Erros);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Maps server status codes to user-facing texts; 0 and -8 share the same text, and any
	 * unlisted code returns null.
	 */
	public String getNetString(int i){
		String str = null;
		switch (i) {
		case 0:
			str = "未知错误!";
			break;
		case 1:
			str = "修改成功!";
			break;
		case 2:
			str = "验证码验证成功!";
			break;
		case -3:
			str = "短信发送失败!";
			break;
		case -4:
			str = "验证码已过期!";
			break;
		case -5:
			str = "验证码错误!";
			break;
		case -6:
			str = "修改失败!";
			break;
		case -7:
			str = "请输入验证码!";
			break;
		case -8:
			str = "未知错误!";
			break;
		case -403:
			str = "非法操作!";
			break;
		default:
			break;
		}
		return str;
	}
}
