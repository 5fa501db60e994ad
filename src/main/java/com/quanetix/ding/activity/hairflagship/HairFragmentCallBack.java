/*
 * Declares two callbacks: one receives a list of loaded HairData, the other receives a district
 * code string.
 */
package com.quanetix.ding.activity.hairflagship;

import com.quanetix.ding.activity.hairflagship.beans.HairData;

import java.util.List;

public interface HairFragmentCallBack {
	// 回调，返回加载的数据
	public void callBack(List<HairData> datas);
	//回调，返回区域
	public void districtCallBack(String districtCode);
}
