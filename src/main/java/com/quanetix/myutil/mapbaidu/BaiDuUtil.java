/*
 * Checks whether the GPS or network location provider is on, sends the user to the system settings
 * when it is not, and runs a Baidu LocationClient that copies each fix into the shared
 * mApplication.locData. The mApplication.isOpenLocation flag records that the listener and options
 * are already set, so only the first successful call registers them and later calls just restart
 * the client.
 */
package com.quanetix.myutil.mapbaidu;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.PrompDialog;
import com.quanetix.util.mApplication;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;

public class BaiDuUtil {
	public static boolean isLocation(Context context) {
		LocationManager locAlm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		return locAlm.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| locAlm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/**
	 * 打开位置服务设置页面，失败时打开系统设置页面
	 **/
	public static void openLocation(Context context) {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// The new-task flag lets the settings screen start from a Context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// Falls back to the general settings screen, and if that also fails the error is
			// ignored and nothing opens.
			intent.setAction(Settings.ACTION_SETTINGS);
			try {
				context.startActivity(intent);
			} catch (Exception ee) {

			}
		}
	}

	public static void setLocation(final Context context) {
		PrompDialog myDialog = new PrompDialog(context, R.style.DialogStyle,
				"提示", context.getString(R.string.loction_not_open)) {

			@Override
			public void setConfirm() {

				// Confirm opens the settings screens, while cancel does nothing here.
				openLocation(context);
			}

			@Override
			public void setCancel() {

			}
		};
		myDialog.show();
	}

	public static void Location(Context context, LocationClient mLocClient) {
		LocationData locData = null;
		locData = new LocationData();
		Log.d("tianfei", "进入Location");
		boolean isLocation = BaiDuUtil.isLocation(context);
		// With no provider enabled neither branch runs, so the client is left as it is.
		if (isLocation && !mApplication.isOpenLocation) {
			Log.d("tianfei", "进入Location1");
			mLocClient.registerLocationListener(new BDLocationListener() {

				public void onReceiveLocation(BDLocation location) {

					// Null fixes are skipped, so locData keeps its previous values.
					if (location != null) {
						Log.d("tianfei", "进入Location2");
						Log.d("tianfei", location.getLatitude() + ":"
								+ location.getLongitude());
						mApplication.locData.latitude = location.getLatitude();
						mApplication.locData.longitude = location
								.getLongitude();
						mApplication.locData.accuracy = location.getRadius();
						mApplication.locData.direction = location.getDirection();
					}
				}

				public void onReceivePoi(BDLocation poiLocation) {

				}
			});
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setCoorType("bd09ll");
			// Requests a fix every 5000 ms with GPS on, in the bd09ll coordinate type.
			option.setScanSpan(5000);
			mLocClient.setLocOption(option);
			if (!mLocClient.isStarted()) {
				mLocClient.start();
			}

			mApplication.isOpenLocation = true;
			Log.d("tianfei11", "开启定位!");
		} else if (isLocation && mApplication.isOpenLocation) {
			if (!mLocClient.isStarted()) {
				mLocClient.start();
			}

		}
	}

}
