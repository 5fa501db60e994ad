package com.quanetix.ding.activity.hairflagship.adapter;

import android.content.Context;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.hairflagship.beans.HairFavorable;

import java.util.List;

/**
 * 优惠活动列表, 同服务列表 (图片, 名称, 地址, 价格), 点击由界面处理
 */
public class HairFavorableAdapter extends HrlistAdapter {

	public HairFavorableAdapter(Context context, List<HairFavorable> list) {
		super(context, list);
		// Set in the constructor, before any getView call, because the parent reads these only
		// when a row is inflated.
		layout = R.layout.hairfavorable_item;
		imgId = R.id.hfdetail_img;
		titleId = R.id.hfdetail_title;
		introId = R.id.hfdetail_content;
		priceId = R.id.hfdetail_price;
	}
}
