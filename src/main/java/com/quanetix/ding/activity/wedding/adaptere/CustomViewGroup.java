/*
 * Builds, in code rather than from a layout, a vertical LinearLayout holding one ImageView.
 * FirstFancyAdapter uses this view as its carousel item and loads pictures into it through
 * getImageView.
 */
package com.quanetix.ding.activity.wedding.adaptere;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class CustomViewGroup extends LinearLayout
{  

    ImageView imageView;
    TextView textView;
    Button button;
   
    
    CustomViewGroup(Context context)
    {
        super(context);

        this.setOrientation(LinearLayout.VERTICAL);

        imageView = new ImageView(context);

        // FIT_XY scales the bitmap to the view's exact bounds without keeping its aspect ratio, so
        // an image of any shape fills the item.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setAdjustViewBounds(true);
        addView(imageView);

    }
    
    TextView getTextView() {
    	return textView;
    }
    
    ImageView getImageView() {
        return imageView;
    }
}
