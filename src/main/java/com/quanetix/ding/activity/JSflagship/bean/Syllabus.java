package com.quanetix.ding.activity.JSflagship.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程表的一天: 星期, 日期和当天的课程
 */
public class Syllabus {
	private String week;
	private String time;
	private ArrayList<String> course;

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Returns the stored list itself, not a copy, so callers share it with this object. It is null
	 * until setCourse is called.
	 */
	public List<String> getCourse() {
		return course;
	}

	public void setCourse(ArrayList<String> course) {
		this.course = course;
	}
}
