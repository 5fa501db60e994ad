// Stand-in for the Baidu map SDK's MyLocationOverlay: keeps the position it shows.
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
	private LocationData data;
	private boolean compass;

	public MyLocationOverlay(MapView mapView) {
	}

	public void setData(LocationData data) {
		this.data = data;
	}

	public void enableCompass() {
		compass = true;
	}

	/** 点中位置图标 */
	protected boolean dispatchTap() {
		return false;
	}
}
