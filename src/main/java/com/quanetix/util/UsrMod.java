/*
 * Holds a snapshot of the signed-in user, read once from the private preferences store when the
 * object is built. An existing instance never sees later changes to that store, so fresh data
 * needs a new instance.
 */
package com.quanetix.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 当前用户, 构造时从"com.quanetix.ding"读取一次登录信息
 */
public class UsrMod {
	public boolean login;
	public String uid;
	public String username;
	public String nickname;
	public String mobile;
	public int rating;
	public int credit;
	/**
	 * 等级, 一个字母加数字, 如"D1"
	 */
	public String level;
	public String userimage;
	/**
	 * 第三方登录时为"qq"或"weibo", 帐号登录时为null
	 */
	public String type;

	public UsrMod(Context context) {
		SharedPreferences pf = context.getSharedPreferences(
				"com.quanetix.ding", Context.MODE_PRIVATE);
		// Missing keys give false, null or 0, so a user who has never signed in has login false,
		// uid null and rating 0.
		login = pf.getBoolean("login", false);
		uid = pf.getString("uid", null);
		username = pf.getString("username", null);
		nickname = pf.getString("nickname", null);
		mobile = pf.getString("mobile", null);
		rating = pf.getInt("rating", 0);
		credit = pf.getInt("credit", 0);
		level = pf.getString("level", null);
		userimage = pf.getString("userimage", null);
		type = pf.getString("type", null);
	}
}
