/*
 * Reads the subscriber ID and phone number from the telephony service. A missing permission is
 * caught and turned into null, and the phone number has a leading +86 country code removed.
 */
package com.quanetix.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 读取SIM卡信息, 没有权限或没有卡时为null
 */
public class SIMCardInfo {
	private TelephonyManager telephonyManager;
	/**
	 * 国际移动用户识别码
	 */
	public String IMSI;

	public SIMCardInfo(Context context) {
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// Throws SecurityException without the phone-state permission; the value can also be
			// null when no card is present.
			IMSI = telephonyManager.getSubscriberId();
		} catch (SecurityException e) {
			IMSI = null;
		}
	}

	/**
	 * 本机号码, 去掉"+86"
	 */
	public String getNativePhoneNumber() {
		String number;
		try {
			number = telephonyManager.getLine1Number();
		} catch (SecurityException e) {
			return null;
		}
		// E.g. +86 followed by 11 digits returns the 11 digits; a number with another prefix, or
		// null, is returned unchanged.
		if (number != null && number.startsWith("+86")) {
			number = number.substring(3);
		}
		return number;
	}
}
