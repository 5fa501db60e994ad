/*
 * Binds shops to rows showing name, address, the distance from the stored device location, and a
 * marker for shops whose isReserve is 0. Rows are recycled through a DistrictView holder kept in
 * the view tag. update swaps in a whole new list and triggers a redraw.
 */
package com.quanetix.ding.activity.orderonline.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.quanetix.ding.beans.Coordinate;
import com.quanetix.ding.beans.OnlineOrderData;
import com.quanetix.myutil.AfinalUtil;
import com.quanetix.util.LogUtil;
import com.quanetix.util.mApplication;

import java.text.DecimalFormat;
import java.util.List;

public class DistrictAdapter extends BaseAdapter {

	private List<OnlineOrderData> mList;// 店铺列表
	private Context mContext;

	public DistrictAdapter(Context c, List<OnlineOrderData> list) {
		mContext = c;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		DistrictView dis;

		// A recycled row already carries its holder in the tag, so only a fresh row is inflated
		// and has its child views looked up.
		if (view != null) {
			dis = (DistrictView) view.getTag();
		} else {
			dis = new DistrictView();
			view = View.inflate(mContext, R.layout.adapter_distract, null);
			view.setTag(dis);

			dis.tv_address = (TextView) view.findViewById(R.id.tv_shop_address);
			dis.tv_title = (TextView) view.findViewById(R.id.tv_shop_name);
			dis.tv_distance = (TextView) view.findViewById(R.id.tv_distance);
			dis.img_ding = (ImageView) view.findViewById(R.id.img_ding);
		}

		OnlineOrderData oo = mList.get(position);
		dis.tv_address.setText(oo.getAddress());
		dis.tv_title.setText(oo.getName());
		Coordinate d = oo.getCoordinate();
		// A null or empty coordinate string shows 附近 instead of a distance and skips parsing.
		if (TextUtils.isEmpty(d.getCoordinateX())
				|| TextUtils.isEmpty(d.getCoordinateY())) {
			dis.tv_distance.setText("附近");
		} else {
			double X = Double.parseDouble(d.getCoordinateX());
			double Y = Double.parseDouble(d.getCoordinateY());
			// 拿到自己的经纬度
			double distance = AfinalUtil.getDistanceFromX2Y(mApplication.locData.latitude,
					mApplication.locData.longitude, X, Y);
			// The helper's result is multiplied by 6366000 and divided by 1000. For example, 0.001
			// becomes 6.366, which the one-decimal pattern below prints as 6.4KM. The pattern
			// always keeps at least one integer digit.
			double dt = distance * 6366000 / 1000;
			DecimalFormat df = new DecimalFormat("######0.0");
			LogUtil.show("Fragment", "X  =  " + d.getCoordinateX());
			dis.tv_distance.setText(df.format(dt) + "KM");
		}

		int isReserve = mList.get(position).getIsReserve();
		System.out.println("是否可定-----------------------------------"
				+ isReserve);
		if (isReserve == 0) {
			dis.img_ding.setVisibility(View.VISIBLE);
			view.setBackgroundColor(Color.parseColor("#eaeaea"));
		} else {
			dis.img_ding.setVisibility(View.INVISIBLE);
			// a recycled row may have been greyed for a shop that takes no bookings
			view.setBackgroundColor(Color.TRANSPARENT);
		}

		return view;
	}

	/**
	 * 刷新list
	 * 
	 * @param list
	 */
	public void update(List<OnlineOrderData> list) {
		// Only the reference is replaced, so later changes made to the caller's list show up on
		// the next redraw.
		this.mList = list;
		notifyDataSetChanged();
	}

	static class DistrictView {
		TextView tv_title;
		TextView tv_address;
		TextView tv_distance;
		ImageView img_ding;
	}
}
