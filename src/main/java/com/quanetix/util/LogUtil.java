/*
 * Writes a debug log line, substituting the text null for a null message.
 */
package com.quanetix.util;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtil {

	/**
	 * msg可以为null(接口返回的内容常为null), Log本身不接受null
	 */
	public static void show(String tag, String msg) {
		Log.d(tag, msg == null ? "null" : msg);
	}
}
