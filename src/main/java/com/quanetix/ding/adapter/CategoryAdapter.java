/*
 * Feeds a grid or list of categories from two parallel arrays. icons sets the row count and
 * supplies the item value, and titles gives the label at the same index, so titles needs at least
 * as many entries as icons.
 */
package com.quanetix.ding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetix.ding.R;

public class CategoryAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private int[] icons;
	private String[] titles;

	public CategoryAdapter(Context context, int[] icons, String[] titles) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.icons = icons;
		this.titles = titles;
	}

	public String getText(int resId) {
		// Resources.getText returns a CharSequence; the cast works for plain strings but throws
		// ClassCastException for styled text resources.
		return (String) this.context.getResources().getText(resId);
	}

	@Override
	public int getCount() {
		return icons.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is the icon's drawable resource id, boxed as an Integer.
		return icons[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.category_item, parent, false);
		ImageView image = (ImageView) view
				.findViewById(R.id.category_item_image);
		image.setImageResource(this.icons[position]);
		TextView text = (TextView) view.findViewById(R.id.category_item_tev);
		text.setText(this.titles[position]);
		return view;
	}

}
