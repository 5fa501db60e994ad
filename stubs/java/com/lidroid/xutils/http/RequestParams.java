// Replacement for xUtils 2's RequestParams: the query-string parameters of a request.
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Has no body parameters, unlike xUtils'.
 */
public class RequestParams {
	private List<NameValuePair> queryStringParams = new ArrayList<NameValuePair>();

	public void addQueryStringParameter(String name, String value) {
		queryStringParams.add(new BasicNameValuePair(name, value));
	}

	public List<NameValuePair> getQueryStringParams() {
		return queryStringParams;
	}
}
