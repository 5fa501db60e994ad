/*
 * Holds one image address in fileName, exposed through a getter only.
 */
package com.quanetix.ding.activity.wedding.bean;

/**
 * 客片展示的一张作品, 来自首页数据的 project
 */
public class Zuopin_show {
	private String fileName;

	public String getFileName() {
		return fileName;
	}
}
