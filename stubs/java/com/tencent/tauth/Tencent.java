// Stand-in for the Tencent QQ SDK's Tencent: login reports the account set by setAccount, else onCancel.
package com.tencent.tauth;

import org.json.JSONObject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQAuth;

public class Tencent {
	static JSONObject loginReply;
	static JSONObject userInfo;

	/** 设置登录所报的QQ账号(登录应答和用户资料)，null 时登录报取消；会话从未登录开始 */
	public static void setAccount(JSONObject loginReply, JSONObject userInfo) {
		Tencent.loginReply = loginReply;
		Tencent.userInfo = userInfo;
		new QQAuth().logout(null);
	}

	/** 用户资料，未设账号时为 null */
	public static JSONObject getUserInfo() {
		return loginReply == null ? null : userInfo;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void login(Activity activity, String scope, final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (loginReply == null) {
					listener.onCancel();
					return;
				}
				QQAuth auth = new QQAuth();
				auth.setOpenId(null, loginReply.optString("openid"));
				auth.setAccessToken(loginReply.optString("access_token"), String.valueOf(
						System.currentTimeMillis() + loginReply.optLong("expires_in") * 1000));
				listener.onComplete(loginReply);
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Sharing does nothing and never calls the listener here, unlike the QQ SDK, which opens QQ
	 * and reports the result to the listener.
	 */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
	}
}
