/*
 * Shows a list of entries, one string map per row, each with a photo, a title and an intro both
 * taken from one "title" value, a price, a struck-through market price, a distance and two badges.
 * Rows reuse inflated views through a Holder kept in the view's tag. The shared ImageLoader
 * fetches each photo by its "fileName" value. remove drops one row and refreshes the list, and
 * clear empties the image cache and releases the list.
 */
package com.quanetix.ding.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.quanetix.myutil.AfinalUtil;
import com.quanetix.myutil.imageadd.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CategoryShowAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater Inflater;
	private List<Map<String, String>> data;
	private Map<String, String> dataMap;
	private ImageLoader mImageLoader;
	/**
	 * Holds the Holder of the row being bound; it is reassigned on every getView call, so it only
	 * applies during that call.
	 */
	Holder holder;

	public CategoryShowAdapter(Context context, List<Map<String, String>> data) {
		this.context = context;
		this.Inflater = LayoutInflater.from(this.context);
		// A null list is replaced with an empty one, so getCount and getItem work from the start.
		if (data != null) {
			this.data = data;
		} else {
			this.data = new ArrayList<Map<String, String>>();
		}
		mImageLoader = new ImageLoader(this.context);
	}

	/*
	 * 清理缓存
	 */
	public void clear() {
		// After this the list is null, so the adapter must not be bound or asked for its count
		// again.
		mImageLoader.clearCache();
		if (data != null) {
			data = null;
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// An empty list returns null for any position instead of an index error.
		return data.isEmpty() ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = Inflater.inflate(R.layout.category_show_item, null);
			holder = new Holder();
			holder.category_show_img = (ImageView) convertView
					.findViewById(R.id.category_show_img);
			holder.category_show_introduce = (TextView) convertView
					.findViewById(R.id.category_show_introduce);
			holder.category_show_title = (TextView) convertView
					.findViewById(R.id.category_show_title);
			holder.category_show_price = (TextView) convertView
					.findViewById(R.id.category_show_price);
			holder.category_show_price2 = (TextView) convertView
					.findViewById(R.id.category_show_price2);
			holder.category_show_recently = (TextView) convertView
					.findViewById(R.id.category_show_recently);
			holder.tag = (ImageView) convertView.findViewById(R.id.tag);
			holder.iv_flagship = (ImageView) convertView.findViewById(R.id.qijiandian);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.position = position;
		dataMap = data.get(position);
		// The placeholder goes in first so a recycled row never shows the previous row's photo
		// while the new one loads.
		holder.category_show_img.setImageResource(R.drawable.face);
		// The photo is only requested when the entry has a title, and the view is tagged with the
		// file name it is about to load.
		if (dataMap.get("title") != null) {
			holder.category_show_img.setTag(dataMap.get("fileName"));
			mImageLoader.DisplayImage(dataMap.get("fileName"),
					holder.category_show_img, false);
		}
		String flagShipName = dataMap.get("flagship");
		String profession = dataMap.get("profession");
		// The flagship badge shows when either "flagship" or "profession" has text, so a non-empty
		// profession alone is enough.
		if (TextUtils.isEmpty(flagShipName) && TextUtils.isEmpty(profession)) {
			holder.iv_flagship.setVisibility(View.GONE);
		} else {
			holder.iv_flagship.setVisibility(View.VISIBLE);
		}
		if (AfinalUtil.getSubStringS(dataMap.get("title")) != null) {
			holder.category_show_title.setText(AfinalUtil
					.getSubStringS(dataMap.get("title")));
		}
		if (AfinalUtil.getSubStringE(dataMap.get("title")) != null) {
			holder.category_show_introduce.setText(AfinalUtil
					.getSubStringE(dataMap.get("title")));
		}
		if (dataMap.get("price") != null) {

			holder.category_show_price.setText(dataMap.get("price"));

		}
		String marketPrice = dataMap.get("marketPrice");
		// A market price of "0" counts as none. For example "128" is shown as ￥128 with a
		// strike-through line, while "0" or a missing value hides the view.
		if (marketPrice != null && !marketPrice.equals("0")) {
			holder.category_show_price2.setText("￥" + marketPrice);
			holder.category_show_price2.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG); // 设置中间线

			holder.category_show_price2.setVisibility(View.VISIBLE);
		} else {
			holder.category_show_price2.setText(marketPrice);
			holder.category_show_price2.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG); // 设置中间线
			holder.category_show_price2.setVisibility(View.GONE);
		}
		// Distance text comes from AfinalUtil.getDistance; a missing or null "distance" hides the
		// view so a recycled row shows no old value.
		if (dataMap.containsKey("distance") && dataMap.get("distance") != null) {
			holder.category_show_recently.setText(AfinalUtil
					.getDistance(dataMap.get("distance")));
			holder.category_show_recently.setVisibility(View.VISIBLE);
		} else {
			holder.category_show_recently.setVisibility(View.GONE);
		}
		// Only the exact string "1" turns the tag badge on.
		if (dataMap.get("tag") != null && dataMap.get("tag").equals("1")) {
			holder.tag.setVisibility(View.VISIBLE);
		} else {
			holder.tag.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 删除指定位置的map
	 * 
	 * @param position
	 */
	public void remove(int position) {
		// Positions past the end are ignored, so with three rows position 3 does nothing. A
		// removal calls notifyDataSetChanged so the list redraws.
		if ((data.size() - 1) >= position) {
			data.remove(position);
			notifyDataSetChanged();
		}
	}
}
