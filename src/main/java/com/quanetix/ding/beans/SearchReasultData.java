/*
 * Holds one search result with every field kept as text and only getters, so values arrive solely
 * through Gson filling the fields; price, marketPrice, flagship and profession match the map keys
 * that AfinalUtil reads when sorting and routing rows.
 */
package com.quanetix.ding.beans;

import java.util.List;

/**
 * 搜索结果，Gson按接口字段名解析；coordinate中的坐标也用本类（只有coordinateX、coordinateY）
 */
public class SearchReasultData {
	private String pid;
	private String cid;
	private String title;
	private String price;
	private String marketPrice;
	private String fileName;
	private String flagship;
	private String profession;
	/**
	 * AfinalUtil's distance code reads these as latitude (X) and longitude (Y) under the same
	 * names inside the coordinate JSON.
	 */
	private String coordinateX;
	private String coordinateY;
	private List<SearchReasultData> coordinate;

	public String getPid() {
		return pid;
	}

	public String getCid() {
		return cid;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFlagship() {
		return flagship;
	}

	public String getProfession() {
		return profession;
	}

	public String getCoordinateX() {
		return coordinateX;
	}

	public String getCoordinateY() {
		return coordinateY;
	}

	public List<SearchReasultData> getCoordinate() {
		return coordinate;
	}
}
