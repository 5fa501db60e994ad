// Stand-in for Umeng analytics' MobclickAgent: does nothing.
package com.umeng.analytics;

import android.content.Context;

/**
 * Every method here has an empty body; Umeng's MobclickAgent records and reports these analytics
 * calls.
 */
public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void setAutoLocation(boolean auto) {
	}

	public static void updateOnlineConfig(Context context) {
	}
}
