// Stand-in for Baidu's LocationClient: reports the position in ding.lat / ding.lng when started.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;
	private Handler handler = new Handler(Looper.getMainLooper());

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public boolean isStarted() {
		return started;
	}

	/** 在主线程把当前位置报给所有监听者 */
	public void start() {
		started = true;
		final BDLocation location = new BDLocation(
				Double.parseDouble(System.getProperty("ding.lat", "22.543")),
				Double.parseDouble(System.getProperty("ding.lng", "114.058")));
		// One report per start, unlike Baidu's client, which keeps reporting fixes at the option's
		// scan span.
		handler.post(new Runnable() {
			public void run() {
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
