/*
 * Header image data whose bitmap the parent class decodes from its path, plus a JSON string; the
 * one-argument constructor leaves that string null.
 */
package com.quanetix.ding.beans;

public class IndexHeaderDataInfo extends BitmapAndPath {
	private String showPidJson;

	public IndexHeaderDataInfo(String path, String showPidJson) {
		super(path);
		this.showPidJson = showPidJson;
	}

	public IndexHeaderDataInfo(String path) {
		super(path);
	}

	public String getShowPidJson() {
		return showPidJson;
	}

	public void setShowPidJson(String showPidJson) {
		this.showPidJson = showPidJson;
	}
}
