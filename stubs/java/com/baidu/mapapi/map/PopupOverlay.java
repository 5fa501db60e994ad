// Stand-in for the Baidu map SDK's PopupOverlay: the popup view becomes a child of the map.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay {
	private MapView mapView;
	private View view;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.mapView = mapView;
	}

	/**
	 * Ignores point and offset, unlike Baidu's.
	 */
	public void showPopup(View view, GeoPoint point, int yOffset) {
		hidePop();
		this.view = view;
		if (view.getParent() == null) {
			mapView.addView(view);
		}
	}

	public void hidePop() {
		if (view != null) {
			mapView.removeView(view);
			view = null;
		}
	}
}
