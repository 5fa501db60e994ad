package com.quanetix.ding.activity.hairflagship.adapter;

import android.content.Context;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.hairflagship.beans.HairFavorable;

import java.util.List;

/**
 * 美容的优惠活动列表, 同发型优惠, 行布局不同
 */
public class BeautyHavorableAdapter extends HairFavorableAdapter {

	public BeautyHavorableAdapter(Context context, List<HairFavorable> list) {
		super(context, list);
		// Only the row layout changes. The view ids set by HairFavorableAdapter must also exist in
		// beautyfavorable_item.
		layout = R.layout.beautyfavorable_item;
	}
}
