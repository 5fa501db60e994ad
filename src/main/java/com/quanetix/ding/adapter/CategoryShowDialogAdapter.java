/*
 * Backs a dialog list of categories: each row shows the map's "name" plus a background icon that
 * getImg picks from the map's numeric "cid". Rows are inflated fresh on each call and use the same
 * item layout as the area dialog.
 */
package com.quanetix.ding.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetix.ding.R;

import java.util.ArrayList;
import java.util.Map;

public class CategoryShowDialogAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater Inflater;
	private ArrayList<Map<String, String>> data = null;
	private Resources res;

	public CategoryShowDialogAdapter(Context context,
			ArrayList<Map<String, String>> data) {
		this.context = context;
		Inflater = LayoutInflater.from(this.context);
		this.data = data;
		res = context.getResources();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = Inflater.inflate(R.layout.c_show_dialog_item, parent, false);
		ImageView image = (ImageView) view
				.findViewById(R.id.c_show_dialog_image);
		// "cid" must parse as an int, or Integer.parseInt throws NumberFormatException.
		image.setBackgroundResource(getImg(Integer.parseInt(data.get(position).get(
				"cid"))));
		TextView name = (TextView) view.findViewById(R.id.c_show_dialog_tev);
		name.setText(data.get(position).get("name"));
		return view;
	}

	/**
	 * Maps a category id to its icon, and any id without a case falls back to the "all" icon. For
	 * example 5 gives the film icon and 8 gives the "all" icon.
	 */
	public int getImg(int getCid) {

		int temp = 0;
		switch (getCid) {
		case 0:
			temp = R.drawable.all;
			break;
		case 3:
			temp = R.drawable.food;
			break;
		case 4:
			temp = R.drawable.dtv;
			break;
		case 5:
			temp = R.drawable.film;
			break;
		case 6:
			temp = R.drawable.lifeservice;
			break;
		case 7:
			temp = R.drawable.health;
			break;
		case 10:
			temp = R.drawable.feature_spot;
			break;

		default:
			temp = R.drawable.all;
			break;
		}
		return temp;

	}

}
