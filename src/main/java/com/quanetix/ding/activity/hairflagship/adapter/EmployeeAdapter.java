package com.quanetix.ding.activity.hairflagship.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanetix.ding.R;

import java.util.List;

/**
 * 预约时选择造型师 (每格显示 toString), 选中的一格标红底
 */
public class EmployeeAdapter extends BaseAdapter {

	/**
	 * Elements may be any type; each cell shows the element's toString().
	 */
	private List<?> mList;
	private Context mContext;
	// -1 没有选中
	private int mPosition = -1;

	public EmployeeAdapter(Context context, List<?> list) {
		this.mContext = context;
		this.mList = list;
	}

	/**
	 * 更新选中的position
	 */
	public void updata(int position) {
		// Only one cell is highlighted at a time; -1 clears the highlight.
		this.mPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused, so both branches below must set the background and text
		// colour; otherwise a reused cell would keep its old highlight.
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.adapter_project_desinger, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_time_profw);
		tv.setText(mList.get(position).toString());
		if (position == mPosition) {
			tv.setBackgroundResource(R.drawable.circular_bead_check);
			// White text on the selected cell; other cells use opaque dark red (#ffbe0000).
			tv.setTextColor(Color.parseColor("#ffffffff"));
		} else {
			tv.setBackgroundResource(R.drawable.tv_border0);
			tv.setTextColor(Color.parseColor("#ffbe0000"));
		}
		return convertView;
	}
}
