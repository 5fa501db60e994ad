// Stand-in for the Tencent QQ SDK's QQToken: the signed-in QQ account.
package com.tencent.connect.auth;

public class QQToken {
	String openId;
	String accessToken;
	/** 到期时间(毫秒) */
	long expireTime;

	boolean isValid() {
		return openId != null && openId.length() > 0 && accessToken != null
				&& accessToken.length() > 0 && System.currentTimeMillis() < expireTime;
	}
}
