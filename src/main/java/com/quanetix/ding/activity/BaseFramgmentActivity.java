/*
 * Lets a subclass build a set of tagged fragments and switch which one is visible. Every
 * setContentView overload sets the layout, opens a fresh FragmentTransaction and then calls the
 * subclass's setFragmentView. That is where addFragmentView must be called, since the transaction
 * does not exist before then. Added fragments are committed by commit(). showCurrentFragmentByTag
 * later opens its own transaction that hides every other registered fragment and shows the tagged
 * one.
 */
package com.quanetix.ding.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.quanetix.ding.listener.FragmentCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 封装可以实现fragment切换的基类。
 *
 */

public abstract class BaseFramgmentActivity extends FragmentActivity {
	private FragmentManager mManager;
	private FragmentTransaction mTransaction;
	private Map<String,Fragment> mFragmentTabMap = new HashMap<String, Fragment>();
	public Map<String,FragmentCallBack> mMap = new HashMap<String, FragmentCallBack>();
	/**
	 * Set by the first commit() and never reset, so later calls to commit() do nothing.
	 */
	private boolean mCommit = false;
	
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
	}

	protected void onResume() {
		super.onResume();
	}
	
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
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
	/**
	 * 添加fragment，并按tag保存其FragmentCallBack回调。
	 */
	public void addFragmentView(int containerId,Fragment fragment,String tag,FragmentCallBack callBack){
		mTransaction.add(containerId,fragment,tag);
		// A repeated tag replaces the earlier fragment and callback in both maps.
		mFragmentTabMap.put(tag,fragment);
		mMap.put(tag, callBack);
	}
	/* 提交数据 */
	public void commit(){
		if (!mCommit) {
			mTransaction.commit();
			mCommit = true;
		}
	}
	/* 显示指定tag的fragment */
	public void showCurrentFragmentByTag(String tag){
		if (!TextUtils.isEmpty(tag)) {
			mTransaction = mManager.beginTransaction();
			Set<String> keys = mFragmentTabMap.keySet();
			for(String key : keys){
				if(!key.equals(tag)){
					mTransaction.hide(mFragmentTabMap.get(key));
				}
			}
			// commitAllowingStateLoss lets the switch run even after the activity state has been
			// saved, without throwing.
			mTransaction.show(mFragmentTabMap.get(tag)).commitAllowingStateLoss();
		}
	}
	/* 设置布局后调用的抽象方法，用于添加fragment */
	public abstract void setFragmentView();
}
