package com.quanetix.ding.activity.flagship.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动的ScrollView: 滚动中, 滚动停下 (100ms 内没有再滚动), 是否到顶/到底
 */
public class RLScrollview extends ScrollView {
	private OnScrollListener listener;
	/**
	 * Runs only once 100ms have passed with no further scroll change.
	 */
	private Runnable stopped = new Runnable() {
		@Override
		public void run() {
			if (listener != null) {
				listener.onScrollStopped();
			}
		}
	};

	public RLScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			listener.onScrollChanged(l, t, oldl, oldt);
			listener.onScrolling();
		}
		// Removing and reposting restarts the 100ms wait on every scroll step, so onScrollStopped
		// fires once per stop.
		removeCallbacks(stopped);
		postDelayed(stopped, 100);
	}

	public boolean isAtTop() {
		// True only at exactly 0; any offset counts as not at the top.
		return getScrollY() == 0;
	}

	public boolean isAtBottom() {
		// Without a child there is no content, so this reports not at the bottom.
		if (getChildCount() == 0) {
			return false;
		}
		// For example, with 2000px of content and an 800px view, this is true once scrollY is at
		// least 1200.
		return getScrollY() + getHeight() >= getChildAt(0).getMeasuredHeight();
	}

	public interface OnScrollListener {
		public void onScrolling();

		public void onScrollStopped();

		public void onScrollChanged(int x, int y, int oldx, int oldy);
	}
}
