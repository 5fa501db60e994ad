/*
 * Picks a writable root directory for saved files. It uses the external storage root when that
 * storage is mounted, otherwise a path under the data directory. The result always ends in a
 * slash, so callers can append a file name directly.
 */
package com.quanetix.myutil.imageadd;

import android.os.Environment;

/**
 * 存储卡工具
 */
public class CommonUtil {

	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * 有存储卡时为存储卡根目录, 否则为/data/data/, 以"/"结尾
	 */
	public static String getRootFilePath() {
		if (hasSDCard()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/";
		} else {
			return Environment.getDataDirectory().getAbsolutePath() + "/data/";
		}
	}
}
