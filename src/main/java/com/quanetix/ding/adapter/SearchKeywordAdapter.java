/*
 * Supplies a list view with rows built from a list of string maps passed in by the caller, showing
 * each map's "name" entry in the text view of the search_keyword_item layout. The adapter keeps
 * the caller's list itself rather than a copy. Each item's position doubles as its id.
 */
package com.quanetix.ding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanetix.ding.R;

import java.util.ArrayList;
import java.util.Map;

public class SearchKeywordAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<Map<String, String>> kPoints;
	public SearchKeywordAdapter(Context context,
			ArrayList<Map<String, String>> kPoints) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.kPoints = kPoints;
	}

	@Override
	public int getCount() {
		return kPoints.size();
	}

	@Override
	public Object getItem(int position) {
		return kPoints.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call, without reusing convertView. Passing false lets the
		// list view attach the row itself while the parent still supplies layout params.
		View layout = inflater.inflate(R.layout.search_keyword_item, parent, false);
		TextView text=(TextView)layout.findViewById(R.id.search_item_tev);
		text.setText((String)kPoints.get(position).get("name"));
		return layout;
	}

}
