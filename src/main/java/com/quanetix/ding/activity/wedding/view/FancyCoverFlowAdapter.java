/*
 * getView is final and hands straight to getCoverFlowItem, so subclasses supply items only through
 * that method, with the recycled view passed as reusableView.
 */
package com.quanetix.ding.activity.wedding.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * FancyCoverFlow 的适配器, 子类只给出每一项的视图
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

	@Override
	public final View getView(int position, View reusableView, ViewGroup parent) {
		return getCoverFlowItem(position, reusableView, parent);
	}

	public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup parent);
}
