package com.quanetix.ding.activity.MRflagship.bean;

/**
 * 护理项目 (getFlagshipIndex / getFlagshipProject 的 project)
 */
public class Carebean {
	/**
	 * Plain data holder. Every field stays null until its setter runs, and no value is checked or
	 * trimmed here.
	 */
	private String title;
	private String content;
	// 图片地址
	private String fileName;
	/**
	 * summary and shortSummary are stored separately; neither is derived from content.
	 */
	private String summary;
	private String shortSummary;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getShortSummary() {
		return shortSummary;
	}

	public void setShortSummary(String shortSummary) {
		this.shortSummary = shortSummary;
	}
}
