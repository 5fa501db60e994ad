/*
 * Lets a logged-in user change their password on a screen with fields for the current password,
 * the new password and its repeat. Tapping save, when the user is logged in and the network was
 * available, shows a progress dialog and starts a worker thread. That thread validates the three
 * inputs and, if all pass, posts them to the password-change API. Every outcome comes back by
 * setting the shared static Erros text and sending message 1 (error alert) or 2 (success, go to
 * Login) to mHandler on the main thread.
 */
package com.quanetix.ding.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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
import com.quanetix.myutil.ApiUtil;
import com.quanetix.util.Tools;
import com.quanetix.util.UsrMod;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RePasswordActivity extends Activity implements View.OnClickListener {
	private EditText reise_password;
	private EditText reise_newpassword;
	private EditText reise_new_repassword;

	private Tools tool = new Tools();
	private ProgressDialog pd;
	private Thread mThread;
	private static String Erros="";
	private UsrMod uifo;
	private Boolean HasNetWork ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.revise_password);

		// Network state is read once at creation and kept, so the save button acts on this
		// snapshot rather than the current state.
		HasNetWork=Tools.CheckNetwork(this, getString(R.string.neterro));
		
		// Supplies the login flag and the uid that onClick checks and passes on.
		uifo=new UsrMod(this);
		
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
		LinearLayout  repassword_back = (LinearLayout) findViewById(R.id.reise_repassword_back);
		repassword_back.setOnClickListener(this);
		
		reise_password = (EditText) findViewById(R.id.reise_password);
		reise_newpassword = (EditText) findViewById(R.id.reise_newpassword);
		reise_new_repassword = (EditText) findViewById(R.id.reise_new_repassword);
		Button    password_btn= (Button)findViewById(R.id.reise_password_btn);
		password_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reise_repassword_back://返回
			finish();
			break;
		case R.id.reise_password_btn://保存
			if (uifo.login) {
				if (HasNetWork) {
					// The dialog stays up until mHandler dismisses it on message 1 or 2.
					pd = ProgressDialog.show(RePasswordActivity.this, getString(R.string.tips), getString(R.string.tipswait));
					Thread mThread=new Thread() {  
						   @Override  
						    public void run() {  
								String oldPassword = reise_password.getText().toString();
								String newPassword1 = reise_newpassword.getText().toString();
								String newPassword2 = reise_new_repassword.getText().toString();
								
								boolean boo_old = Tools.matchCheck(oldPassword,3);
								boolean boo_new1 = Tools.matchCheck(newPassword1,3); 
								boolean boo_new2 = Tools.matchCheck(newPassword2,3);
								// Checks run in a fixed order: the old, new and repeated passwords
								// are each tested for empty and then for format (matchCheck rule
								// 3). The first failure sets Erros and sends message 1, so only
								// one error is shown per tap.
								if (oldPassword == null
										|| oldPassword.length() == 0) {
									Erros="请输入原密码!";
			    					mHandler.sendEmptyMessage(1);
								} else if (!boo_old ) {
									Erros="当前密码格式有误,密码长度为6到18位!";
									mHandler.sendEmptyMessage(1);
								} else if (newPassword1 == null
										|| newPassword1.length() == 0) {
									Erros="请输入新密码!";
			    					mHandler.sendEmptyMessage(1);
								} else if (!boo_new1) {
			    					
									Erros="新密码格式有误,密码长度为6到18位!";
			    					mHandler.sendEmptyMessage(1);
								} else if (newPassword2 == null
										|| newPassword2.length() == 0) {
			    					
									Erros="请再次输入新密码!";
			    					mHandler.sendEmptyMessage(1);
								} else if (!boo_new2) {
			    					
									Erros="再次输入密码格式有误,密码长度为6到18位!！";
			    					mHandler.sendEmptyMessage(1);
								} else if (newPassword1.equals(newPassword2)) {
									// Runs the request on this same worker thread, keeping network
									// I/O off the UI thread.
									apiCode(uifo.uid, oldPassword, newPassword1);
								} else {
									Erros="两次输入密码不相同！";
			    					mHandler.sendEmptyMessage(1);
								}
						    }
					   };
					   mThread.start();
				}else {
			    	if (pd != null) {
			    		pd.dismiss();
					}
			    	Erros = getString(R.string.netsaveerro);
					mHandler.sendEmptyMessage(1);
				}
			}else {
					// When not logged in, Login is opened while this screen stays on the back
					// stack.
					startActivity(new Intent(this, Login.class));
			}
			
			break;
		}
	}

	/**
	 * Created on the main thread, so dialog, alert and toast calls run there. Messages carry no
	 * payload, so Erros must be set before each send.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 1 means an error: the alert shows Erros and the user stays on this screen.
			case 1:
		    	if (pd != null) {
					pd.dismiss();
				}
		    	if (mThread != null) {
		    		mThread.stop();
				}
				tool.Alter(RePasswordActivity.this, Erros);
				break;
			// Message 2 means success: the toast shows the text from getNetString(1), then Login
			// opens and this screen closes.
			case 2:
		    	if (pd != null) {
					pd.dismiss();
				}
		    	if (mThread != null) {
		    		mThread.stop();
				}
		    	Toast.makeText(RePasswordActivity.this,Erros, Toast.LENGTH_LONG).show();
				startActivity(new Intent(RePasswordActivity.this, Login.class));
				RePasswordActivity.this.finish();
				break;

			}
		}
	};
	
	/**
	 * Sends uid, oldPassword and newPassword through Tools.sendGetRequest with method "POST".
	 */
	private void apiCode(String uid, String oldPassword, String password) {
		String urls = ApiUtil.api_rePassword;
		Log.d("devlog", "Reg-->132");
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("oldPassword", oldPassword);
		params.put("newPassword", password);

		String codeRs = "";
		Log.d("devlog", "Reg-->142");
		try {
			codeRs = Tools.sendGetRequest(urls, params, "POST");
			Log.d("devlog", "Reg-->145:"+codeRs);
		} catch (Exception e1) {
			e1.printStackTrace();
			Erros="网络连接超时，请检查网络！";
			mHandler.sendEmptyMessage(1);
		}
		// The reply is read as JSON: status "1" becomes 1 and counts as success, while any other
		// status, e.g. "-5", shows the server's own "info" text.
		if (codeRs != null) {
			try {
				JSONObject jsonObject = new JSONObject(codeRs);
				int getNum = Integer.parseInt(jsonObject.getString("status"));
				if (getNum == 1) {
					Erros=getNetString( getNum);
					mHandler.sendEmptyMessage(2);
				} else {	
					Erros=jsonObject.getString("info");
					mHandler.sendEmptyMessage(1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Erros=getString(R.string.netsaveerro);
				mHandler.sendEmptyMessage(1);
			}
		}
	}
	/**
	 * 根据状态码返回提示信息
	 * @param i 状态码
	 * @return 提示信息，未知状态码时为null
	 */
	public String getNetString(int i) {
		// apiCode calls this only with status 1, so the other cases are not reached from this
		// class.
		String str = null;
		switch (i) {
		case 1:
			str = "修改成功!";
			break;
		case 0:
			str = "用户ID不能为空!";
			break;
		case -3:
			str = "两次输入的密码不一致!";
			break;
		case -4:
			str = "原密码不能为空!";
			break;
		case -5:
			str = "原密码错误!";
			break;
		case -6:
			str = "未知错误!";
			break;
		}
		return str;
	}
}
