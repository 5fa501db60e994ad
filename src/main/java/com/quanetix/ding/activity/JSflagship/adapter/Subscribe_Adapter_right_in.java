/*
 * Binds a list of strings to syllabus_itemright_in rows, writing each string into the row's name
 * view. Rows are reused through a ViewHolder kept in the view's tag. Subscribe_Adapter_right
 * builds one of these for each row's nested course list.
 */
package com.quanetix.ding.activity.JSflagship.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class Subscribe_Adapter_right_in extends BaseAdapter
{
	/**
	 * Kept by reference; its size is the row count and each position indexes it directly.
	 */
	private List<String> list_Designer;
	private Context context;
	private BitmapUtils bitmapUtils;
	private LayoutInflater layoutInflater;
	/**
	 * Starts at 0; setSelectedPosition only stores the value.
	 */
	private int selectedPosition = 0;

	public Subscribe_Adapter_right_in(Context context, List<String> List_Designer)
	{
		try
		{
			this.context = context;
			this.list_Designer = List_Designer;
			this.bitmapUtils = new BitmapUtils(context);
			this.layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public int getCount()
	{
		return list_Designer.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns null for every position; callers read the list directly.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public void setSelectedPosition(int position)
	{
		selectedPosition = position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder ViewHolder;
		if (convertView == null)
		{
			// Holder lookups run only for a newly inflated row.
			convertView = layoutInflater.inflate(R.layout.syllabus_itemright_in, null);
			ViewHolder = new ViewHolder();
			ViewHolder.name = (TextView) convertView.findViewById(R.id.name);
			ViewHolder.time = (TextView) convertView.findViewById(R.id.time);
			ViewHolder.room = (TextView) convertView.findViewById(R.id.room);

			convertView.setTag(ViewHolder);
		} else
		{
			ViewHolder = (ViewHolder) convertView.getTag();
		}
		// The name is set again on every call, so a recycled row shows its current string.
		ViewHolder.name.setText(list_Designer.get(position));
		return convertView;

	}

	public static class ViewHolder
	{
		public TextView name;
		public TextView time;
		public TextView room;

	}

}
