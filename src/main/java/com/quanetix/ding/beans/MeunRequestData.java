/*
 * Read-only dish record whose title, summary, price and file name are all Strings with getters
 * only, so the price must be parsed before any arithmetic.
 */
package com.quanetix.ding.beans;

/**
 * 旗舰店菜单的一道菜 (getFlagshipMenu)
 */
public class MeunRequestData {
	private String title;
	private String summary;
	private String sellPrice;
	private String fileName;

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getSellPrice() {
		return sellPrice;
	}

	public String getFileName() {
		return fileName;
	}
}
