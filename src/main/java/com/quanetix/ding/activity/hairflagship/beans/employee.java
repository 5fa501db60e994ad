/*
 * Holds only a name; toString returns it, which may be null.
 */
package com.quanetix.ding.activity.hairflagship.beans;

/**
 * 门店的造型师/技师 (getFlagshipEmployee), 显示的是名字
 */
public class employee {
	private String name;

	@Override
	public String toString() {
		return name;
	}
}
