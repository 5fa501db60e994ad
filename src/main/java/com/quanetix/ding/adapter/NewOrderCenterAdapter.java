/*
 * Shows a list of Order beans as rows of the new_order_center_item layout, keeping each row's
 * child views in a Holder1 stored as the row's tag so a recycled row skips the lookups. getView
 * loads the row image with xUtils BitmapUtils, or shows the face drawable when there is no image.
 * It shows the part of the title before the first '#', and shows the discount and reserve-table
 * badges only when those fields read "1" before any '#'. It then turns the numeric flow field into
 * a coloured status label. For flow 1 it compares the order's indate, given in seconds, with the
 * current time. clear() drops the list reference and the ImageLoader cache, after which getCount
 * reports zero rows.
 */
package com.quanetix.ding.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.quanetix.ding.beans.Order;
import com.quanetix.myutil.imageadd.ImageLoader;
import com.lidroid.xutils.BitmapUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewOrderCenterAdapter extends BaseAdapter {

	private LayoutInflater Inflater;
	private List<Order> mList;
	WeakReference<Bitmap> bitmap = null;
	private Context context;

	/**
	 * Only clear() touches this loader, to empty its cache; row images in getView go through
	 * BitmapUtils instead.
	 */
	private ImageLoader mImageLoader;

	public NewOrderCenterAdapter(Context context, List<Order> list) {

		this.context = context;
		this.Inflater = LayoutInflater.from(context);
		mList = list;

		mImageLoader = new ImageLoader(context);
	}

	/**
	 * 清空数据
	 * */
	public void clear() {
		// 删除缓存图片
		mImageLoader.clearCache();
		// 删除数据
		if (mList != null) {
			// Only the adapter's reference is dropped; the caller's list is left as it was.
			mList = null;
		}
	}

	@Override
	public int getCount() {
		// The null check lets the list show no rows once clear() has run.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder1 holder;

		// A recycled row already carries its Holder1 in the tag, so inflation and findViewById run
		// only once for each row view.
		if (convertView == null) {
			holder = new Holder1();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.new_order_center_item, null);
			holder.category_show_title = (TextView) convertView
					.findViewById(R.id.order_title);
			holder.category_show_img = (ImageView) convertView
					.findViewById(R.id.main_imgXS);
			holder.category_show_youhui = (TextView) convertView
					.findViewById(R.id.youhui);
			holder.category_show_order = (TextView) convertView
					.findViewById(R.id.order);
			holder.category_show_state = (TextView) convertView
					.findViewById(R.id.use_state);
			convertView.setTag(holder);
		} else {
			holder = (Holder1) convertView.getTag();
		}

		// Once clear() has set the list to null, the row comes back unbound with whatever its
		// views last showed.
		if (mList != null) {
			holder.position = position;

			Order order = mList.get(position);

			if (order.getImg() != null) {

				// Clears the face background a recycled row may still have from an order without
				// an image, so it doesn't show behind the loaded picture.
				holder.category_show_img.setBackground(null);

				 BitmapUtils bitmapUtils = new BitmapUtils(context);
				 bitmapUtils.display(holder.category_show_img , order.getImg());
			} else {
				// Removes the picture left from the previous order bound to this row view, so only
				// the face background shows.
				holder.category_show_img.setImageDrawable(null);
				holder.category_show_img.setBackgroundResource(R.drawable.face);
			}

			if (getSubStringS(order.getTitle()) != null) {
			}

			if (order.getTitle() != null) {
				// Only the text before the first '#' is shown, e.g. "Noodles#spicy" gives
				// "Noodles"; a null title leaves the row's earlier text in place.
				String[] trr = order.getTitle().split("#");
				holder.category_show_title.setText(trr[0]);
			}
			// getSubStringS cuts at '#', so both "1" and "1#x" show the badge; a null field gives
			// null, which never equals "1", so the badge is hidden.
			if("1".equals(getSubStringS(order.getIsDiscount()))){
				holder.category_show_youhui.setVisibility(View.VISIBLE);
			}else{
				holder.category_show_youhui.setVisibility(View.GONE);
			}
			
			if("1".equals(getSubStringS(order.getIsReserveTable()))){
				holder.category_show_order.setVisibility(View.VISIBLE);
			}else{
				holder.category_show_order.setVisibility(View.GONE);
			}

			// A non-numeric flow throws NumberFormatException; values outside 0 to 3 match no case
			// and leave the label as it was.
			int flow = (int) (Integer.parseInt(order.getFlow()));
			switch (flow) {

			case 0:
				holder.category_show_state.setText("已过期");
				holder.category_show_state.setTextColor(Color
						.parseColor("#cdcdcd"));
				break;
			case 1:
				// 待使用
				String indateString = mList.get(position).getIndate();
				// indate is in seconds and is scaled to milliseconds to match currentTimeMillis,
				// e.g. "86400" becomes 86400000.
				long indate = Long.parseLong(indateString) * 1000;

				long currenttime = System.currentTimeMillis();
				// The test is strict, so an order whose indate is now or earlier is shown as
				// expired, in the same colour as case 0.
				if (currenttime < indate) {

					holder.category_show_state.setText("待使用");
					holder.category_show_state
							.setTextColor(Color.parseColor("#00ff00"));
				} else {
					holder.category_show_state.setTextColor(Color
							.parseColor("#cdcdcd"));
					holder.category_show_state.setText("已过期");
				}

				break;
			case 2:
				holder.category_show_state.setText("使用中");
				holder.category_show_state
						.setTextColor(Color.parseColor("#00ff00"));
				break;
			case 3:
				holder.category_show_state.setText("已完成");
				holder.category_show_state
						.setTextColor(Color.parseColor("#00ff00"));
				break;

			}

		}

		return convertView;

	}

	/**
	 * Returns the text before the first '#', the whole string when there is no '#', and null for
	 * null input, e.g. "1#abc" gives "1".
	 */
	public String getSubStringS(String string) {
		String str = null;
		if (string != null) {

			if (-1 != string.indexOf("#")) {
				str = string.substring(0, string.indexOf("#"));
			} else {
				str = string;
			}
		}

		return str;
	}

	/**
	 * Returns the text after the first '#', e.g. "a#b#c" gives "b#c"; it gives null when there is
	 * no '#' or the '#' is the last character, and it needs non-null input.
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
	 * x is a time in milliseconds; flow 0 is stale, 2 is pending and 3 is used, while flow 1 is
	 * pending only when x falls on today's date.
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
			// Comparing yyyy-MM-dd strings in the default time zone compares calendar days, so an
			// x late yesterday differs from today's string and is shown as stale.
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

	/**
	 * Shared by flow 0 and by flow 1 when the day doesn't match, so both show the same text and
	 * colour.
	 */
	private void setStale(TextView tx) {
		tx.setTextColor(0xff828282);
		tx.setText("已过期");
	}
}
