/*
 * Wraps blocking HTTP calls and small input checks. All four public request methods end in the
 * private request method, which URL-encodes the non-null parameters and either appends them to the
 * address (GET) or writes them as a form body (POST), then decodes the reply with the given
 * charset. Three of them fix the charset to UTF-8; sendPostRequest takes it as an argument and
 * passes the text on to a Handler instead of returning it. CheckNetwork and Alter need a Context
 * because they show a toast or a dialog.
 */
package com.quanetix.util;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 网络请求和输入检查. 请求都是同步的, 在线程中调用; 连接失败、超时或返回非2xx时抛出异常
 */
public class Tools {

	/**
	 * 检查网络, 没有网络时提示msg
	 */
	public static boolean CheckNetwork(Context context, String msg) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// An absent active network gives null, which is treated as offline just like a network
		// that exists but is not connected.
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			return true;
		}
		// Only the offline branch shows the toast, so a caller can simply stop on false without
		// telling the user again.
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		return false;
	}

	/**
	 * 格式检查 type: 0 手机号, 3 密码(6到18位), 4 昵称(1到16位汉字、字母、数字或下划线)
	 */
	public static boolean matchCheck(String str, int type) {
		// A null string fails every type instead of throwing inside Pattern.matches.
		if (str == null) {
			return false;
		}
		String regex;
		switch (type) {
		case 0:
			// Eleven digits that begin with 1: "13800000000" passes, while the ten-digit
			// "1380000000" fails.
			regex = "^1\\d{10}$";
			break;
		case 3:
			// Any characters except line terminators count, so "12345" (five characters) fails and
			// a nineteen-character string fails.
			regex = "^.{6,18}$";
			break;
		case 4:
			// \w covers ASCII letters, digits and underscore, and the range covers the common CJK
			// ideographs, so "叮<b>" fails on its angle brackets.
			regex = "^[\\u4e00-\\u9fa5\\w]{1,16}$";
			break;
		// Type codes without a case here, such as 1 or 2, fail for every input.
		default:
			return false;
		}
		// Pattern.matches already requires the whole string to match, so the ^ and $ anchors add
		// no further restriction.
		return Pattern.matches(regex, str);
	}

	/**
	 * 提示框
	 */
	public void Alter(Context context, String msg) {
		// The null listener leaves the 确定 button doing nothing but closing the dialog.
		new AlertDialog.Builder(context).setTitle("提示").setMessage(msg)
				.setPositiveButton("确定", null).show();
	}

	/**
	 * GET请求, 参数拼在地址后面
	 */
	public static String sendGetRequest(String url, Map<String, String> params)
			throws Exception {
		return request(url, params, false, "UTF-8");
	}

	/**
	 * method为"POST"(不分大小写)时以表单提交, 否则GET
	 */
	public static String sendGetRequest(String url, Map<String, String> params,
			String method) throws Exception {
		// equalsIgnoreCase is called on the literal, so a null method gives false and falls back
		// to GET instead of throwing.
		return request(url, params, "POST".equalsIgnoreCase(method), "UTF-8");
	}

	/**
	 * 旗舰店请求, 参数以表单提交
	 */
	public static String sendQjRequest(String url, Map<String, String> params)
			throws Exception {
		return request(url, params, true, "UTF-8");
	}

	/**
	 * 表单提交(如图片的Base64), 返回内容以消息22发给handler
	 */
	public static void sendPostRequest(Context context, String url,
			Map<String, String> params, String encoding, Handler handler)
			throws Exception {
		// Any failure in request propagates from here, so on error no message is sent.
		String back = request(url, params, true, encoding);
		// obtainMessage puts the reply text in obj, and the handler reads it on its own looper's
		// thread.
		handler.sendMessage(handler.obtainMessage(22, back));
	}

	private static String request(String url, Map<String, String> params,
			boolean post, String encoding) throws Exception {
		// 值为null的参数不发送
		StringBuilder query = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (param.getValue() != null) {
					// The & goes only between pairs, so a single parameter has no leading or
					// trailing separator.
					if (query.length() > 0) {
						query.append("&");
					}
					query.append(URLEncoder.encode(param.getKey(), encoding))
							.append("=")
							.append(URLEncoder.encode(param.getValue(), encoding));
				}
			}
		}
		// For POST the query stays out of the address and becomes the body; an empty query leaves
		// a GET address unchanged.
		if (!post && query.length() > 0) {
			// An address that already has a query gets & instead of a second ?.
			url = url + (url.indexOf("?") == -1 ? "?" : "&") + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url)
				.openConnection();
		// Each timeout is 10 s; exceeding either one throws a SocketTimeoutException out to the
		// caller.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			if (post) {
				byte[] body = query.toString().getBytes(encoding);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=" + encoding);
				// The length is the encoded byte count, not the character count, which is why the
				// body is converted with getBytes before the headers are set.
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			// For GET this call is where the request is actually sent, so a refused or timed-out
			// connection throws here.
			int code = conn.getResponseCode();
			// Any status outside 200–299 becomes an IOException carrying the code and the address,
			// so callers never parse an error page as data.
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// The body is read in 4 KB chunks and decoded only once it is complete, so a
			// multi-byte character split across two chunks still decodes correctly.
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return new String(bytes.toByteArray(), encoding);
		} finally {
			// disconnect runs on success and on every exception path, including the non-2xx throw.
			conn.disconnect();
		}
	}
}
