/*
 * Reuses EmployeeAdapter as it is; the only change is taking the list first and passing it on
 * after the context.
 */
package com.quanetix.ding.activity.hairflagship.adapter;

import android.content.Context;

import java.util.LinkedList;

/**
 * 评价时选择项目或造型师, 格子同预约时的造型师; 最后一格是 "+"
 */
public class project_desingerAdapter extends EmployeeAdapter {

	public project_desingerAdapter(LinkedList<String> list, Context context) {
		super(context, list);
	}
}
