// Stand-in for the Tencent QQ SDK's UiError.
package com.tencent.tauth;

public class UiError {
	/**
	 * The QQ SDK's UiError also has errorCode and errorDetail; this stub has neither.
	 */
	public String errorMessage;
}
