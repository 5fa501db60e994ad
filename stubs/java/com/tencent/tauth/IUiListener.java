// Stand-in for the Tencent QQ SDK's IUiListener.
package com.tencent.tauth;

public interface IUiListener {
	public void onComplete(Object response);

	public void onError(UiError e);

	public void onCancel();
}
