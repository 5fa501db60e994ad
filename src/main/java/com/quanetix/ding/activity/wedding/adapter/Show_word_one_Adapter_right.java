/*
 * Shows a list of rows, each made of an image loaded from a URL string in the supplied list and a
 * caption. Rows are inflated once and then reused, with their ImageView and TextView cached in a
 * ViewHolder kept as the view's tag. The list is held by reference: its size gives the row count,
 * and each position reads its own entry.
 */
package com.quanetix.ding.activity.wedding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class Show_word_one_Adapter_right extends BaseAdapter {
	private Context context;
	private List<String> list_carebean;
	private LayoutInflater layoutInflater;
	private BitmapUtils bitmapUtils;

	public Show_word_one_Adapter_right(Context context, List<String> list_typebean) {
		this.context = context;
		this.list_carebean = list_typebean;
		this.bitmapUtils = new BitmapUtils(context);
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list_carebean.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		View view = null;
		ViewHolder viewHolder = null;
		if (convertView == null) {
			view = layoutInflater.inflate(R.layout.show_work_one_right_item, null);
			viewHolder = new ViewHolder();
			viewHolder.product_img = (ImageView) view.findViewById(R.id.product_img);
			viewHolder.product_tv = (TextView) view.findViewById(R.id.product_tv);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		// position indexes the list directly, so it must lie in 0..size-1. BitmapUtils fetches the
		// image at that URL into the recycled ImageView.
		bitmapUtils.display(viewHolder.product_img, list_carebean.get(position));
		// Every row gets the same fixed caption, whichever URL entry it shows.
		viewHolder.product_tv.setText("巴黎春天-三亚");
		return view;
	}

	public static class ViewHolder {
		public ImageView product_img;
		public TextView product_tv;
	}

}
