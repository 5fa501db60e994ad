/*
 * PagerAdapter over a fixed list of ImageViews. instantiateItem adds the view at that position to
 * the pager at the given size and loads the address from the matching map's img entry; destroyItem
 * removes it again. The page count comes from views, so maps needs at least as many entries or
 * get(position) throws.
 */
package com.quanetix.ding.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanetix.myutil.imageadd.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页及旗舰店头部广告图，views与maps按下标对应，图片地址在"img"
 */
public class IndexHeaderAdapter extends PagerAdapter {
	private ImageLoader mImageLoader;
	private List<ImageView> views;
	private ArrayList<Map<String, String>> maps;
	private int width;
	private int height;

	public IndexHeaderAdapter(ImageLoader mImageLoader, List<ImageView> views,
			ArrayList<Map<String, String>> maps, int width, int height) {
		this.mImageLoader = mImageLoader;
		this.views = views;
		this.maps = maps;
		this.width = width;
		this.height = height;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = views.get(position);
		container.addView(view, width, height);
		// The image is loaded again on each instantiate, since destroyed pages come back through
		// this method when scrolled to.
		mImageLoader.DisplayImage(maps.get(position).get("img"), view, false);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removal is required: adding the same view again while it still has a parent throws an
		// IllegalStateException.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity works because instantiateItem returns the view itself as the page key.
		return view == object;
	}
}
