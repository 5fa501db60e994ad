/*
 * Shows at most two HrData entries as js_no1list_item rows with an image, name, address and price.
 * Rows are reused through a ViewHolder kept in the view's tag. The image is loaded through
 * BitmapUtils only when the entry has one.
 */
package com.quanetix.ding.activity.JSflagship.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.hairflagship.beans.HrData;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class jsfwAdapter extends BaseAdapter {

	Context context;
    /**
     * Kept by reference; only its first two entries become rows.
     */
    List<HrData> list;
	LayoutInflater inflater;
	 BitmapUtils utils;
	public jsfwAdapter(Context context,List<HrData> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		utils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		// Caps the rows at two: a list of 5 gives 2, a list of 1 gives 1, and an empty list gives
		// 0.
		if (list.size()<2) {
			return list.size();
		}
		return 2;
	}

	@Override
	public Object getItem(int position) {
		// Not capped at two; any index that is valid for list is accepted.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if (convertView == null) {
			holder = new ViewHolder();
			// Holder lookups run only for a newly inflated row.
			convertView = inflater.inflate(R.layout.js_no1list_item, null);
			
			holder.img = (ImageView) convertView.findViewById(R.id.js_img);//初始化组件
			holder.title = (TextView) convertView.findViewById(R.id.n1title);
			holder.intro = (TextView) convertView.findViewById(R.id.nicontent);
			holder.price = (TextView) convertView.findViewById(R.id.ni1price);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		 holder.img.setTag(list.get(position).getImg());
		 // A null getImage leaves the image view as it was, with no load and no background change.
		 if (list.get(position).getImage() != null)
	        {
	            utils.display(holder.img,list.get(position).getImage());
	            // Removes any background drawable behind the loaded image; this View.setBackground
	            // call is what the NewApi suppression covers.
	            holder.img.setBackground(null);
	        }
		 String Name = list.get(position).getName();
		 holder.intro.setText(list.get(position).getAddress()); 
		 holder.title.setText(Name);
		 holder.price.setText(list.get(position).getPrice());  
		 
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView title;
		TextView intro;
		TextView price;
		
	}
}
