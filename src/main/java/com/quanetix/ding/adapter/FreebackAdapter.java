/*
 * Shows a feedback conversation below a prompt row: position 0 shows the prompt text, and each
 * later position p shows the message map at index p - 1. Messages with isReply "1" use the left
 * layout and all others use the right one. Every row is inflated fresh.
 */
package com.quanetix.ding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.quanetix.myutil.AfinalUtil;
import com.quanetix.myutil.imageadd.ImageLoader;
import com.quanetix.util.UsrMod;

import java.util.HashMap;
import java.util.LinkedList;

public class FreebackAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater Inflater;
	private LinkedList<HashMap<String, String>> data;
	private HashMap<String, String> map;
	private TextView content, timev;
	private ImageLoader image;
	private UsrMod user;
	private View view;
	private String tev;

	public FreebackAdapter(Context context,
			LinkedList<HashMap<String, String>> data) {
		this.context = context;
		Inflater = LayoutInflater.from(context);
		if (data != null) {
			this.data = data;
		} else {
			this.data = new LinkedList<HashMap<String, String>>();
		}
		image = new ImageLoader(context);
		user = new UsrMod(context);
		// The prompt starts as the load string resource until setTev replaces it.
		tev = context.getString(R.string.load);
	}

	/**
	 * Only stores the text; the prompt row shows it the next time that row is bound, for example
	 * after notifyDataSetChanged.
	 */
	public void setTev(String tev) {
		this.tev = tev;
	}

	@Override
	public int getCount() {
		return data.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? "" : data.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position != 0) {
			map = data.get(position - 1);
			// Only an exact "1" counts as a reply; a missing or null isReply falls through to the
			// right layout.
			if (map.containsKey("isReply") && map.get("isReply") != null && map.get("isReply").equals("1")) {// 管理员发来的消息
				view = Inflater.inflate(R.layout.freeback_item_left, null);
				content = (TextView) view
						.findViewById(R.id.freeback_right_content);
				timev = (TextView) view.findViewById(R.id.freeback_right_time);
				// dtime is in seconds and is scaled to milliseconds for AfinalUtil.showTime; a
				// missing dtime makes Long.valueOf throw.
				timev.setText(AfinalUtil.showTime(Long.valueOf(map.get("dtime")) * 1000));
				content.setText(map.get("content"));
			} else {// 普通用户发来的消息
				// Both layouts use the same view ids, so the same lookups fill in either one.
				view = Inflater.inflate(R.layout.freeback_item_right, null);
				content = (TextView) view
						.findViewById(R.id.freeback_right_content);
				timev = (TextView) view.findViewById(R.id.freeback_right_time);
				timev.setText(AfinalUtil.showTime(Long.valueOf(map.get("dtime")) * 1000));
				content.setText(map.get("content"));
			}
		} else {
			view = Inflater.inflate(R.layout.prompt, null);
			TextView prompt_tev = (TextView) view.findViewById(R.id.prompt_tev);
			prompt_tev.setText(tev);
		}
		return view;
	}

}
