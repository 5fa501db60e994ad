/*
 * Feeds a list or grid in which each row shows three images. The images are loaded by BitmapUtils
 * from the first three strings of one inner list. Tapping an image opens CommentsImageShow with
 * the whole inner list and the tapped image's index: 0, 1 or 2. Rows reuse recycled views, and
 * their ImageViews are cached in a ViewHolder kept as the view's tag.
 */
package com.quanetix.ding.activity.wedding.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.CommentsImageShow;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 挚友服务的第一张图
 */
@SuppressLint("ResourceAsColor")
public class News_Adapter extends BaseAdapter {
	private int selectedPosition = 0;// 选中的位置

	private Context context; // 环境

	private BitmapUtils bitmapUtils; // 图片加载工具
	private LayoutInflater layoutInflater; // 布局转换
	private List<ArrayList<String>> list_typebean; // 品牌消息动态栏目

	// 构造方法，传递环境变量和数据
	public News_Adapter(Context context, List<ArrayList<String>> list_typebean) {
		this.context = context;
		this.list_typebean = list_typebean;
		bitmapUtils = new BitmapUtils(context);
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// 实现getcount方法，返回总数
	public int getCount() {
		// Each outer element becomes one row of three images, so five inner lists give five rows
		// and fifteen images.
		return list_typebean.size();// 将数组的总数作为gridview的总数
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A null convertView means no recycled row is available. In that case a row is inflated
		// and its three ImageViews are cached in a holder; otherwise the cached holder is reused
		// and the lookups are skipped.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.news_item, null);
			holder = new ViewHolder();
			holder.iamge_one = (ImageView) convertView
					.findViewById(R.id.iamge_one);
			holder.iamge_two = (ImageView) convertView
					.findViewById(R.id.iamge_two);
			holder.iamge_three = (ImageView) convertView
					.findViewById(R.id.iamge_three);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		bitmapUtils.display(holder.iamge_one, list_typebean.get(position).get(0));
		bitmapUtils.display(holder.iamge_two, list_typebean.get(position).get(1));
		bitmapUtils.display(holder.iamge_three,
				list_typebean.get(position).get(2));
		// New listeners are attached on every bind. A recycled row therefore opens the inner list
		// for its current position, not for the position it was first built for.
		holder.iamge_one.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent inA = new Intent(context, CommentsImageShow.class);
				// The index tells the image viewer which of the three pictures was tapped. The
				// second and third images send 1 and 2.
				inA.putExtra("img_position", 0);
				// The whole inner list is sent, not just the tapped URL, so the receiving screen
				// gets all three strings of the row.
				inA.putStringArrayListExtra("data", (ArrayList<String>)list_typebean.get(position));
				context.startActivity(inA);
			}
		});
		holder.iamge_three.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent inA = new Intent(context, CommentsImageShow.class);
				inA.putExtra("img_position", 2);
				inA.putStringArrayListExtra("data", (ArrayList<String>)list_typebean.get(position));
				context.startActivity(inA);
			}
		});
		holder.iamge_two.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent inA = new Intent(context, CommentsImageShow.class);
				inA.putExtra("img_position", 1);
				inA.putStringArrayListExtra("data", (ArrayList<String>)list_typebean.get(position));
				context.startActivity(inA);
			}
		});
		return convertView;
	}

	/**********************************************************************/
	// 视图容器
	public static class ViewHolder {
		public ImageView iamge_one;// 图片一
		public ImageView iamge_two;// 图片二
		public ImageView iamge_three;// 图片三
	}
}
