/*
 * Supplies the item views for an endless cover-flow carousel that cycles through four remote
 * images. getCount reports Integer.MAX_VALUE so the carousel seems to have no end. Each position
 * is reduced with a modulo onto the four-entry URL list, so the pictures repeat in order. Item
 * views are inflated from the layout once, sized to the constructor's width and the full height,
 * and then reused through the ViewHolder kept in their tag.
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

public class Show_word_twoAdapter extends FancyCoverFlowAdapter {
	/**
	 * getItem cycles through this six-entry array as i % 6, so position 13 returns the entry at
	 * index 1.
	 */
	private int[] images = { R.drawable.face, R.drawable.image2,
			R.drawable.image3, R.drawable.image4, R.drawable.image5,
			R.drawable.image5 };
	private LayoutInflater layoutInflater;
	private BitmapUtils bitmapUtils;
	private ArrayList<String> list;
	String aa = "http://e.hiphotos.baidu.com/image/pic/item/8435e5dde71190ef726a23decc1b9d16fdfa6019.jpg";
	String bb = "http://a.hiphotos.baidu.com/image/pic/item/c995d143ad4bd1131ba0013358afa40f4bfb0545.jpg";
	String cc = "http://e.hiphotos.baidu.com/image/pic/item/58ee3d6d55fbb2fbef3ce5134d4a20a44623dc98.jpg";
	String dd = "http://h.hiphotos.baidu.com/image/pic/item/7acb0a46f21fbe09acbe8a1a69600c338644add8.jpg";
	private int width;
	public Show_word_twoAdapter(Context context,int width) {
		this.width=width;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		bitmapUtils = new BitmapUtils(context);
		list = new ArrayList<String>();
		list.add(aa);
		list.add(bb);
		list.add(cc);
		list.add(dd);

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
			view = layoutInflater.inflate(R.layout.show_work_item, null);
			// -1 is MATCH_PARENT, so an item fills the carousel's height, and its width comes from
			// the constructor argument.
			view.setLayoutParams(new Gallery.LayoutParams(width, -1));
			viewHolder = new ViewHolder();
			viewHolder.tupian = (ImageView) view.findViewById(R.id.tupian);
			view.setTag(viewHolder);
		} else {
			view = reuseableView;
			viewHolder = (ViewHolder) view.getTag();
		}
		// With four URLs, position 6 gives 6 % 4 = 2 and shows the third URL, while positions 0, 4
		// and 8 all show the first. The view is reused, so BitmapUtils replaces whatever image it
		// held before.
		bitmapUtils.display(viewHolder.tupian, list.get(i%list.size()));
		return view;
	}

	public static class ViewHolder {
		public ImageView tupian;
	}
}
