/*
 * Sends a GET through one xUtils HttpUtils per instance and forwards either the body text to
 * onSuccess or the library's failure message to onFail.
 */
package com.quanetix.ding.request;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 异步请求, 结果在主线程回调
 */
public class Request {
	private HttpUtils http = new HttpUtils();

	public void requestGet(String url, RequestParams params,
			final HttpRequestCallBack callBack) {
		http.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						callBack.onSuccess(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Only the message text is passed on, not the HttpException itself.
						callBack.onFail(msg);
					}
				});
	}
}
