package com.quanetix.ding.activity.hairflagship.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.hairflagship.beans.HrData;
import com.quanetix.myutil.imageadd.ImageLoader;

import java.util.List;

/**
 * 旗舰店首页的服务列表 (图片, 名称, 地址, 价格)
 */
public class HrlistAdapter extends BaseAdapter {

	Context context;
	/**
	 * Items must implement HrData; each row reads its image, name, address and price from it.
	 */
	List<? extends HrData> list;
	LayoutInflater inflater;
	ImageLoader loader;
	// 行布局和其中的图片, 名称, 介绍, 价格 (优惠活动列表用自己的)
	int layout = R.layout.hr_list_item;
	int imgId = R.id.show_hrimg, titleId = R.id.adtitle, introId = R.id.introli,
			priceId = R.id.priceli;

	/**
	 * Caches the row's views in the row tag so they are not looked up again when the row is
	 * reused.
	 */
	class ViewHolder {
		ImageView img;
		TextView title;
		TextView intro;
		TextView price;
	}

	public HrlistAdapter(Context context, List<? extends HrData> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		loader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(layout, null);
			holder.img = (ImageView) convertView.findViewById(imgId);
			holder.title = (TextView) convertView.findViewById(titleId);
			holder.intro = (TextView) convertView.findViewById(introId);
			holder.price = (TextView) convertView.findViewById(priceId);
			convertView.setTag(holder);
		} else {
			// Reuse assumes every recycled row was inflated by this adapter with the same layout.
			holder = (ViewHolder) convertView.getTag();
		}
		HrData data = list.get(position);
		loader.DisplayImage(data.getImage(), holder.img, false);
		holder.title.setText(data.getName());
		// The intro view shows the address.
		holder.intro.setText(data.getAddress());
		holder.price.setText(data.getPrice());
		return convertView;
	}
}
