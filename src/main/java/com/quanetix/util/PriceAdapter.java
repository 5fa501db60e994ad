/*
 * Adapter for a package list whose rows are maps with title, remain and summary entries. getView
 * marks sold-out rows (remain equal to "0") and paints the selected row red with white text.
 * setSelectedIndex stores the selection, sends message 10 or 11 to the handler depending on stock,
 * and shows the package summary in the given TextView.
 */
package com.quanetix.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanetix.ding.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 套餐列表. 选中一个套餐时通知handler: 可以购买的发消息11(arg1为位置), 已售完(remain为"0")的发消息10(arg2为-1)
 */
public class PriceAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Map<String, String>> points;
	private Handler handler;
	private TextView pricesumary;
	/**
	 * -1 means nothing is selected, so no row matches it.
	 */
	private int selectedIndex = -1;

	public PriceAdapter(Context context, ArrayList<Map<String, String>> points,
			Handler handler, TextView pricesumary) {
		this.context = context;
		this.points = points;
		this.handler = handler;
		this.pricesumary = pricesumary;
	}

	/**
	 * The adapter does not redraw itself here, so the caller must refresh the list for the new
	 * highlight to appear.
	 */
	public void setSelectedIndex(int position) {
		selectedIndex = position;
		// A sold-out package sends 10 with arg1 0 and arg2 -1; any other, including one with no
		// remain entry, sends 11 with arg1 as the position.
		if ("0".equals(points.get(position).get("remain"))) {
			handler.sendMessage(handler.obtainMessage(10, 0, -1));
		} else {
			handler.sendMessage(handler.obtainMessage(11, position, 0));
		}
		// The summary is shown whether or not the package can be bought.
		pricesumary.setText(points.get(position).get("summary"));
	}

	@Override
	public int getCount() {
		return points.size();
	}

	@Override
	public Object getItem(int position) {
		return points.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.priceslist, parent, false);
		}
		TextView title = (TextView) convertView.findViewById(R.id.pricetitle);
		Map<String, String> map = points.get(position);
		// Only the exact string "0" counts as sold out; a missing remain entry shows as available.
		if ("0".equals(map.get("remain"))) {
			title.setText(map.get("title") + " (已售完)");
		} else {
			title.setText(map.get("title"));
		}
		// 选中的套餐红底白字
		if (position == selectedIndex) {
			title.setBackgroundColor(0xffbe0000);
			title.setTextColor(Color.WHITE);
		} else {
			title.setBackgroundColor(Color.WHITE);
			title.setTextColor("0".equals(map.get("remain")) ? Color.GRAY
					: Color.BLACK);
		}
		return convertView;
	}
}
