/*
 * Callback contract with two methods: one takes a list of OnlineOrderData, the other one string.
 */
package com.quanetix.ding.listener;

import com.quanetix.ding.beans.OnlineOrderData;

import java.util.List;

public interface FragmentCallBack {
	public void callBack(List<OnlineOrderData> cartData);
	public void districtCallBack(String all);
}
