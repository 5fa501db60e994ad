/*
 * Read-only comment record with getters and no setters. Every value is kept as a String, including
 * score and the second-based timestamps, so callers must parse numbers themselves.
 */
package com.quanetix.ding.activity.hairflagship.beans;

/**
 * 旗舰店首页的评论 (getFlagshipIndex 的 comment)
 */
public class CommentBeans {
	private String reply;
	// 秒
	private String rtime;
	private String logo;
	// "1" 匿名
	private String anonymous;
	private String username;
	private String content;
	/**
	 * Stays null if never assigned, so check it before iterating.
	 */
	private String[] file;
	// 秒
	private String dtime;
	private String score;
	private String projectName;
	private String employeeName;

	public String getReply() {
		return reply;
	}

	public String getRtime() {
		return rtime;
	}

	public String getLogo() {
		return logo;
	}

	public String getAnonymous() {
		return anonymous;
	}

	public String getUsername() {
		return username;
	}

	public String getContent() {
		return content;
	}

	public String[] getFile() {
		return file;
	}

	public String getDtime() {
		return dtime;
	}

	public String getScore() {
		return score;
	}

	public String getProjectName() {
		return projectName;
	}

	public String getEmployeeName() {
		return employeeName;
	}
}
