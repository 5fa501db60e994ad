package com.quanetix.ding.activity.MRflagship.bean;

/**
 * 项目分类 (getFlagshipProject 的 type), id 作为 pcid 请求该类项目
 */
public class CareTypebean {
	/**
	 * Both fields stay null until their setters run; nothing here checks or trims them.
	 */
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
