/*
 * Shows one row per Syllabus entry with its week and time, and nests inside each row a ListView of
 * that entry's course strings, driven by Subscribe_Adapter_right_in. Because the inner list lives
 * inside another list's row, setListViewHeightBasedOnChildren measures every inner row and sets
 * the inner ListView's height to their total, so all courses show without inner scrolling. A new
 * inner adapter is made on each bind.
 */
package com.quanetix.ding.activity.JSflagship.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.JSflagship.bean.Syllabus;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class Subscribe_Adapter_right extends BaseAdapter
{
	/**
	 * Kept by reference; its size is the row count.
	 */
	private List<Syllabus> list_Syllabus;
	private Context context;

	private LayoutInflater layoutInflater;

	public Subscribe_Adapter_right(Context context,List<Syllabus> List_Syllabus)
	{
		try
		{
			this.context = context;
			this.list_Syllabus = List_Syllabus;
			this.context = context;
			this.layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public int getCount()
	{
		return list_Syllabus.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns null for every position; row data is read from list_Syllabus directly.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder ViewHolder;
		if (convertView == null)
		{
			convertView = layoutInflater.inflate(R.layout.syllabus_itemright, null);
			ViewHolder = new ViewHolder();
			ViewHolder.week = (TextView) convertView.findViewById(R.id.week);
			ViewHolder.time = (TextView) convertView.findViewById(R.id.time);
			ViewHolder.mylistview = (ListView) convertView.findViewById(R.id.mylistview);
			convertView.setTag(ViewHolder);
		} else
		{
			ViewHolder = (ViewHolder) convertView.getTag();
		}
		ViewHolder.week.setText(list_Syllabus.get(position).getWeek());
		ViewHolder.time.setText(list_Syllabus.get(position).getTime());
		// Rebuilt on every bind from getCourse, so a recycled row's inner list shows the current
		// entry's courses.
		Subscribe_Adapter_right_in adapter = new Subscribe_Adapter_right_in(context, list_Syllabus.get(position).getCourse());
		ViewHolder.mylistview.setAdapter(adapter);
		// Clearing the divider sets its height to zero, so the height calculation below adds
		// nothing for dividers.
		ViewHolder.mylistview.setDivider(null);
		// Must follow setAdapter, because the height is computed from the adapter the ListView
		// currently holds.
		Subscribe_Adapter_right.setListViewHeightBasedOnChildren(ViewHolder.mylistview);
		return convertView;

	}

	public static class ViewHolder
	{
		public TextView week;
		public TextView time;
		public ListView mylistview;
	}

	/**
	 * Returns early when there is no adapter. Otherwise it adds up each row's measured height plus
	 * the dividers between rows: three rows of 40px with a zero divider give 120px.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView)
	{
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null)
		{
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++)
		{
			// Builds each row from scratch with no recycled view, so that every row can be
			// measured.
			View listItem = listAdapter.getView(i, null, listView);
			// Passing 0 means an UNSPECIFIED measure spec, so each row reports its natural height
			// whatever the width.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

}
