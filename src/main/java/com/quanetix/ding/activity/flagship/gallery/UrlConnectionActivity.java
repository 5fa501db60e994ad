/*
 * Holds one static map from strings to bitmaps, shared process-wide.
 */
package com.quanetix.ding.activity.flagship.gallery;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.HashMap;

public class UrlConnectionActivity extends Activity {
 
	//图片存储
	public static HashMap<String, Bitmap> imagesCache = new HashMap<>();
	
}
