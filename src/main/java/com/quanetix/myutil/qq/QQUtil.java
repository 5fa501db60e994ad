/*
 * Wraps the Tencent SDK for login, token restore and sharing, and keeps the SDK objects in static
 * fields of mApplication. Within this class only qqLogin creates mApplication.mTencent, which both
 * share methods use. qqLogin also saves the login response into the SharedPreferences that
 * qqDataInit reads back. Share results reach the user through toastMessage, which moves to the UI
 * thread and keeps at most one toast visible.
 */
package com.quanetix.myutil.qq;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.quanetix.util.mApplication;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QQUtil {
	// 腾讯认证AppID
	public final static String appID = "YOUR_QQ_APP_ID";
	/**
	 * Used to create the Tencent instance and to show the login toasts.
	 */
	Context context;
	private SharedPreferences pf;

	public QQUtil(Context context, SharedPreferences pf) {
		this.context = context;
		this.pf = pf;
	}

	/**
	 * QQ认证登入
	 * 
	 * @param activity
	 */
	public void qqLogin(final Activity activity) {

		// Each call creates a fresh instance and replaces the shared one.
		mApplication.mTencent = Tencent.createInstance(appID, context);
		mApplication.mTencent.login(activity, "get_simple_userinfo,add_topic",
				new IUiListener() {

					@Override
					public void onError(UiError arg0) {
						Toast.makeText(context, "UiError;" + arg0.toString(),
								Toast.LENGTH_LONG).show();
						Log.d("tianfei", arg0.toString());
					}

					@Override
					public void onComplete(Object arg0) {
						if (arg0 != null) {
							JSONObject response = (JSONObject) arg0;
							try {
								// All eight fields go into one editor. A missing key throws
								// JSONException before commit, so nothing from that response is
								// saved.
								SharedPreferences.Editor editor = pf.edit();
								editor.putString("ret", response
										.getString("ret"));
								editor.putString("pay_token",
										response.getString("pay_token"));
								editor.putString("pf", response.getString("pf"));
								editor.putString("openid",
										response.getString("openid"));
								editor.putString("expires_in",
										response.getString("expires_in"));
								editor.putString("pfkey",
										response.getString("pfkey"));
								editor.putString("msg", response.getString("msg"));
								editor.putString("access_token",
										response.getString("access_token"));

								editor.commit();
							} catch (JSONException e) {
								
								e.printStackTrace();
							}
						} else {
							Toast.makeText(context, "onComplete",
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onCancel() {
						Toast.makeText(context, "onCancel", Toast.LENGTH_LONG)
								.show();
					}
				});

	}

	/**
	 * 检查QQ认证时间
	 * 
	 * @param context
	 */
	public static void qqDataInit(Context context, SharedPreferences pf) {
		String openid = pf.getString("openid", "");
		// With the default of "0" a login that was never saved counts as expired. expires_in is
		// compared as an absolute time in milliseconds, and a non-numeric value throws
		// NumberFormatException.
		String expires_in = pf.getString("expires_in", "0");
		String access_token = pf.getString("access_token", "");

		boolean flag = false;
		if (System.currentTimeMillis() < Long.parseLong(expires_in)) {
			flag = true;
		}

		// Only an openid and token that are both present and not expired are restored to mQQAuth,
		// otherwise it is left untouched.
		if (openid.length() != 0 && access_token.length() != 0
				&& flag) {
			mApplication.mQQAuth.setOpenId(context, openid);
			mApplication.mQQAuth.setAccessToken(access_token, expires_in);

		}
	}
 

	/**
	 * Holds the last toast shown by toastMessage so the next message can cancel it.
	 */
	static Toast mToast;

	/**
	 * QQ分享
	 * 
	 * @param activity
	 * @param params
	 */
	public static void doShareToQQ(final Activity activity, final Bundle params,final QQShare mQQShare) {
		// The share is issued from a new background thread, and its callbacks go through
		// toastMessage, which posts back to the UI thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				mApplication.mTencent.shareToQQ(activity , params,
						new IUiListener() {

							@Override
							public void onCancel() {
								toastMessage(activity, "分享失败！");

							}

							@Override
							public void onComplete(Object response) {

								toastMessage(activity, "onComplete: " + response.toString());

							}

							@Override
							public void onError(UiError e) {
								toastMessage(activity, "onError: " + e.errorMessage, "e");

							}

						});
			}

		}).start();
	}
	
	public static void doShareToQzone(final Activity activity, final Bundle params) {
		// Same flow as doShareToQQ but aimed at Qzone, and it also relies on mApplication.mTencent
		// being set.
		new Thread(new Runnable() {

			@Override
			public void run() {
				mApplication.mTencent.shareToQzone(activity, params,
						new IUiListener() {
				
							@Override
							public void onCancel() {
								toastMessage(activity, "分享失败！");

							}

							@Override
							public void onComplete(Object response) {

								toastMessage(activity, "onComplete: " + response.toString());

							}

							@Override
							public void onError(UiError e) {
								toastMessage(activity, "onError: " + e.errorMessage, "e");

							}

						});

			}

		}).start();
	}
	
	
	
	
	
	public static final void toastMessage(final Activity activity, final String message,final String logLevel) {
		// Level "w" logs a warning and "e" logs an error, while anything else, null included, logs
		// a debug line.
		if("w".equals(logLevel)){
			Log.w("sdkDemo", message);
		}else if("e".equals(logLevel)){
			Log.e("sdkDemo", message);
		}else{
			Log.d("sdkDemo", message);
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Cancelling the previous toast keeps messages from queuing, so each new message
				// replaces the old one at once.
				if (mToast != null) {
					mToast.cancel();
					mToast = null;
				}
				mToast = Toast.makeText((Context)activity, message, Toast.LENGTH_SHORT);
				mToast.show();
			}
		});
	}
	public static final void toastMessage(final Activity activity, final String message) {
		toastMessage(activity, message, null);
	}
}
