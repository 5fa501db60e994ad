// Stand-in for the Baidu map SDK's MyLocationOverlay: the layer of the user's position, drawn by nothing.
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
	public MyLocationOverlay(MapView mapView) {
	}

	public void setData(LocationData data) {
	}

	public void enableCompass() {
	}

	/** 点中位置图标 */
	protected boolean dispatchTap() {
		return false;
	}
}
