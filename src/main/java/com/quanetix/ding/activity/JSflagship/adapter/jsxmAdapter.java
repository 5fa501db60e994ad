/*
 * Shows up to three Carebean entries as list rows, each with a remote image, a title, a summary
 * and a bottom divider line. Rows use the view-holder pattern: each newly inflated row caches its
 * child views in a ViewHolder stored as the row's tag, and recycled rows read that holder back.
 * The image is fetched through the xUtils BitmapUtils created with the adapter's context.
 */
package com.quanetix.ding.activity.JSflagship.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.MRflagship.bean.Carebean;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class jsxmAdapter extends BaseAdapter {
	Context context;
	List<Carebean> list;
	LayoutInflater inflater;
	BitmapUtils utils;

	public jsxmAdapter(Context context, List<Carebean> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		utils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		// Caps the row count at three, so a list of 5 shows 3 rows and a list of 2 shows 2;
		// getView and getItem therefore only see positions 0 to 2.
		return list.size() < 3 ? list.size() : 3;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means a fresh row, so the layout is inflated and its child views are
		// found once and kept in the holder; recycled rows skip the lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.js_no2list_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.imgjs);
			holder.title = (TextView) convertView.findViewById(R.id.js_title);
			holder.intro = (TextView) convertView.findViewById(R.id.contentjs);
			holder.line = (ImageView) convertView.findViewById(R.id.bootmline);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With the cap of three rows, position 2 is the last row, so its divider is hidden.
		if (2 == position) {
			holder.line.setVisibility(View.INVISIBLE);
		}
		// The image view is tagged with the current file name; for a null file name the background
		// is kept and no image is loaded.
		holder.img.setTag(list.get(position).getFileName());
		if (list.get(position).getFileName() != null) {
			holder.img.setBackground(null);
			utils.display(holder.img, list.get(position).getFileName());

		}
		String Name=list.get(position).getTitle();
		
		
		holder.intro.setText(list.get(position).getSummary());
		holder.title.setText(Name);
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		ImageView line;
		TextView title;
		TextView intro;
	}

}
