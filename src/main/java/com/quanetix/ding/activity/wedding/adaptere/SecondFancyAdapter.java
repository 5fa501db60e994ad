/*
 * Supplies the item views for an endless cover-flow carousel. Each item is an image with a caption
 * overlay, and the images come from a fixed list of URLs. getCount reports Integer.MAX_VALUE, and
 * getItem, getItemId and getCoverFlowItem all reduce the position modulo the list size, so the
 * images repeat in a cycle. Views are inflated at the constructor's width and height once and then
 * reused through the ViewHolder in their tag.
 */
package com.quanetix.ding.activity.wedding.adaptere;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.wedding.view.FancyCoverFlowAdapter;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class SecondFancyAdapter extends FancyCoverFlowAdapter {
	private LayoutInflater layoutInflater;
	private BitmapUtils bitmapUtils;
	private ArrayList<String> list;
	int width1;
	int height1;
	String aa = "http://g.hiphotos.baidu.com/image/pic/item/902397dda144ad342f674710d2a20cf430ad8549.jpg";
	String bb = "http://c.hiphotos.baidu.com/image/pic/item/e850352ac65c103839a60e55b0119313b17e8949.jpg";

	public SecondFancyAdapter(Context context,int width1,int height1) {
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		bitmapUtils = new BitmapUtils(context);
		// The list holds six entries that alternate between two URLs, so the cycle length is 6
		// while only two distinct pictures appear.
		list = new ArrayList<String>();
		list.add(aa);
		list.add(bb);
		list.add(aa);
		list.add(bb);
		list.add(aa);
		list.add(bb);
		this.width1=width1;
		this.height1=height1;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public String getItem(int i) {
		return list.get(i % list.size());
	}

	@Override
	public long getItemId(int i) {
		// Ids run from 0 to 5. For example, position 7 gives 7 % 6 = 1, which is the second URL.
		return i % list.size();
	}

	@SuppressLint("NewApi")
	@Override
	public View getCoverFlowItem(int position, View reuseableView,
			ViewGroup viewGroup) {
		View view = null;
		ViewHolder viewHolder = null;
		if (reuseableView == null) {
			view = layoutInflater.inflate(R.layout.veil_item, null);
			view.setLayoutParams(new Gallery.LayoutParams(width1,height1));
			viewHolder = new ViewHolder();
			viewHolder.tupian = (ImageView) view.findViewById(R.id.veil_show);
			viewHolder.wenzi = (TextView) view.findViewById(R.id.veil_intro);
			// The caption's background is made partly see-through (alpha 200 of 255) only when the
			// view is inflated, because a reused view keeps the altered drawable. The layout must
			// give veil_intro a background, or getBackground returns null and this line throws.
			viewHolder.wenzi.getBackground().setAlpha(200);
			view.setTag(viewHolder);
		} else {
			view = reuseableView;
			viewHolder = (ViewHolder) view.getTag();
		}
		// A null entry is skipped, and the reused ImageView then keeps its previous image.
		if (list.get(position% list.size()) != null) {
			bitmapUtils.display(viewHolder.tupian,
					list.get(position % list.size()));
		}
		return view;
	}

	public static class ViewHolder {
		public ImageView tupian;
		public TextView wenzi;
	}
}
