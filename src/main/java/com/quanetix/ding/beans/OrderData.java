/*
 * Serializable booking result; every field is a String with a getter only.
 */
package com.quanetix.ding.beans;

import java.io.Serializable;

/**
 * 订座成功返回的订单 (addReserveTableInfo 的 data)
 */
public class OrderData implements Serializable {
	private String orderNumber;
	// 秒
	private String dtime;
	private String reserveTime;
	// "1" 可去逛逛
	private String order;
	/**
	 * A String, so it must be parsed before any numeric use.
	 */
	private String personNum;
	// hall/room/both
	private String diningRoom;

	public String getOrderNumber() {
		return orderNumber;
	}

	public String getDtime() {
		return dtime;
	}

	public String getReserveTime() {
		return reserveTime;
	}

	public String getOrder() {
		return order;
	}

	public String getPersonNum() {
		return personNum;
	}

	public String getDiningRoom() {
		return diningRoom;
	}
}
