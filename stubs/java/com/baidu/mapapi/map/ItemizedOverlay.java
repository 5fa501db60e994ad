// Stand-in for the Baidu map SDK's ItemizedOverlay: keeps its markers; onTap is the renderer's call.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private ArrayList<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
	}

	public void addItem(Item item) {
		items.add(item);
	}

	public void addItem(List<Item> items) {
		this.items.addAll(items);
	}

	public ArrayList<Item> getAllItem() {
		return new ArrayList<Item>(items);
	}

	public Item getItem(int index) {
		return items.get(index);
	}

	public void removeAll() {
		items.clear();
	}

	/** 点中第 index 个标记 */
	protected boolean onTap(int index) {
		return false;
	}

	/** 点中地图上标记以外的地方 */
	public boolean onTap(GeoPoint pt, MapView mapView) {
		return false;
	}
}
