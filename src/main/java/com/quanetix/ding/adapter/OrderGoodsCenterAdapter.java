/*
 * Shows a list of string maps as rows of the category_show_order_item layout, keeping the child
 * views in a Holder2 stored as the row's tag. Each row reads the keys "file", "title", "price",
 * "marketPrice", "proNum", "verifyCode", "flow" and "dtime". The image is requested from the
 * ImageLoader over a face placeholder. A price line is built from three price fields, and a
 * verification code line is shown when the row has a code. setType turns flow into a status label,
 * checking for flow 1 whether dtime, in seconds, falls on today's date. clear() drops the list
 * reference and the ImageLoader cache.
 */
package com.quanetix.ding.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.quanetix.myutil.imageadd.ImageLoader;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class OrderGoodsCenterAdapter extends BaseAdapter {

	private LayoutInflater Inflater;
	private List<Map<String, String>> data;
	WeakReference<Bitmap> bitmap = null;
	private Context context;

	private ImageLoader mImageLoader;

	public OrderGoodsCenterAdapter(Context context, List<Map<String, String>> list) {

		this.context = context;
		this.Inflater = LayoutInflater.from(context);
		data = list;

		mImageLoader = new ImageLoader(context);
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
	
	/**
	 * Reassigned on every getView call, so it only ever refers to the row being bound.
	 */
	Holder2 holder2;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = Inflater.inflate(R.layout.category_show_order_item,
					null);
			holder2 = new Holder2();
			holder2.category_show_img = (ImageView) convertView
					.findViewById(R.id.category_show_img);
			holder2.category_show_type = (TextView) convertView
					.findViewById(R.id.category_show_type);
			holder2.category_show_introduce = (TextView) convertView
					.findViewById(R.id.category_show_introduce);
			holder2.category_show_title = (TextView) convertView
					.findViewById(R.id.category_show_title);
			holder2.category_show_price = (TextView) convertView
					.findViewById(R.id.category_show_price);
			convertView.setTag(holder2);
		}else{
			holder2 = (Holder2) convertView.getTag();
		}

		
		holder2.position = position;

		// Reset first so a recycled row with no "file" entry doesn't keep the previous row's
		// image.
		holder2.category_show_img.setImageResource(R.drawable.face);

		if (data.get(position).get("file") != null) {

			mImageLoader.DisplayImage(data.get(position).get("file"), holder2.category_show_img,false);
		}

		// getSubStringS returns a non-null string for any non-null title, so the full title,
		// including any '#' part, is shown whenever it is present.
		if (data.get(position).get("title") != null
				&& getSubStringS(data.get(position).get("title")) != null) {
			holder2.category_show_title.setText(data.get(position).get("title"));
		}



		String price = data.get(position).get("price");
		String marketPrice = data.get(position).get("marketPrice");
		String proNum = data.get(position).get("proNum");
		// All three fields are needed to build the price line; if any is missing the line is
		// hidden. It is made visible again otherwise, so a recycled row shows it.
		if (price == null || marketPrice == null || proNum == null) {
			holder2.category_show_introduce.setVisibility(View.GONE);
		} else {
			holder2.category_show_introduce.setVisibility(View.VISIBLE);

			// Both "0" gives the free-trial text; only marketPrice "0" gives the bare price; both
			// non-zero gives e.g. price "12", proNum "3" as " ￥12    数量：3"; price "0" with a
			// non-zero marketPrice shows "0.00".
			if (price.equals("0") && marketPrice.equals("0")) {
				// 免费
				holder2.category_show_introduce.setText(" 免费体验    数量："+ proNum);
			} else if (!price.equals("0") && marketPrice.equals("0")) {

				holder2.category_show_introduce.setText(" "+ price + "   数量：" + proNum);

			} else if (!price.equals("0") && !marketPrice.equals("0")) {

				// 折扣优惠者

				holder2.category_show_introduce.setText(" ￥" + price + "    数量："
						+ proNum);

			} else {
				holder2.category_show_introduce.setText("0.00");
			}

		}
		
		
		// Set to empty when there is no code, so a recycled row doesn't show another row's code.
		if (data.get(position).get("verifyCode") != null){
			
			holder2.category_show_price.setText("验证码:"+data.get(position).get("verifyCode"));
		} else {
			holder2.category_show_price.setText("");
		}

		// dtime is needed whenever flow is present, since Long.parseLong rejects a null or
		// non-numeric value; seconds are scaled to milliseconds for setType.
		if (data.get(position).get("flow") != null) {
			setType(data.get(position).get("flow"), holder2.category_show_type,
					Long.parseLong(data.get(position).get("dtime")) * 1000);
		}

		return convertView;

	}

	/**
	 * Returns the text before the first '#', or the whole string; the input must be non-null.
	 */
	public String getSubStringS(String string) {
		String str;
		if (-1 != string.indexOf("#")) {
			str = string.substring(0, string.indexOf("#"));
		} else {
			str = string;
		}

		return str;
	}

	/**
	 * Returns the text after the first '#', or null when there is none or it is the last
	 * character, e.g. "a#b" gives "b".
	 */
	public String getSubStringE(String string) {
		String str = null;
		if (-1 != string.indexOf("#")) {
			if (!(string.indexOf("#") == string.length() - 1)) {
				str = string.substring(string.indexOf("#") + 1,
						string.length());
			}
		}
		return str;
	}

	/**
	 * flow 0 is stale, 2 is pending and 3 is used; flow 1 is pending only when x, in milliseconds,
	 * falls on today's date.
	 */
	private void setType(String strvalue, TextView tx, long x) {
		int value = Integer.parseInt(strvalue);

		switch (value) {
		case 0:
			setStale(tx);
			break;
		case 1:
			// 待使用 同时还需判断 日期是否一致
			Date dateNew = new Date();
			Date date = new Date(x);
			// The yyyy-MM-dd strings compare calendar days in the default time zone, so a time
			// late yesterday counts as stale.
			SimpleDateFormat BARTDATEFORMAT = new SimpleDateFormat("yyyy-MM-dd");
			String reg = BARTDATEFORMAT.format(date);
			String reg2 = BARTDATEFORMAT.format(dateNew);
			if (reg.equals(reg2)) {
				// 还在使用期间
				tx.setTextColor(0xffc6272b);
				tx.setText("待使用");

			} else {
				setStale(tx);
			}

			break;
		case 2:
			// 待使用
			tx.setTextColor(0xffc6272b);
			tx.setText("待使用");
			break;
		case 3:
			// 已使用
			tx.setTextColor(0xff00ff00);
			tx.setText("已使用");
			break;
		}
	}

	private void setStale(TextView tx) {
		tx.setTextColor(0xff828282);
		tx.setText("已过期");
	}

}
