/*
 * Base listener for QQ login and API callbacks. A successful response is cast to a JSONObject and
 * handed to doComplete, which does nothing here and is meant to be overridden. Errors and
 * cancellation each show a short toast using the context given at construction.
 */
package com.quanetix.myutil.qq;

import android.content.Context;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ接口的回调, 结果交给doComplete
 */
public class BaseUiListener implements IUiListener {
	private Context context;

	public BaseUiListener(Context context) {
		this.context = context;
	}

	@Override
	public void onComplete(Object response) {
		doComplete((JSONObject) response);
	}

	protected void doComplete(JSONObject values) {
	}

	@Override
	public void onError(UiError e) {
		Toast.makeText(context, "授权失败:" + e.errorMessage, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onCancel() {
		Toast.makeText(context, "授权已取消", Toast.LENGTH_SHORT).show();
	}
}
