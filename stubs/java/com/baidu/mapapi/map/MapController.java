// Stand-in for the Baidu map SDK's MapController: keeps zoom and centre.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private boolean click;
	private float zoom;
	private GeoPoint center;

	public void enableClick(boolean click) {
		this.click = click;
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	public void setCenter(GeoPoint center) {
		this.center = center;
	}

	public void animateTo(GeoPoint center) {
		this.center = center;
	}
}
