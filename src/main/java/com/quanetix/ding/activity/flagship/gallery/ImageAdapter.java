/*
 * Feeds a gallery with product cards from the gallery_item layout, reporting Integer.MAX_VALUE
 * items and mapping each position back into the map list with a modulo so the cards repeat. Each
 * bind tags and loads the "fileName" image through a shared ImageLoader, crops it to fill the
 * view, and fills the title and price text.
 */
package com.quanetix.ding.activity.flagship.gallery;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.quanetix.myutil.imageadd.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImageAdapter extends BaseAdapter {
	public static final BaseAdapter Adapter = null;

	ViewHolder holder;
	int mGalleryItemBackground;
	private LayoutInflater inflater;
	private Context context;
	private List<String> imageUrls;
	private ArrayList<Map<String, String>> maps;
	private AssetManager assetManager;
	Bitmap image;
	private ImageLoader mImageLoader;

	public ImageAdapter(ArrayList<Map<String, String>> mapss,
			AssetManager assetManager, Context context
	) {
		this.maps = mapss;
		this.assetManager = assetManager;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		mImageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		// effectively endless so the gallery can scroll in a loop
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		// IDs are the raw, unwrapped position, so repeats of the same card get different IDs.
		return position;
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {

				default:
					super.handleMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.gallery_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.center_img);
			holder.tv1 = (TextView) convertView.findViewById(R.id.fs_name);
			holder.tv2 = (TextView) convertView.findViewById(R.id.fs_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The modulo wraps any position into range; e.g. with 3 maps, position 7 uses index 1.
		// maps must be non-empty, or the modulo throws ArithmeticException.
		holder.img.setTag(maps.get(position % maps.size()).get("fileName"));
		holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mImageLoader.DisplayImage(
				maps.get(position % maps.size()).get("fileName"), holder.img,
				false);
		holder.tv1.setText(maps.get(position % maps.size()).get("title"));
		// The "sellPrice" string is shown after a yuan sign, with no number formatting.
		holder.tv2.setText("￥"
				+ maps.get(position % maps.size()).get("sellPrice"));
		return convertView;
	}

	/**
	 * Caches the image and two text views of one card.
	 */
	class ViewHolder {
		ImageView img;
		TextView tv1, tv2;
	}
}
