/*
 * Runs before the ViewPager's own touch handling. It records where a press started, and on each
 * move compares horizontal with vertical travel to decide whether the parent may intercept. It
 * also sets a static flag on press and clears it on release or cancel.
 */
package com.quanetix.myutil.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 轮播图用的ViewPager, 手指按下时touching为true, 自动轮播暂停; 横向滑动不交给外层列表, 竖向的交给它
 */
public class MyViewPager extends ViewPager {
	/**
	 * Static, so one value is shared by every instance in the process.
	 */
	public static boolean touching = false;
	private float downX, downY;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		// Down falls through to the move case. With zero travel the test 0 > 0 is false, so the
		// parent may still intercept at first touch; a later move of dx 30, dy 10 blocks it.
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
		case MotionEvent.ACTION_MOVE:
			touching = true;
			getParent().requestDisallowInterceptTouchEvent(Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
