// Stand-in for ShareSDK: one Platform per name, keeping its account while the app runs.
package cn.sharesdk.framework;

import java.util.HashMap;

import android.content.Context;

public class ShareSDK {
	static HashMap<String, Platform> platforms = new HashMap<String, Platform>();
	static HashMap<String, HashMap<String, Object>> users = new HashMap<String, HashMap<String, Object>>();

	/** 设置平台 showUser 所报的用户资料，null 时报取消；平台从未授权开始 */
	public static void setUser(String platformName, HashMap<String, Object> user) {
		users.put(platformName, user);
		getPlatform(null, platformName).removeAccount();
	}

	/**
	 * Initialisation is a no-op here, unlike ShareSDK, which sets the SDK up with the app key.
	 */
	public static void initSDK(Context context) {
	}

	public static void initSDK(Context context, String appKey) {
	}

	public static void registerPlatform(Class<?> platform) {
	}

	public static void setConnTimeout(int timeout) {
	}

	public static void setReadTimeout(int timeout) {
	}

	public static Platform getPlatform(Context context, String name) {
		Platform plat = platforms.get(name);
		if (plat == null) {
			plat = new Platform(name);
			platforms.put(name, plat);
		}
		return plat;
	}
}
