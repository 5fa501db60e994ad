/*
 * Callback pair that reports a result string through either onSuccess or onFail.
 */
package com.quanetix.ding.request;

public interface HttpRequestCallBack {

    void onSuccess(String result);

    void onFail(String result);
}
