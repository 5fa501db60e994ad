/*
 * Binds HairStyle items to rows of R.layout.hairstyle_item, loading each item's image through
 * ImageLoader and filling in the title, the content and a "￥"-prefixed sell price. The image size
 * is worked out once, when a row is inflated, from the width passed to the constructor. Recycled
 * rows keep that size and only rebind text and image.
 */
package com.quanetix.ding.activity.hairflagship.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.hairflagship.beans.HairStyle;
import com.quanetix.myutil.imageadd.ImageLoader;

import java.util.List;

/**
 * 功能：理发发型列表适配器
 */
public class HairStyleAdapter extends BaseAdapter {
	private Context context;
	private List<HairStyle> list;
	ImageLoader imageLoader;
	private int width = 0;//设备的宽度
	
	public HairStyleAdapter(Context context, List<HairStyle> list, int width) {
		this.context = context;
		this.list = list;
		this.width = width;
		imageLoader = new ImageLoader(context);
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.hairstyle_item, null);
			holder.top_img = (ImageView) convertView.findViewById(R.id.hairstyle_item_img);
			// The cast assumes the image's parent in the layout is a LinearLayout; any other
			// parent type throws ClassCastException.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.top_img.getLayoutParams();
			// Two tiles share the width after 40 px is taken off, with a 3:2 aspect. For a width
			// of 720: (720-40)/2 = 340 wide and 340*2/3 = 226 high, using integer division.
			params.width = (width - 40)/2;
			params.height = params.width*2/3;
			holder.top_img.setLayoutParams(params);
			holder.title_text = (TextView) convertView.findViewById(R.id.hairstyle_item_title);
			holder.content_text = (TextView) convertView.findViewById(R.id.hairstyle_item_content);
			holder.price_text = (TextView) convertView.findViewById(R.id.hairstyle_item_price);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		
		// This runs on every bind, so a recycled row's ImageView is pointed at the new item's file
		// name.
		imageLoader.DisplayImage(list.get(position).getFileName(), holder.top_img, false);
		holder.title_text.setText(list.get(position).getTitle());
		holder.content_text.setText(list.get(position).getContent());
		holder.price_text.setText("￥" + list.get(position).getSellPrice());
		
		return convertView;
	}
	
	class Holder{
		ImageView top_img;
		TextView title_text, content_text, price_text;
	}
}
