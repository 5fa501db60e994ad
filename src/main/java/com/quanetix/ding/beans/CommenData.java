/*
 * Read-only comment record; timestamps, score and the anonymous flag are Strings that need parsing
 * or text comparison.
 */
package com.quanetix.ding.beans;

import java.util.List;

/**
 * 旗舰店食客点评 (getFlagshipComment)
 */
public class CommenData {
	private String nickname;
	// 秒, "0" 为无
	private String dtime;
	private String atime;
	private String content;
	private String score;
	// "0" 匿名
	private String anonymous;
	private String reply;
	private String rtime;
	/**
	 * A List here, where CommentBeans uses String[]; it stays null if never assigned.
	 */
	private List<String> files;

	public String getNickname() {
		return nickname;
	}

	public String getDtime() {
		return dtime;
	}

	public String getAtime() {
		return atime;
	}

	public String getContent() {
		return content;
	}

	public String getScore() {
		return score;
	}

	public String getAnonymous() {
		return anonymous;
	}

	public String getReply() {
		return reply;
	}

	public String getRtime() {
		return rtime;
	}

	public List<String> getFiles() {
		return files;
	}
}
