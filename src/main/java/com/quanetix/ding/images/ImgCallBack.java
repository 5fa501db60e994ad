/*
 * Callback contract that passes an ImageView together with a Bitmap in one call.
 */
package com.quanetix.ding.images;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImgCallBack {
	public void resultImgCall(ImageView iv, Bitmap bm);
}
