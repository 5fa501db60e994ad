/*
 * Backs a list of text labels in which one row, the one at selectedPosition, is drawn highlighted.
 * getView inflates a row once and caches its TextView in a ViewHolder tag. On every bind it sets
 * the text, background and text colour, using the highlight colours when the row's position equals
 * selectedPosition. The highlight starts on row 0. setSelectedPosition only stores the new index,
 * so the change appears once the rows are redrawn, for example after notifyDataSetChanged.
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

@SuppressLint("ResourceAsColor")
public class Show_word_one_Adapter_left extends BaseAdapter {
	private Context context;
	private List<String> list_typebean;
	private  LayoutInflater layoutInflater;
	private BitmapUtils bitmapUtils;
	private int selectedPosition = 0;

	public Show_word_one_Adapter_left(Context context,List<String> list_typebean) {
		this.context=context;
		this.list_typebean=list_typebean;
		this.bitmapUtils = new BitmapUtils(context);
		layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// The row count is the size of the label list passed in. That list is held by reference,
		// so changes the caller makes to it appear on the next redraw.
		return list_typebean.size();
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSelectedPosition(int selectedPosition){
		this.selectedPosition = selectedPosition;
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		View view = null;
		ViewHolder viewHolder = null;
		if (convertView == null) {
			view = layoutInflater.inflate(R.layout.activity_mr_list_switch_left_item, null);
			viewHolder = new ViewHolder();
			viewHolder.product=(TextView) view.findViewById(R.id.product);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		// Both branches set all three properties because a recycled row may still carry the look
		// of the row it showed before. For example, with selectedPosition 2, row 2 gets the
		// item_select_yes background and white text, and every other row gets item_select_no and
		// black text.
		if(selectedPosition == position){
			viewHolder.product.setBackgroundResource(R.color.item_select_yes);
			viewHolder.product.setText(list_typebean.get(position));
			viewHolder.product.setTextColor(Color.WHITE);
	    }else{
	    	viewHolder.product.setBackgroundResource(R.color.item_select_no);		
	    	viewHolder.product.setText(list_typebean.get(position));
	    	viewHolder.product.setTextColor(Color.BLACK);
	    }
		return view;
	}
	
	public static class ViewHolder {
		public TextView product;
	}

}
