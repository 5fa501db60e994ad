// Stand-in for the Tencent QQ SDK's UserInfo: reports the user info a test has set.
package com.tencent.connect;

import org.json.JSONObject;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class UserInfo {
	public UserInfo(Context context, QQToken token) {
	}

	/**
	 * Sends no request and ignores the token.
	 */
	public void getUserInfo(final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				JSONObject info = Tencent.getUserInfo();
				if (info == null) {
					listener.onCancel();
				} else {
					listener.onComplete(info);
				}
			}
		});
	}
}
