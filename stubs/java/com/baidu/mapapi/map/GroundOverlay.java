// Stand-in for the Baidu map SDK's GroundOverlay.
package com.baidu.mapapi.map;

public class GroundOverlay extends Overlay {
	public GroundOverlay(MapView mapView) {
	}
}
