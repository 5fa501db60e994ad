/*
 * Confirmation screen for logging out. Tapping outside the dialog area or pressing the cancel
 * button only closes it. Confirm wipes the stored user profile, signs out any valid QQ and Sina
 * Weibo sessions, flags the main screen's red dot for refresh and clears the saved login
 * credentials. Session analytics are reported on resume and pause.
 */
package com.quanetix.ding;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.quanetix.ding.activity.BaseMainActivity;
import com.quanetix.util.UsrMod;
import com.quanetix.util.mApplication;
import com.umeng.analytics.MobclickAgent;

public class Exit extends Activity {

	private LinearLayout layout;
	private SharedPreferences pf;
	private UsrMod uifo;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_dialog);
		pf = getSharedPreferences("com.quanetix.ding", 0);
		uifo = new UsrMod(this);
		layout = (LinearLayout) findViewById(R.id.exit_layout);
		// Clicks inside the dialog body only show a hint, and the clickable layout consumes them,
		// so they never reach the touch handler that closes the screen.
		layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.exit_tips2), Toast.LENGTH_SHORT)
						.show();
			}
		});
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

	public boolean onTouchEvent(MotionEvent event) {// 按屏幕取消提示框
		finish();
		return true;
	}

	public void exitbutton1(View v) {// 点击取消按钮
		finish();
	}

	public void exitbutton0(View v) {// 点击确定按钮
		// The same editor is reused for the QQ token keys below, and each block is committed
		// separately.
		SharedPreferences.Editor editor = pf.edit();
		editor.putBoolean("login", false);
		editor.putString("uid", null);
		editor.putString("username", null);
		editor.putString("nickname", null);
		editor.putString("realname", null);
		editor.putString("email", null);
		editor.putInt("rating", 0);
		editor.putInt("credit", 0);
		editor.putInt("ptid", 0);
		editor.putInt("prid", 0);
		editor.putString("level", null);
		editor.putString("userimage", null);
		editor.putString("type", null);
		editor.commit();
		if (mApplication.mQQAuth.isSessionValid()) {
			// 通过该方法注销之前登陆的QQ账号。
			mApplication.mQQAuth.logout(this);
			editor.putString("pay_token", null);
			editor.putString("pf", null);
			editor.putString("openid", null);
			editor.putString("expires_in", null);
			editor.putString("pfkey", null);
			editor.putString("msg", null);
			editor.putString("access_token", null);
			editor.commit();

		}

		Platform sinaWeibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
		if (sinaWeibo.isValid()) {
			sinaWeibo.removeAccount();
		}
		// Static flag read by the main activity so that it refreshes its red-dot indicator after
		// the account change.
		BaseMainActivity.isRedDotHadChange = true;
		finish();
		// This still runs after finish(), which only schedules the activity to close, and it wipes
		// every key in the separate name_password store.
		SharedPreferences sp = getSharedPreferences("name_password",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor2 = sp.edit();
		editor2.clear().commit();
	}
}
