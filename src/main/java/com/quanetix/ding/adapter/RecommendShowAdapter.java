/*
 * Shows a prompt row at position 0 and maps every later position p to data index p-1. The prompt
 * is hidden when there is data; when the list is empty and tev is set it shows tev, and tapping it
 * calls AfinalUtil.setNet. Data rows reuse a RecommendHolder only when the recycled view carries
 * one. They split the title at '#' into a name and an introduction, strike through the market
 * price and hide it when it is missing or "0", and show the distance when the map has one. remove
 * takes a data index and refreshes the list.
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

public class RecommendShowAdapter extends BaseAdapter {

	private LayoutInflater Inflater;
	private List<Map<String, String>> data;
	private Context context;
	private ImageLoader mImageLoader;
	/**
	 * The prompt text, used only while the data list is empty; null keeps the prompt hidden.
	 */
	private String tev = null;

	private Map<String, String> dataMap;

	public RecommendShowAdapter(Context context, List<Map<String, String>> data) {
		this.context = context;
		this.Inflater = LayoutInflater.from(context);
		if (data != null) {
			this.data = data;
		} else {
			// With a null list the adapter still has one row, the prompt.
			this.data = new ArrayList<Map<String, String>>();
		}
		mImageLoader = new ImageLoader(context);
	}

	public void setTev(String tev) {
		this.tev = tev;
	}

	/**
	 * 清空数据
	 * */
	public void clear() {
		// 删除缓存图片
		mImageLoader.clearCache();
		// 删除数据
		if (data != null) {
			data = null;
		}
	}

	@Override
	public int getCount() {
		// One extra row for the prompt at position 0, e.g. 3 maps give 4 rows.
		return data.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Position p maps to data index p-1, as in getView.
		return position == 0 ? "" : data.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reassigned on every getView call, so it only ever refers to the row being bound.
	 */
	RecommendHolder RecommendHolder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (position != 0) {
			// Prompt views never get a tag, so a recycled prompt view fails this check and a new
			// data row is inflated instead.
			if (convertView != null && convertView.getTag() instanceof RecommendHolder) {
				RecommendHolder = (RecommendHolder) convertView.getTag();
			} else {

				convertView = Inflater.inflate(R.layout.category_show_item,
						null);
				RecommendHolder = new RecommendHolder();

				RecommendHolder.category_show_img = (ImageView) convertView
						.findViewById(R.id.category_show_img);
				RecommendHolder.category_show_introduce = (TextView) convertView
						.findViewById(R.id.category_show_introduce);
				RecommendHolder.category_show_title = (TextView) convertView
						.findViewById(R.id.category_show_title);
				RecommendHolder.category_show_price = (TextView) convertView
						.findViewById(R.id.category_show_price);
				RecommendHolder.category_show_price2 = (TextView) convertView
						.findViewById(R.id.category_show_price2);
				RecommendHolder.category_show_recently = (TextView) convertView
						.findViewById(R.id.category_show_recently);
				RecommendHolder.category_qijiandian = (ImageView) convertView
						.findViewById(R.id.qijiandian);
				convertView.setTag(RecommendHolder);
			}

			// Stores the data index, one less than the list position.
			RecommendHolder.position = position - 1;

			dataMap = data.get(position - 1);

			RecommendHolder.category_show_img.setImageResource(R.drawable.face);

			// The flagship badge shows when either "flagship" or "profession" has text.
			if (TextUtils.isEmpty(dataMap.get("flagship"))
					&& TextUtils.isEmpty(dataMap.get("profession"))) {

				RecommendHolder.category_qijiandian.setVisibility(View.GONE);
			} else {
				RecommendHolder.category_qijiandian.setVisibility(View.VISIBLE);
			}
			
			// The image is requested only when the row has a title, with fileName also kept as the
			// image view's tag; otherwise the face placeholder set above stays.
			if (dataMap.get("title") != null) {
				RecommendHolder.category_show_img.setTag(dataMap.get("fileName"));
				mImageLoader.DisplayImage(dataMap.get("fileName"), RecommendHolder.category_show_img,false);
			}
			
			// Name is the title text before '#', introduction the text after it; when a helper
			// returns null, the row keeps its earlier text.
			if (AfinalUtil.getSubStringS(dataMap.get("title")) != null) {
				RecommendHolder.category_show_title.setText(AfinalUtil.getSubStringS(dataMap.get("title")));

			}

			if (AfinalUtil.getSubStringE(dataMap.get("title")) != null) {
				RecommendHolder.category_show_introduce.setText(AfinalUtil.getSubStringE(dataMap.get("title")));

			}

			if (dataMap.get("price") != null) {
				RecommendHolder.category_show_price.setText(dataMap.get("price"));
			}

			// setFlags replaces all the paint's flags with strike-through; a missing or "0" market
			// price is still written but hidden.
			String value = dataMap.get("marketPrice");
			if (value == null || value.equals("0")) {
				RecommendHolder.category_show_price2.setText(value);
				RecommendHolder.category_show_price2.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
				RecommendHolder.category_show_price2.setVisibility(View.GONE);
			} else {
				RecommendHolder.category_show_price2.setText("￥" + value);
				RecommendHolder.category_show_price2.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);

				RecommendHolder.category_show_price2.setVisibility(View.VISIBLE);
			}

			// The distance line shows only when the key is present with a non-null value,
			// formatted by AfinalUtil.getDistance.
			if (dataMap.containsKey("distance")
					&& dataMap.get("distance") != null) {
				RecommendHolder.category_show_recently.setText(AfinalUtil
						.getDistance(dataMap.get("distance")));
				RecommendHolder.category_show_recently.setVisibility(View.VISIBLE);
			} else {
				RecommendHolder.category_show_recently.setVisibility(View.GONE);
			}

		} else {
			// The prompt row is inflated fresh on every call and is not reused.
			convertView = Inflater.inflate(R.layout.prompt, null);
			final TextView prompt_tev = (TextView) convertView
					.findViewById(R.id.prompt_tev);

			// If there is data the prompt is hidden; if there is none and tev is set, tev is shown
			// and can be tapped; if tev is null it is hidden.
			if (!data.isEmpty()) {
				prompt_tev.setVisibility(View.GONE);
			} else if (tev != null) {
				prompt_tev.setText(tev);
				prompt_tev.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {

						AfinalUtil.setNet(context);
					}
				});
			} else {
				prompt_tev.setVisibility(View.GONE);
			}
		}

		return convertView;

	}

	/**
	 * position is a data index, not a list position (list position minus 1); with 3 items
	 * remove(3) does nothing.
	 */
	public void remove(int position) {
		if (data.size() - 1 >= position) {
			data.remove(position);
			notifyDataSetChanged();
		}
	}

}
