/*
 * Feeds a cover-flow carousel with images from a caller-supplied list of URL strings and repeats
 * them endlessly. getCount reports Integer.MAX_VALUE, and every position is reduced with %
 * list.size(), so the list must be non-empty. Item views are inflated once with the given size,
 * and their ImageView is cached in a ViewHolder tag for reuse.
 */
package com.quanetix.ding.activity.wedding.adaptere;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.wedding.view.FancyCoverFlowAdapter;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class OnefanctAdapter extends FancyCoverFlowAdapter {
	private LayoutInflater layoutInflater;
	private BitmapUtils bitmapUtils;
	private List<String> list;
   
    int width1;
    
    int height1;
    
    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }
    
    /**
     * Note the parameter order: height comes before width here, and each is stored in the matching
     * field.
     */
    public OnefanctAdapter(Context context,int height,int width,List<String> slist) {
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		bitmapUtils = new BitmapUtils(context);
		this.list=slist;
		this.width1=width;
		this.height1=height;
	}
    
    @Override
    public String getItem(int i) {
        return list.get(i%list.size());
    }

    @Override
    public long getItemId(int i) {
        return i%list.size();
    }
    @SuppressLint("NewApi")
	@Override
    public View getCoverFlowItem(int position, View reuseableView, ViewGroup viewGroup) {
    	View view = null;
		ViewHolder viewHolder = null;
		if (reuseableView == null) {
			view = layoutInflater.inflate(R.layout.first_fancy_item, null);
			// Every newly inflated item gets exactly the width and height passed to the
			// constructor.
			view.setLayoutParams(new Gallery.LayoutParams(width1,height1));
			viewHolder = new ViewHolder();
			viewHolder.tupian = (ImageView) view.findViewById(R.id.imgfan);
			view.setTag(viewHolder);
		} else {
			view = reuseableView;
			viewHolder = (ViewHolder) view.getTag();
		}
    	// A null entry is skipped, so a recycled view then keeps whichever image it last
    	// displayed.
    	if(list.get(position % list.size())!=null){
    		// setBackground needs API 16, which is why the method suppresses NewApi. Clearing the
    		// background leaves only the loaded image visible.
    		viewHolder.tupian.setBackground(null);
    		bitmapUtils.display(viewHolder.tupian,
    				list.get(position % list.size()));
    	}
    	 return view;
    }
    public static class ViewHolder {
		public ImageView tupian;
	}
}
