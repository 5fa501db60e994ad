/*
 * Shows one image per entry in a list of image locations, each loaded by xUtils BitmapUtils into a
 * cell inflated from adapter_gridview. The list is kept by reference, and cells reuse their
 * ImageView through a HolderView in the tag.
 */
package com.quanetix.ding.activity.flagship.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quanetix.ding.R;
import com.quanetix.util.LogUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
	private List<String> mFiles;
	private Context mContext;

	public GridViewAdapter(Context context, List<String> files) {
		if (mFiles != null) {
			mFiles.clear();
		}
		this.mFiles = files;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A null list passed to the constructor makes this throw.
		return mFiles.size();
	}

	@Override
	public Object getItem(int position) {
		return mFiles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView hv = null;
		if (convertView != null) {
			hv = (HolderView) convertView.getTag();
		} else {
			convertView = View.inflate(mContext, R.layout.adapter_gridview,
					null);
			hv = new HolderView();
			hv.iv = (ImageView) convertView
					.findViewById(R.id.iv_image_gridview);
			convertView.setTag(hv);
		}
		LogUtil.show("CommenAdapter", mFiles.get(position));
		// A fresh BitmapUtils for each cell, with no placeholder configured, loads the entry at
		// this position into the reused ImageView.
		BitmapUtils bitmap = new BitmapUtils(mContext);
		bitmap.display(hv.iv, mFiles.get(position));
		return convertView;
	}

	class HolderView {
		ImageView iv;
	}

}
