/*
 * Shop record carried between screens through its Serializable marker; the nested Coordinate is
 * Serializable too, which Java serialization needs for that field. isReserve is an int, while
 * every other value is a String.
 */
package com.quanetix.ding.beans;

import java.io.Serializable;

/**
 * 可订座的店铺 (getFlagshipInfo), 以 SHOPDATA 传给订座页
 */
public class OnlineOrderData implements Serializable {
	private String name;
	private String address;
	private String district;
	private String coid;
	private String csid;
	private String pid;
	private String cid;
	// 0 不可订, 1 可订
	private int isReserve;
	// 营业时间 "HH:mm-HH:mm"
	private String reservetime;
	/**
	 * May be null, and its two Strings may be empty, so check them before parsing a position.
	 */
	private Coordinate coordinate;

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getDistrict() {
		return district;
	}

	public String getCoid() {
		return coid;
	}

	public String getCsid() {
		return csid;
	}

	public String getPid() {
		return pid;
	}

	public String getCid() {
		return cid;
	}

	public int getIsReserve() {
		return isReserve;
	}

	public String getReservetime() {
		return reservetime;
	}

	public Coordinate getCoordinate() {
		return coordinate;
	}
}
