/*
 * Gives activities that host several fragments in one container a shared fragment transaction and
 * two tag registries. Every setContentView overload first opens a transaction and then calls
 * setFragmentView, where the subclass adds its fragments through addFragmentView and calls commit
 * once. Each added fragment is recorded under its tag, together with a callback in mMap that
 * subclasses use to push data to that fragment. Later, showCurrentFragmentByTag switches which
 * fragment is visible by using a new transaction of its own.
 */
package com.quanetix.ding.activity.hairflagship;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 多个Fragment的Activity基类
 */
public abstract class BaseHairfragment extends FragmentActivity{
	private FragmentManager mManager;
	/**
	 * addFragmentView writes into this pending transaction, so setContentView must have run before
	 * any fragment is added.
	 */
	private FragmentTransaction mTransaction;
	private Map<String, Fragment> mFragmentTabMap = new HashMap<String, Fragment>();
	public Map<String, HairFragmentCallBack> mMap = new HashMap<String, HairFragmentCallBack>();
	
	/**
	 * Set by the first commit so that later calls do nothing, since a transaction can be committed
	 * only once.
	 */
	private boolean mCommit=false;
	abstract public void setFragmentView();
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		
		// The transaction has to be open before setFragmentView runs, because subclasses add their
		// fragments from there.
		initFragmet();
		setFragmentView();
	}
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initFragmet();
		setFragmentView();
	}
	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initFragmet();
		setFragmentView();
	}
	
	private void initFragmet() {
		mManager = getSupportFragmentManager();
		mTransaction = mManager.beginTransaction();
	}
	
	public void addFragmentView(int viewId, Fragment f, String tag,HairFragmentCallBack callBack) {
		mTransaction.add(viewId, f, tag);
		mFragmentTabMap.put(tag, f);
		// Adding a tag a second time replaces both map entries, but the transaction still adds the
		// second fragment.
		mMap.put(tag, callBack);
	}
	
	/**
	 * 提交fragment事务
	 */
	public void commit() {
		if (!mCommit) {
			mTransaction.commit();
			mCommit = true;
		}
	}
	
	/**
	 * 显示当前fragment界面，隐藏其他fragment
	 * 
	 * @param tag
	 */
	public void showCurrentFragmentByTag(String tag) {
		if (!TextUtils.isEmpty(tag)) {
			// A fresh transaction for each switch, committed with state loss allowed so it does
			// not throw after the activity has saved its state. The tag must be one that was added
			// earlier.
			mTransaction = mManager.beginTransaction();
			Set<String> keys = mFragmentTabMap.keySet();
			for (String key : keys) {
				if (!key.equals(tag)) {
					mTransaction.hide(mFragmentTabMap.get(key));
				}
			}
			mTransaction.show(mFragmentTabMap.get(tag)).commitAllowingStateLoss();
		}
	}
}
