package com.quanetix.ding.activity.MRflagship.adapter;

import android.content.Context;

import com.quanetix.ding.activity.MRflagship.bean.projects;
import com.quanetix.ding.activity.hairflagship.adapter.EmployeeAdapter;

import java.util.List;

/**
 * 预约时选择项目, 格子同造型师
 */
public class projectsAdapter extends EmployeeAdapter {

	/**
	 * Each cell shows projects.toString(), the project name, with the stylist grid's red selection
	 * highlight.
	 */
	public projectsAdapter(Context context, List<projects> list) {
		super(context, list);
	}
}
