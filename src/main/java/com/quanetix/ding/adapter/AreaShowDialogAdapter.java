/*
 * Backs a dialog list of areas: each row inflates the dialog item layout and shows the "name"
 * value of the map at that position, one map per row, in list order.
 */
package com.quanetix.ding.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanetix.ding.R;

import java.util.ArrayList;
import java.util.Map;

public class AreaShowDialogAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater Inflater;
	private ArrayList<Map<String, String>> data = null;
	private Resources res;

	public AreaShowDialogAdapter(Context context,
			ArrayList<Map<String, String>> data) {
		this.context = context;
		Inflater = LayoutInflater.from(this.context);
		this.data = data;
		res = context.getResources();
	}

	@Override
	public int getCount() {
		// getCount reads the list directly, so the list given to the constructor must not be null.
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
		// A new row is inflated on every call and convertView is not reused; passing parent with
		// false gives the row its layout params without attaching it.
		View view = Inflater.inflate(R.layout.c_show_dialog_item, parent, false);
		TextView name = (TextView) view.findViewById(R.id.c_show_dialog_tev);
		name.setText(data.get(position).get("name"));
		Log.d("adapterlog", "AreaDialogAdapter-->name:"
				+ data.get(position).get("name"));

		return view;
	}

}
