/*
 * Adapts a list of Designer beans to rows showing a bitmap, name, staff number and shop, each with
 * a Chinese label, and reuses rows through a Holder kept in the view tag.
 */
package com.quanetix.ding.activity.hairflagship.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.hairflagship.CustomImageView;
import com.quanetix.ding.activity.hairflagship.beans.Designer;
import com.quanetix.myutil.imageadd.ImageLoader;

import java.util.List;

public class DesignerAdapter extends BaseAdapter {

	private Context context;
	private List<Designer> list;
	private int width;
	/**
	 * Caches the four child views of one row so that recycled rows skip findViewById.
	 */
	class Holder {
		CustomImageView designer_image;
		TextView designer_name;
		TextView designer_gonghao;
		TextView designer_shopname;
	}

	public DesignerAdapter(Context context, List<Designer> list, int width) {
		this.context = context;
		this.list = list;
		this.width = width;
		imageLoader = new ImageLoader(context);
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

	ImageLoader imageLoader;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (null == convertView) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.designer_item, null);
			holder.designer_image = (CustomImageView) convertView.findViewById(R.id.designer_image);
			holder.designer_name = (TextView) convertView.findViewById(R.id.designer_name);
			holder.designer_gonghao = (TextView) convertView.findViewById(R.id.designer_gonghao);
			holder.designer_shopname = (TextView) convertView.findViewById(R.id.designer_shopname);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The image is the bitmap already held by the bean rather than one fetched through
		// imageLoader.
		holder.designer_image.setBitmap(list.get(position).getBitmap());
		holder.designer_name.setText("姓名："+list.get(position).getName());
		// The number is wrapped between a label and a suffix, so 12 is shown as "工号：12号".
		holder.designer_gonghao.setText("工号："+list.get(position).getNumber()+"号");
		holder.designer_shopname.setText("门店："+list.get(position).getShop());
		return convertView;
	}

}
