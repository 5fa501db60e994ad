/*
 * ListView for rows that hold horizontal pagers. From the first touch point it gives up any move
 * that is more horizontal than vertical, so the inner pager keeps sideways swipes; all other
 * events go through the normal list interception.
 */
package com.quanetix.myutil.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 行内有ViewPager的列表: 只拦截竖向的滑动, 横向的留给ViewPager
 */
public class PagerListView extends ListView {
	private float xDown, yDown;

	public PagerListView(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDown = ev.getX();
			yDown = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// E.g. 30 px across and 10 px down returns false, leaving the gesture to the child;
			// equal distances still go to the list.
			if (Math.abs(ev.getX() - xDown) > Math.abs(ev.getY() - yDown)) {
				return false;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
