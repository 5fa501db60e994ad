/*
 * Read-only booking result with getters only; implementing Serializable is what lets it be put
 * into an Intent or Bundle as one extra.
 */
package com.quanetix.ding.activity.hairflagship.beans;

import java.io.Serializable;

/**
 * 预约成功返回的订单 (addFlagshipReserveSalon 的 data)
 */
public class BookData implements Serializable {
	private String orderNumber;
	private String reserveTime;
	// "1" 可去逛逛
	private String order;

	public String getOrderNumber() {
		return orderNumber;
	}

	public String getReserveTime() {
		return reserveTime;
	}

	public String getOrder() {
		return order;
	}
}
