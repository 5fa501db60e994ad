/*
 * Shows each string of a fixed array as a text row with a divider below it, reusing row views
 * through a HolderView kept in the tag.
 */
package com.quanetix.ding.activity.flagship.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanetix.ding.R;

public class FragmentMoreAdapter extends BaseAdapter {
	private Context mContext;
	private String[] mStrs;

	public FragmentMoreAdapter(Context context, String[] strs) {
		this.mContext = context;
		this.mStrs = strs;
	}

	@Override
	public int getCount() {
		return mStrs.length;
	}

	@Override
	public Object getItem(int position) {
		return mStrs[position];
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
			convertView = View.inflate(mContext,
					R.layout.adapter_fragment_more, null);
			hv = new HolderView();
			hv.tv = (TextView) convertView.findViewById(R.id.tv_fragment_more);
			hv.view = convertView.findViewById(R.id.view);
			convertView.setTag(hv);
		}
		hv.tv.setText(mStrs[position]);
		// only the last row hides its divider
		if (position == mStrs.length - 1) {
			// Example: with three strings, only position 2 hides it; an empty array yields no
			// rows, so this never runs.
			hv.view.setVisibility(View.GONE);
		} else {
			// Set explicitly because a view recycled from the last row may arrive hidden.
			hv.view.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	static class HolderView {
		TextView tv;
		View view;
	}
}
