/*
 * Read-only record with getters only. sellPrice is a String, so it must be parsed before any
 * arithmetic; HairStyle reuses these fields unchanged.
 */
package com.quanetix.ding.activity.hairflagship.beans;

/**
 * 发型展示 (getFlagshipIndex 的 project)
 */
public class GridBeans {
	// 图片地址
	private String fileName;
	private String title;
	private String summary;
	private String sellPrice;
	private String content;

	public String getFileName() {
		return fileName;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getSellPrice() {
		return sellPrice;
	}

	public String getContent() {
		return content;
	}
}
