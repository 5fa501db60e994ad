package com.quanetix.ding.activity.hairflagship.beans;

import com.quanetix.ding.activity.MRflagship.bean.Shop;

/**
 * 评论页的门店标签 (getFlagshipComment 的 shop), 标签上显示店名
 */
public class Shopdata extends Shop {

	/**
	 * The tag label shows toString, so this must keep returning the shop name.
	 */
	@Override
	public String toString() {
		return getName();
	}
}
