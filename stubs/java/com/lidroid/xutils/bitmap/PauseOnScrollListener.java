// Replacement for xUtils 2's PauseOnScrollListener: loads go on while the list scrolls.
package com.lidroid.xutils.bitmap;

import android.widget.AbsListView;

import com.lidroid.xutils.BitmapUtils;

public class PauseOnScrollListener implements AbsListView.OnScrollListener {
	public PauseOnScrollListener(BitmapUtils bitmapUtils, boolean pauseOnScroll,
			boolean pauseOnFling) {
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}
