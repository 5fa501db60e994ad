/*
 * Lets a signed-in user change their nickname on a single screen. Clicking the submit button shows
 * a progress dialog, then a background thread strips spaces from the input, validates it and, if
 * it passes, posts it to the server in apiCode. The worker hands results back through the static
 * Erros string and a message code to mHandler on the UI thread, which closes the dialog and shows
 * the text. Code 1 shows it as an alert and keeps the page open; code 2 shows a toast and finishes
 * the activity.
 */
package com.quanetix.ding.activity;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.TextView;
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

public class ReUserInfo extends Activity implements View.OnClickListener{
	private Tools tool=new Tools();
	/**
	 * Holds the text the UI thread will show. The worker sets it just before sending a message, so
	 * it must be written before each sendEmptyMessage.
	 */
	private static String Erros = "";
	private SharedPreferences pf;
	private UsrMod uifo;
	private Boolean HasNetWork;// 是否有网状态
	private ProgressDialog pd;
	private Thread mThread;
	private TextView userinfo_name;
	private EditText userinfo_nickname;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.revise_userinfo);
		pf = getSharedPreferences("com.quanetix.ding", Activity.MODE_PRIVATE);
		// Connectivity is checked only once, here. Later clicks use this stored result even if the
		// network changes while the screen is open.
		HasNetWork = Tools.CheckNetwork(ReUserInfo.this,getString(R.string.neterro));
		if(!HasNetWork){
			Toast.makeText(ReUserInfo.this, getString(R.string.netsaveerro), Toast.LENGTH_LONG).show();
		}
		uifo = new UsrMod(ReUserInfo.this);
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
	public void initView(){
		LinearLayout userinfo_back = (LinearLayout) findViewById(R.id.reise_userinfo_back);
		userinfo_back.setOnClickListener(this);
		userinfo_name=(TextView) findViewById(R.id.userinfo_name);
		// The header prefers a non-empty nickname, then a non-empty username, and otherwise shows
		// blank text.
		if(uifo.nickname!=null&&uifo.nickname.length()>=1){
			userinfo_name.setText(uifo.nickname);
		}else if(uifo.username!=null&&uifo.username.length()>=1){
			userinfo_name.setText(uifo.username);
		}else{
			userinfo_name.setText("");
		}
		userinfo_nickname=(EditText) findViewById(R.id.userinfo_nickname);
		Button userinfo_btn = (Button) findViewById(R.id.userinfo_btn);
		userinfo_btn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reise_userinfo_back:
			 this.finish();
			 break;
		case R.id.userinfo_btn:
			// Users who are not logged in are sent to the login screen instead of submitting.
			if(uifo.login){
				if(HasNetWork){
					pd = ProgressDialog.show(ReUserInfo.this, getString(R.string.tips),
							getString(R.string.tipswait));
					Thread mThread = new Thread() {
						@Override
						public void run() {
							// All spaces are removed before any check, so "a b" is validated and
							// sent as "ab", and input made only of spaces counts as empty.
							String nickname=userinfo_nickname.getText().toString().replace(" ","");
							boolean boo_old = Tools.matchCheck(nickname, 4);
							if (nickname==null||nickname.length()==0) {
								Erros="请输入您要修改的昵称！";
								mHandler.sendEmptyMessage(1);
							}else if(!boo_old){
								Erros = "您修改的昵称格式有误！";
								mHandler.sendEmptyMessage(1);
							} else{
								apiCode(uifo.uid,nickname);
							}
						}
					};
					mThread.start();
				}else{
					if (pd != null) {
						pd.dismiss();
					}
					Erros = getString(R.string.netsaveerro);
					mHandler.sendEmptyMessage(1);
				}
			}else{
				Intent intent = new Intent(ReUserInfo.this,Login.class);
    			startActivity(intent);
			}
			break;
		default:
			break;
		}

	}
	 private Handler mHandler=new Handler(){
	    	@Override
	    	public void handleMessage(Message msg) {
	    		// Codes 0 and 1 both close the dialog and show Erros in an alert. Code 2 marks
	    		// success: it shows a toast and closes the page.
	    		switch (msg.what) {
	    		case 0:
	    			if (pd != null) {
						pd.dismiss();
					}
					if (mThread != null) {
						mThread.stop();
					}
					tool.Alter(ReUserInfo.this, Erros);
	    			break;
	    		case 1:
	    			if (pd != null) {
						pd.dismiss();
					}
					if (mThread != null) {
						mThread.stop();
					}
					tool.Alter(ReUserInfo.this, Erros);
					break;
	    		case 2:
	    			if (pd != null) {
						pd.dismiss();
					}
					if (mThread != null) {
						mThread.stop();
					}
					Toast.makeText(ReUserInfo.this,Erros, Toast.LENGTH_LONG).show();
					ReUserInfo.this.finish();
					break;
	    		}
	    	}
	    };
	/**
	 * 提交新昵称到服务器，成功后保存到本地并关闭页面
	 */
	private void apiCode(String uid,String nickname) {
		// Runs on the worker thread, so the network call and JSON parsing stay off the UI thread.
		// It sends the change as the column/value pair "nickname" and the new name.
		String urls = ApiUtil.api_reUserInfo;
		Log.d("appdebug","Reg-->132");
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("column", "nickname");
		params.put("value", nickname);
		String codeRs = "";
		Log.d("appdebug", "Reg-->142");
		try {
			codeRs = Tools.sendGetRequest(urls, params,"POST");
			Log.d("appdebug", "Reg-->145:"+codeRs);
		} catch (Exception e) {
			e.printStackTrace();
			Erros = "网络连接超时，请检查网络！";
			mHandler.sendEmptyMessage(1);
			return;
		}
		// A null reply gets the same timeout message as an exception thrown by the request.
		if (codeRs != null) {
			try {
				JSONObject jsonObject = new JSONObject(codeRs);
				int getNum = Integer.parseInt(jsonObject.getString("status"));
				// On status 1 the new name is committed to preferences before message 2 closes the
				// page, so local data matches the server. Any other status shows the server's own
				// "info" text.
				if(getNum==1){
					Erros = getNetString(getNum);
					SharedPreferences.Editor editor = pf.edit();
					editor.putString("nickname", nickname);
					editor.commit();
					mHandler.sendEmptyMessage(2);
				}else{
					Erros=jsonObject.getString("info");
					mHandler.sendEmptyMessage(1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Erros=getString(R.string.netsaveerro);
				mHandler.sendEmptyMessage(1);
			}
		} else {
			Erros = "网络连接超时，请检查网络！";
			mHandler.sendEmptyMessage(1);
		}
	}
	/**
	 * Maps a numeric status to a fixed message and returns null for codes it does not list, for
	 * example 2. In this class it is called only with status 1, which gives the success text.
	 */
	public String getNetString(int status) {
		String result = null;
		switch (status) {
		case -1:
			result = "邮箱格式不正确!";
			break;
		case -2:
			result = "此邮箱已存在!";
			break;
		case -3:
			result = "短信发送失败!";
			break;
		case -4:
			result = "验证码过期!";
			break;
		case -5:
			result = "验证码错误!";
			break;
		case -6:
			result = "验证或绑定手机时未知错误!";
			break;
		case 1:
			result = "修改成功!";
			break;
		case 403:
			result = "非法操作!";
			break;
		case 0:
			result = "返回错误信息!";
			break;
		default:
			break;
		}
		return result;
	}
}
