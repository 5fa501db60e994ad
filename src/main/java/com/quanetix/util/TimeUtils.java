/*
 * Builds half-hour booking slots as "HH:mm" strings. Times are turned into minutes since midnight
 * and stepped by 30 from a start to an end, with 17:00 as the split between daytime and evening
 * lists.
 */
package com.quanetix.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 预订时间段, 每半小时一个, 格式"HH:mm"
 */
public class TimeUtils {
	/**
	 * 白天和晚上的分界
	 */
	private static final int NIGHT = 17 * 60;

	/**
	 * 白天: 从开门时间(如"10:00", "9:30")到17:00之前
	 */
	public static List<String> getMornStrs(String start) {
		// The end of 16:59 drops 17:00 from the daytime list; e.g. "9:30" gives 09:30 through
		// 16:30, 15 slots.
		return getTimes(getMinutes(start), NIGHT - 1);
	}

	/**
	 * 晚上: 从17:00到关门时间(如"23:00"), 含关门时间
	 */
	public static List<String> getNightStrs(String end) {
		// E.g. "23:00" gives 17:00 through 23:00, 13 slots; an end before 17:00 gives an empty
		// list.
		return getTimes(NIGHT, getMinutes(end));
	}

	private static List<String> getTimes(int from, int to) {
		List<String> list = new ArrayList<String>();
		// Slots keep the start's offset; e.g. a 10:15 start gives 10:15, 10:45 and so on, last
		// 16:45.
		for (int m = from; m <= to; m += 30) {
			list.add(String.format("%02d:%02d", m / 60, m % 60));
		}
		return list;
	}

	private static int getMinutes(String time) {
		String[] hm = time.trim().split(":");
		// The input needs both an hour and a minute part; e.g. " 10:00 " is trimmed and gives 600.
		return Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
	}
}
