/*
 * FragmentPagerAdapter over a caller-built list: getItem returns the fragment at that index and
 * getCount the list size.
 */
package com.quanetix.ding.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 引导页的ViewPager适配器
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragmentsList;

	public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragmentsList = fragments;
	}

	@Override
	public Fragment getItem(int arg0) {
		// FragmentPagerAdapter asks for a position only when it holds no fragment for it, so
		// reordering the list after setup leaves pages mismatched.
		return fragmentsList.get(arg0);
	}

	@Override
	public int getCount() {
		return fragmentsList.size();
	}
}
