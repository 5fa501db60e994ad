/*
 * Fetches a user's feedback history from the feedback endpoint and submits new feedback to it.
 * Results go back by two routes: getFreebackList returns a list of string maps to its caller,
 * while setFreeback reports success or failure as a Message on the handler given at construction.
 * Both calls run the request and parse the JSON reply on the calling thread, and let any request
 * or parsing exception reach the caller.
 */
package com.quanetix.ding.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.quanetix.myutil.AfinalUtil;
import com.quanetix.myutil.ApiUtil;
import com.quanetix.util.Tools;

import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FreebackHelper {

	Context context;
	Handler handler;

	public FreebackHelper(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	public LinkedList<HashMap<String, String>> getFreebackList(String uid)
			throws Exception {

		LinkedList<HashMap<String, String>> list = new LinkedList<HashMap<String, String>>();

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("uid", uid);

		// Replies without a "data" key make getString throw a JSONException, which reaches the
		// caller instead of producing an empty list.
		String saveBack = Tools.sendGetRequest(ApiUtil.api_getFreebacks, param,
				"post");
		JSONObject jsonObject = new JSONObject(saveBack);
		String data = jsonObject.getString("data");
		// A "data" string of five characters or fewer, such as "[]" or "null", is not parsed at
		// all and yields an empty list.
		if (data != null && data.length() > 5) {
			JSONArray array = new JSONArray(data);
			int arrayL = array.length();
			for (int i = 0; i < arrayL; i++) {
				JSONObject d = array.getJSONObject(i);
				// Entries without "content" are skipped, so the list can be shorter than the
				// array.
				if (d.has("content")) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("content", AfinalUtil.getJsonToString(d, "content"));
					map.put("dtime", AfinalUtil.getJsonToString(d, "dtime"));
					map.put("isReply",
							AfinalUtil.getJsonToString(d, "isReply"));
					list.add(map);
				}
			}
			return list;
		} else {
			return list;
		}
	}

	public void setFreeback(String uid, String content) throws Exception {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("content", content);
		param.put("uid", uid);

		String saveBack = Tools.sendGetRequest(ApiUtil.api_addFreeback, param,
				"post");
		JSONObject jsonObject = new JSONObject(saveBack);
		// On status "1" the message has what=1 with the submitted content as obj; on any other
		// status it has what=0 with the server's "info" text.
		if (jsonObject.getString("status").equals("1")) {
			Message msg = handler.obtainMessage(1,
					content);
			handler.sendMessage(msg);
		} else {
			Message msg = handler.obtainMessage(0,
					jsonObject.getString("info"));
			handler.sendMessage(msg);
		}
	}
}
