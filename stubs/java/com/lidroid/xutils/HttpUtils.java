// Replacement for xUtils 2's HttpUtils: requests on a worker thread, callbacks on the main thread.
package com.lidroid.xutils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.NameValuePair;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpUtils {
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Returns nothing here, while xUtils returns an HttpHandler that can cancel the request. Only
	 * query-string parameters are sent, so a request body cannot be built.
	 */
	public <T> void send(final HttpRequest.HttpMethod method, final String url,
			final RequestParams params, final RequestCallBack<T> callBack) {
		new Thread() {
			@SuppressWarnings("unchecked")
			public void run() {
				try {
					StringBuilder query = new StringBuilder();
					if (params != null) {
						for (NameValuePair p : params.getQueryStringParams()) {
							// 空值不发
							if (p.getValue() == null) {
								continue;
							}
							query.append(query.length() == 0 ? "" : "&")
									.append(URLEncoder.encode(p.getName(), "UTF-8")).append("=")
									.append(URLEncoder.encode(p.getValue(), "UTF-8"));
						}
					}
					String path = url;
					if (query.length() > 0) {
						path += (url.indexOf('?') < 0 ? "?" : "&") + query;
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
					conn.setRequestMethod(method.name());
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					final int code = conn.getResponseCode();
					if (code / 100 != 2) {
						final String msg = conn.getResponseMessage();
						conn.disconnect();
						handler.post(new Runnable() {
							public void run() {
								callBack.onFailure(new HttpException(code + " " + msg), msg);
							}
						});
						return;
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
					in.close();
					conn.disconnect();
					final ResponseInfo<T> info = new ResponseInfo<T>((T) out.toString("UTF-8"));
					handler.post(new Runnable() {
						public void run() {
							callBack.onSuccess(info);
						}
					});
				} catch (final IOException e) {
					handler.post(new Runnable() {
						public void run() {
							callBack.onFailure(new HttpException(e.toString()), e.getMessage());
						}
					});
				}
			}
		}.start();
	}
}
