/*
 * Backs a single-column category list in which one row at a time is highlighted. The owner calls
 * setSelectedPosition and must then have the list redraw, for example with notifyDataSetChanged,
 * because this adapter does not refresh itself. getView paints the chosen row with the selected
 * background and white text, and paints all other rows with the unselected background and black
 * text.
 */
package com.quanetix.ding.activity.wedding.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 挚友服务的-产品类别
 */
@SuppressLint("ResourceAsColor")
public class Service_one_Adapter_left extends BaseAdapter {
	/**
	 * Starts at 0, so the first row is highlighted before any choice is made. A value outside 0 to
	 * getCount()-1 highlights no row.
	 */
	private int selectedPosition=0;//选中的位置
	
	private Context context; // 环境

	private BitmapUtils bitmapUtils; // 图片加载工具
	private LayoutInflater layoutInflater; // 布局转换
	private List<String> list_typebean; // 品牌消息动态栏目

	// 构造方法，传递环境变量
	public Service_one_Adapter_left(Context context,List<String> list_typebean) {
		this.context = context;
		this.list_typebean = list_typebean;
		bitmapUtils = new BitmapUtils(context);
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// 获取记录总数
	public int getCount() {
		// The row count follows the list's current size, so the list must not be null.
		return list_typebean.size();
	}

	// 获取数据集中于指定索引对应的数据项
	public Object getItem(int position) {

		return null;
	}

	// 获取指定行对应的ID
	public long getItemId(int position) {
		return position;
	}

	// 动态更新当前选中的位置
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	// 根据position动态加载数据
	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view already carries its holder as a tag, so the TextView lookup runs only
		// for newly inflated rows.
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.activity_mr_list_switch_left_item, null);
			holder = new ViewHolder();
			holder.product = (TextView) convertView.findViewById(R.id.product);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// Both branches set background, text and text colour, so a recycled row that was
		// highlighted before is fully reset. Example: with selectedPosition 1, row 1 is white on
		// the selected colour, and rows 0 and 2 are black on the unselected colour.
		if (selectedPosition == position) {
			holder.product.setBackgroundResource(R.color.item_select_yes);
			holder.product.setText(list_typebean.get(position));
			holder.product.setTextColor(Color.WHITE);
		} else {
			holder.product.setBackgroundResource(R.color.item_select_no);
			holder.product.setText(list_typebean.get(position));
			holder.product.setTextColor(Color.BLACK);
		}
		return convertView;
	}

	/**********************************************************************/
	// 视图容器
	public static class ViewHolder {
		public TextView product;// 商品列表
	}
}
