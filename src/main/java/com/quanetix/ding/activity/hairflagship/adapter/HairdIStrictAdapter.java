/*
 * Lists HairData shops so the user can choose a store. Each row shows the name, the address, the
 * distance from the app's current location, a booking marker and a highlight for the selected
 * shop. getView reads shared static state: mApplication.locData for the current position,
 * mApplication.store_postion for the selected index and ChooseHairShopActivity.RECHOOSE for the
 * marker rule. Rows show whatever those hold when the list redraws. update swaps in a new list and
 * triggers that redraw.
 */
package com.quanetix.ding.activity.hairflagship.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.hairflagship.ChooseHairShopActivity;
import com.quanetix.ding.activity.hairflagship.beans.HairData;
import com.quanetix.ding.beans.Coordinate;
import com.quanetix.myutil.AfinalUtil;
import com.quanetix.util.LogUtil;
import com.quanetix.util.mApplication;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 功能：实现理发地点列表的适配器
 */
public class HairdIStrictAdapter extends BaseAdapter {
	private List<HairData> mList;
	private Context mContext;

	public HairdIStrictAdapter(Context context, List<HairData> mList) {
		this.mContext = context;
		this.mList = mList;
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
	public View getView(final int position, View view, ViewGroup parent) {

		DistrictView dis;
			if (view != null) {
				dis=(DistrictView) view.getTag();
			}else{
				dis = new DistrictView();
				view = View.inflate(mContext, R.layout.adapter_district1, null);
				view.setTag(dis);
				dis.tv_address = (TextView) view.findViewById(R.id.tv_shop_address);
				dis.tv_title = (TextView) view.findViewById(R.id.tv_shop_name);
				dis.tv_distance = (TextView) view.findViewById(R.id.tv_distance);
				dis.img_ding = (ImageView) view.findViewById(R.id.img_ding);
				dis.lin_selected = (LinearLayout) view.findViewById(R.id.lin_selected);
			}
		HairData oo = mList.get(position);
		dis.tv_address.setText(oo.getAddress());
		dis.tv_title.setText(oo.getName());
		
		// 计算距离
		Coordinate d = oo.getCoordinate();
		// "附近" is shown when either coordinate is empty; otherwise both must parse as doubles.
		if (TextUtils.isEmpty(d.getCoordinateX()) || TextUtils.isEmpty(d.getCoordinateY())) {
			dis.tv_distance.setText("附近");
		} else {
			// Non-numeric coordinate text makes parseDouble throw NumberFormatException.
			double X = Double.parseDouble(d.getCoordinateX());
			double Y = Double.parseDouble(d.getCoordinateY());
			double distance = AfinalUtil.getDistanceFromX2Y(mApplication.locData.latitude, mApplication.locData.longitude, X, Y);
			// The value from getDistanceFromX2Y is multiplied by 6366000 and divided by 1000. For
			// example, 0.001 gives 6.366, which the format below shows as "6.4KM".
			double dt = 6366000 * distance / 1000;
			// The pattern always prints at least one integer digit and exactly one decimal, so
			// 0.04 shows as "0.0".
			DecimalFormat df = new DecimalFormat("######0.0");
			LogUtil.show("Fragment", "X  =  " + d.getCoordinateX());
			dis.tv_distance.setText(df.format(dt) + "KM");
		}
		
		int isReserve = mList.get(position).getIsReserve();
		System.out.println("是否可定-----------------------------------" + isReserve);
		// The marker is hidden and the background cleared when the shop is bookable (isReserve not
		// 0), or in re-choose mode (RECHOOSE is "1"). Only a non-bookable shop outside re-choose
		// mode gets the visible marker and the gray background.
		if(!(isReserve==0) || "1".equals(ChooseHairShopActivity.RECHOOSE)){
			dis.img_ding.setVisibility(View.INVISIBLE);
			// a recycled row may have been grayed for a shop that takes no bookings
			view.setBackgroundColor(Color.TRANSPARENT);
		}else{
			dis.img_ding.setVisibility(View.VISIBLE);
			view.setBackgroundColor(Color.parseColor("#eaeaea"));
		}
		
		// 根据所选的条目，改变背景
		if(position == mApplication.store_postion){
			dis.lin_selected.setBackgroundResource(R.drawable.districtback);
		}else{
			dis.lin_selected.setBackgroundResource(R.drawable.choose_bg);
		}
		return view;
	}

	/**
	 * Replaces the backing list by reference and redraws. Indices in mApplication.store_postion
	 * keep their numeric value against the new list.
	 */
	public void update(List<HairData> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	/**
	 * The holder is static because it keeps no link to the adapter. It only caches the row's child
	 * views, found once at inflate time.
	 */
	static class DistrictView{
		TextView tv_address,tv_title,tv_distance;
		ImageView img_ding;
		LinearLayout lin_selected;
	}
}
