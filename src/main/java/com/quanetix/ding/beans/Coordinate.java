/*
 * Serializable, so HairData and OnlineOrderData, which hold one, can be serialized as well; both
 * values are Strings and need parsing before use.
 */
package com.quanetix.ding.beans;

import java.io.Serializable;

/**
 * 店铺坐标: coordinateX 纬度, coordinateY 经度 (都可为空串)
 */
public class Coordinate implements Serializable {
	private String coordinateX;
	private String coordinateY;

	public String getCoordinateX() {
		return coordinateX;
	}

	public String getCoordinateY() {
		return coordinateY;
	}
}
