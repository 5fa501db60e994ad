package com.quanetix.ding.activity.MRflagship.bean;

/**
 * 门店分布的一家店
 */
public class Mdbean {
	/**
	 * No setters exist, so a newly created Mdbean returns null from every getter.
	 */
	private String name;
	private String address;
	// 图片地址
	private String path;

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getPath() {
		return path;
	}
}
