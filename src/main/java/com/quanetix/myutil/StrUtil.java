/*
 * Tests whether a string is blank, counting the literal text null as blank, alongside null and the
 * empty string.
 */
package com.quanetix.myutil;

/**
 * 字符串工具
 */
public class StrUtil {

	/**
	 * null、""或接口返回的"null"都算空
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0 || str.equals("null");
	}
}
