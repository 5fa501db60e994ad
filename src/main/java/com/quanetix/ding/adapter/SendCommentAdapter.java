/*
 * Feeds a grid of exactly five square image slots, each width pixels on a side, for attaching
 * pictures to a comment. A slot backed by a non-null entry of data shows that entry's bitmap, and
 * every other slot shows the add-picture drawable. A null list passed in becomes an empty list, so
 * the size checks below never run on null.
 */
package com.quanetix.ding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quanetix.ding.R;
import com.quanetix.ding.beans.BitmapAndPath;

import java.util.LinkedList;

public class SendCommentAdapter extends BaseAdapter {
	private LayoutInflater Inflater;
	private Context context;
	private LinkedList<BitmapAndPath> data;
	private int width;

	public SendCommentAdapter(Context context,
			LinkedList<BitmapAndPath> bitMapData, int width) {
		this.context = context;
		this.width = width;
		Inflater = LayoutInflater.from(context);
		if(bitMapData!=null)
			data = bitMapData;
		else
			data=new LinkedList<BitmapAndPath>();
	}

	@Override
	public int getCount() {
		// The slot count is fixed at five whatever the list holds, so positions past its end give
		// null items and placeholder slots.
		return 5;
	}

	@Override
	public Object getItem(int position) {
		return (position < data.size()) ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = new ImageView(context);
		// The parent view is a list or grid, so the view needs AbsListView layout params; a fresh
		// ImageView is built for every call.
		view.setLayoutParams(new AbsListView.LayoutParams(width, width));
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		view.setImageResource(R.drawable.comment_send_img_add);
		// The placeholder is set first, so only a filled slot within data's range replaces it.
		if (position < data.size() && data.get(position) != null) {
			view.setImageBitmap(data.get(position).getBitmap());
		}
		return view;
	}

}
