package com.quanetix.ding.activity.MRflagship.bean;

/**
 * 门店
 */
public class Shop {
	/**
	 * Both csid and name stay null until their setters are called.
	 */
	private String csid;
	private String name;

	public String getCsid() {
		return csid;
	}

	public void setCsid(String csid) {
		this.csid = csid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
