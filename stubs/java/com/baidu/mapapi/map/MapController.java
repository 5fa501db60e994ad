// Stand-in for the Baidu map SDK's MapController: no map is drawn, so zoom and centre go nowhere.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	public void enableClick(boolean click) {
	}

	public void setZoom(float zoom) {
	}

	public void setCenter(GeoPoint center) {
	}

	public void animateTo(GeoPoint center) {
	}
}
