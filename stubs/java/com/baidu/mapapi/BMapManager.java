// Stand-in for the Baidu map SDK's BMapManager: no key check, the map is always ready, so the listener hears nothing.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public BMapManager(Context context) {
	}

	public boolean init(MKGeneralListener listener) {
		return true;
	}
}
