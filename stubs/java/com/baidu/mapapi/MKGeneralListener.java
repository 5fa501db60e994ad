// Stand-in for the Baidu map SDK's MKGeneralListener.
package com.baidu.mapapi;

public interface MKGeneralListener {
	public void onGetNetworkState(int iError);

	public void onGetPermissionState(int iError);
}
