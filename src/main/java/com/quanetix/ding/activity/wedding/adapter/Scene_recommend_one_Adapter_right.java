/*
 * Shows one image per row. Each image is loaded by BitmapUtils from the string at that row's
 * position in the list, and rows reuse recycled views through a ViewHolder tag. getCount follows
 * the list's size, so the list passed to the constructor decides how many rows appear.
 */
package com.quanetix.ding.activity.wedding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class Scene_recommend_one_Adapter_right extends BaseAdapter {
	private Context context; // 环境

	private BitmapUtils bitmapUtils; // 图片加载工具
	private LayoutInflater layoutInflater; // 布局转换
	private List<String> list_carebean;
	
	// 构造方法，传递环境变量和数据
	public Scene_recommend_one_Adapter_right(Context context,List<String> list_carebean) {
		this.context = context;
		this.list_carebean = list_carebean;
		bitmapUtils = new BitmapUtils(context);
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// 实现getcount方法，返回总数
	public int getCount() {
		// The list is read live on every call. Entries added to it only show up once the owning
		// list is told to redraw.
		return list_carebean.size();
	}

	// 获取数据集中于指定索引对应的数据项
	public Object getItem(int position) {

		return null;
	}

	// 获取指定行对应的ID
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}


	// 根据position动态加载数据
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only newly inflated rows look up their views. Recycled rows take the cached holder from
		// their tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.scene_recommend_one_right_item, null);
			holder = new ViewHolder();
			holder.product_img = (ImageView) convertView
					.findViewById(R.id.product_img);
			holder.product_tv = (TextView) convertView
					.findViewById(R.id.product_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// display is called on every bind, recycled rows included, so each row is pointed at the
		// string for its own position.
		bitmapUtils.display(holder.product_img,
				list_carebean.get(position));
		return convertView;
	}

	/**********************************************************************/
	// 视图容器
	public static class ViewHolder {
		public ImageView product_img;// 图片
		public TextView product_tv;// 商品介绍
	}
}
