package com.quanetix.ding.activity.hairflagship;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.quanetix.myutil.images.CircularImage;

/**
 * 造型师的圆形照片, 照片由调用者下载好后给入
 */
public class CustomImageView extends CircularImage {

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows a bitmap that is already downloaded; this view does no loading itself.
	 */
	public void setBitmap(Bitmap bitmap) {
		setImageBitmap(bitmap);
	}
}
