package com.quanetix.ding.activity.MRflagship.bean;

/**
 * 门店的服务项目 (getFlagshipProjectName), 显示的是名字
 */
public class projects {
	private String name;

	public String getName() {
		return name;
	}

	/**
	 * EmployeeAdapter shows this text in each cell, so a project with a null name shows an empty
	 * cell.
	 */
	@Override
	public String toString() {
		return name;
	}
}
