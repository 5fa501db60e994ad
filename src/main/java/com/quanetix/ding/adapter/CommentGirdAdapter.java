/*
 * Grid adapter for one comment's image addresses. getView binds each cell through ImageLoader and
 * sets a click listener that starts CommentsImageShow with the whole address list and the tapped
 * index. The list is kept by reference, so changes the caller makes later show up after
 * notifyDataSetChanged.
 */
package com.quanetix.ding.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.CommentsImageShow;
import com.quanetix.myutil.imageadd.ImageLoader;

import java.util.ArrayList;

/**
 * 评论里的图片格子, 点击打开大图浏览
 */
public class CommentGirdAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater Inflater;
	private ArrayList<String> data;
	private ImageLoader imageLoader;

	public CommentGirdAdapter(Context context, ArrayList<String> data) {
		this.context = context;
		Inflater = LayoutInflater.from(context);
		this.data = data;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled cells are reused; a new one is inflated with a null parent, so layout
			// params on the item's root in XML are ignored.
			convertView = Inflater.inflate(R.layout.comment_img_item, null);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.comment_img_item_img);
		imageLoader.DisplayImage(data.get(position), img, false);
		// The listener is set on every bind because a recycled cell may now stand for another
		// position; position is final so the anonymous class can capture it.
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CommentsImageShow.class);
				// The receiving screen has to read these same two keys, data and img_position.
				intent.putStringArrayListExtra("data", data);
				intent.putExtra("img_position", position);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
