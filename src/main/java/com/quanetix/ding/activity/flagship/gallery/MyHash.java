package com.quanetix.ding.activity.flagship.gallery;

import java.security.MessageDigest;

/**
 * 由图片地址得到缓存文件名 (md5 的十六进制)
 */
public class MyHash {

	public static String mixHashStr(String str) {
		try {
			// The 16-byte digest becomes 32 lowercase hex characters.
			byte[] b = MessageDigest.getInstance("MD5").digest(
					str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte x : b) {
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// If MD5 or UTF-8 is unavailable, falls back to the decimal hashCode, which is shorter
			// and may start with "-".
			return String.valueOf(str.hashCode());
		}
	}
}
