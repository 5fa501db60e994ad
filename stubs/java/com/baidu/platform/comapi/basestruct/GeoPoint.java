// Stand-in for the Baidu map SDK's GeoPoint: a point in micro-degrees; no map is drawn at it.
package com.baidu.platform.comapi.basestruct;

public class GeoPoint {
	/**
	 * Drops the coordinates; Baidu's GeoPoint keeps them.
	 */
	public GeoPoint(int latitudeE6, int longitudeE6) {
	}
}
