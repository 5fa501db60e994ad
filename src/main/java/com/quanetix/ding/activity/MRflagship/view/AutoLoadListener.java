package com.quanetix.ding.activity.MRflagship.view;

/**
 * 滚动到底自动加载
 */
public class AutoLoadListener {

	/**
	 * 加载下一页
	 */
	public interface AutoLoadCallBack {
		/**
		 * Called when the list reaches its end, to load and append the next page.
		 */
		void execute();
	}
}
