// Stand-in for the Baidu location SDK's LocationClientOption: the stand-in's fix needs no options.
package com.baidu.location;

public class LocationClientOption {
	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}
}
