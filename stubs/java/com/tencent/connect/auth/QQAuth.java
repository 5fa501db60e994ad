// Stand-in for the Tencent QQ SDK's QQAuth; it shares one session with Tencent.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {
	/** QQAuth 与 Tencent 共用的会话 */
	static final QQToken session = new QQToken();

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth();
	}

	public boolean isSessionValid() {
		return session.isValid();
	}

	public void logout(Context context) {
		session.openId = null;
		session.accessToken = null;
		session.expireTime = 0;
	}

	public void setOpenId(Context context, String openId) {
		session.openId = openId;
	}

	/** expires: 到期时间(毫秒) */
	public void setAccessToken(String accessToken, String expires) {
		session.accessToken = accessToken;
		session.expireTime = Long.parseLong(expires);
	}

	public QQToken getQQToken() {
		return session;
	}
}
