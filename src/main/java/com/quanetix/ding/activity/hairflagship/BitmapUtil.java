package com.quanetix.ding.activity.hairflagship;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载图片, 在子线程里调用
 */
public class BitmapUtil {

	/**
	 * 返回图片的字节
	 */
	public static byte[] getBitmap(String url) throws Exception {
		// A blocking network call; it must run off the main thread.
		HttpURLConnection conn = (HttpURLConnection) new URL(url)
				.openConnection();
		// Waits up to 10 seconds to connect and up to 10 seconds for each read.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// Reads to end of stream, so the whole image is held in memory before returning.
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
		conn.disconnect();
		return out.toByteArray();
	}
}
