/*
 * Backs a two-level expandable list: group titles come from dataSetGroup and each group's child
 * labels come from the childDataSet entry at the same index. One group position and one child
 * position are stored as selected; the selected group gets a chosen indicator and the others an
 * unchosen one. The child at the selected index gets a highlight background with white text, and
 * the others a plain background with black text. The setters only store values; views change the
 * next time rows are bound.
 */
package com.quanetix.ding.activity.JSflagship.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetix.ding.R;

import java.util.ArrayList;
import java.util.List;

public class Subscribe_leftExlistviewAdapter extends BaseExpandableListAdapter
{
	private Context mContext;
	private List<String> dataSetGroup;
	/**
	 * Needs an entry for every group index, since getChildrenCount and getChild index it by group
	 * position.
	 */
	private List<ArrayList<String>> childDataSet;
	/**
	 * Both selections start at 0, so the first group and first child show as selected until a
	 * setter changes them.
	 */
	private int selectedGroupPosition;
	private int selectedChilePosition;

	public Subscribe_leftExlistviewAdapter(Context context, List<String> dataSetGroup, List<ArrayList<String>> childDataSet)
	{
		this.mContext = context;
		this.dataSetGroup = dataSetGroup;
		this.childDataSet = childDataSet;
	}

	public void setDataSetGroup(List<String> dataSet)
	{
		this.dataSetGroup = dataSet;
	}

	public void setDataSetChild(List<ArrayList<String>> dataSet)
	{
		this.childDataSet = dataSet;
	}

	/**
	 * 获取组的数量
	 */
	@Override
	public int getGroupCount()
	{
		return dataSetGroup.size();
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		return childDataSet.get(groupPosition).size();
	}

	/**
	 * 获取指定组中的数据
	 */

	@Override
	public String getGroup(int groupPosition)
	{
		return dataSetGroup.get(groupPosition);
	}

	@Override
	public String getChild(int groupPosition, int childPosition)
	{
		return childDataSet.get(groupPosition).get(childPosition);
	}

	/**
	 * 获取指定组的ID, 这个组ID必须是唯一的
	 */
	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	/**
	 * 获取子选项的ID, 这个ID必须是唯一
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	/**
	 * 组和子元素是否持有稳定的ID,也就是底层数据的改变不会影响到它们
	 */
	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	/**
	 * 获取组视图
	 */
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		GroupViewHolder groupHolder = null;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.syllabus_groupitem, null);
			groupHolder = new GroupViewHolder();
			groupHolder.choose = (ImageView) convertView.findViewById(R.id.choose);
			groupHolder.tv_kind = (TextView) convertView.findViewById(R.id.tv_kind);
			convertView.setTag(groupHolder);
		} else
		{
			groupHolder = (GroupViewHolder) convertView.getTag();
		}
		// Only the indicator's background changes with selection; the title is set for every
		// group.
		if (selectedGroupPosition == groupPosition)
		{
			groupHolder.choose.setBackgroundResource(R.drawable.choose);
		} else
		{
			groupHolder.choose.setBackgroundResource(R.drawable.nochoose);
		}
		groupHolder.tv_kind.setText(dataSetGroup.get(groupPosition));
		return convertView;
	}

	/**
	 * 获取子选项视图
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		// A new view is inflated on every call and convertView is ignored, so child rows are never
		// reused.
		View view = LayoutInflater.from(mContext).inflate(R.layout.syllabus_child_item, null);
		ChildViewHolder childholder = new ChildViewHolder();
		childholder.product = (TextView) view.findViewById(R.id.product);
		// An exception from the lookup or binding is printed and the row is returned without its
		// text set.
		try
		{
			// Only the child index is compared, so the child at that index is highlighted in every
			// expanded group.
			if (selectedChilePosition == childPosition)
			{
				childholder.product.setBackgroundResource(R.color.item_select_yes);
				childholder.product.setText(childDataSet.get(groupPosition).get(childPosition));
				childholder.product.setTextColor(Color.WHITE);
			} else
			{
				childholder.product.setBackgroundResource(R.color.item_select_noo);
				childholder.product.setText(childDataSet.get(groupPosition).get(childPosition));
				childholder.product.setTextColor(Color.BLACK);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return view;
	}

	public void setSelectedChlidPosition(int position)
	{
		this.selectedChilePosition = position;
	}

	public void setSelectedGroupPosition(int position)
	{
		this.selectedGroupPosition = position;
	}

	/**
	 * 指定位置上的子元素是否可选择
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	/* GroupViewHolder */
	private static class GroupViewHolder
	{
		ImageView choose;
		TextView tv_kind;
	}

	/* ChildViewHolder */
	private static class ChildViewHolder
	{
		TextView product;
	}
}
