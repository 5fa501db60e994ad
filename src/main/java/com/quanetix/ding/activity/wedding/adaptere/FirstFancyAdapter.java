/*
 * Feeds a cover-flow carousel with images from a caller-supplied list of URL strings and repeats
 * them without end. getCount reports Integer.MAX_VALUE, and getItem, getItemId and
 * getCoverFlowItem all reduce the position with i % arr.size(). The list must therefore not be
 * empty, or the modulo throws ArithmeticException. Item views are CustomViewGroup instances sized
 * to the width and height given to the constructor.
 */
package com.quanetix.ding.activity.wedding.adaptere;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.wedding.view.FancyCoverFlow;
import com.quanetix.ding.activity.wedding.view.FancyCoverFlowAdapter;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class FirstFancyAdapter extends FancyCoverFlowAdapter {
    Context context ;
	private List<String> arr;
	int width;
	int height;
	BitmapUtils bitmapUtils ;
    LinearLayout.LayoutParams layoutParams1 ;
	
	public FirstFancyAdapter(int width,int height,Context context,List<String> arr) {
		this.width=width;
		this.height=height;
		this.context=context;
	    this.arr=arr;
	    bitmapUtils = new BitmapUtils(context);
        layoutParams1 =new LinearLayout.LayoutParams(width, height);
		
	}
    
    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public String getItem(int i) {
        return arr.get(i%arr.size());
    }

    @Override
    public long getItemId(int i) {
        // Ids repeat along with the list: with three URLs, positions 1, 4 and 7 all get id 1.
        return i%arr.size();
    }

    @Override
    public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {
    	CustomViewGroup customViewGroup;
        if (reuseableView != null) {
        	// The cast assumes every recycled view was built by this method. A view of any other
        	// type would fail with ClassCastException.
        	customViewGroup = (CustomViewGroup) reuseableView;
        }
        else {
        	customViewGroup = new CustomViewGroup(viewGroup.getContext());
        	customViewGroup.setLayoutParams(new FancyCoverFlow.LayoutParams(width,height));
        	customViewGroup.imageView.setLayoutParams(new LinearLayout.LayoutParams(width,height));
        	
        }
        
        // The colour and alpha are applied on every bind, for new and reused views alike. An alpha
        // of 200 out of 255 leaves the gray background about 78% opaque.
        customViewGroup.setBackgroundColor(context.getResources().getColor(R.color.gray1));
        customViewGroup.getBackground().setAlpha(200);
        bitmapUtils.display(customViewGroup.getImageView(), arr.get(i%arr.size()));
        return customViewGroup;
    }
    
}
