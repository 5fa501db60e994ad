/*
 * Supplies the item views for an endless cover-flow carousel that cycles through two remote
 * images. getCount reports Integer.MAX_VALUE so the carousel appears to have no end. Every
 * position is folded back with a modulo onto a short collection, so the same pictures repeat in
 * turn. Each item view is inflated once, given a fixed width and full height, and then reused
 * through the ViewHolder stored in its tag.
 */
package com.quanetix.ding.activity.wedding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.wedding.view.FancyCoverFlowAdapter;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class Show_dress_twoAdapter extends FancyCoverFlowAdapter {
	/**
	 * getItem reads this six-entry array as i % 6, so position 8 returns the entry at index 2.
	 */
	private int[] images = { R.drawable.face, R.drawable.image2,
			R.drawable.image3, R.drawable.image4, R.drawable.image5,
			R.drawable.image5 };
	private LayoutInflater layoutInflater;
	private BitmapUtils bitmapUtils;
	private ArrayList<String> list;
	String aa = "http://g.hiphotos.baidu.com/image/pic/item/902397dda144ad342f674710d2a20cf430ad8549.jpg";
	String bb = "http://c.hiphotos.baidu.com/image/pic/item/e850352ac65c103839a60e55b0119313b17e8949.jpg";
    private int width;
	public Show_dress_twoAdapter(Context context, int width) {
		this.width=width;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		bitmapUtils = new BitmapUtils(context);
		list = new ArrayList<String>();
		list.add(aa);
		list.add(bb);

	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Integer getItem(int i) {
		return images[i % images.length];
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {
		View view = null;
		ViewHolder viewHolder = null;
		if (reuseableView == null) {
			view = layoutInflater.inflate(R.layout.show_dress_item, null);
			// -1 is MATCH_PARENT, so each item fills the carousel's height while its width is the
			// value passed to the constructor.
			view.setLayoutParams(new Gallery.LayoutParams(width, -1));
			viewHolder = new ViewHolder();
			viewHolder.tupian = (ImageView) view.findViewById(R.id.tupian);
			view.setTag(viewHolder);
		} else {
			view = reuseableView;
			viewHolder = (ViewHolder) view.getTag();
		}
		// With two URLs, position i shows list entry i % 2: even positions get the first image and
		// odd positions the second. BitmapUtils loads that image into the reused ImageView.
		bitmapUtils.display(viewHolder.tupian, list.get(i%list.size()));
		return view;
	}

	public static class ViewHolder {
		public ImageView tupian;
	}
}
