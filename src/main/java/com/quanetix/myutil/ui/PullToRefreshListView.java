/*
 * Pull-to-refresh wrapper around a PagerListView that also loads more rows when scrolled to the
 * end. The base class handles pull-down; this class listens to the list's scroll state and, when
 * loading is enabled and the last item is visible, shows a loading footer and calls
 * onPullUpToRefresh. The host then calls onPullUpRefreshComplete, and setHasMoreData(false) to
 * stop further loads. The footer is attached only through setScrollLoadEnabled.
 */
package com.quanetix.myutil.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.quanetix.myutil.view.PagerListView;

/**
 * 下拉刷新的列表; 开启滚动加载时列表尾部有加载更多的footer, 滚到底部时加载
 */
public class PullToRefreshListView extends PullToRefreshBase<PagerListView>
		implements AbsListView.OnScrollListener {
	private PagerListView mListView;
	private View mFooterLayout;
	private View mFooterContent;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	/**
	 * Starts true; only setHasMoreData can clear it, and while it is false no further loads start.
	 */
	private boolean mHasMoreData = true;
	/**
	 * Set when a load starts and cleared by onPullUpRefreshComplete, so a second scroll to the end
	 * cannot start a duplicate load.
	 */
	private boolean mPullLoading;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected PagerListView createRefreshableView(Context context,
			AttributeSet attrs) {
		// Called from the superclass constructor, which is why these fields have no initializers.
		mListView = new PagerListView(context);
		mListView.setOnScrollListener(this);
		// The footer is inflated here but added to the list only by setScrollLoadEnabled.
		mFooterLayout = LayoutInflater.from(context).inflate(
				R.layout.pull_to_load_footer, mListView, false);
		mFooterContent = mFooterLayout
				.findViewById(R.id.pull_to_load_footer_content);
		mFooterHint = (TextView) mFooterLayout
				.findViewById(R.id.pull_to_load_footer_hint_textview);
		mFooterProgress = (ProgressBar) mFooterLayout
				.findViewById(R.id.pull_to_load_footer_progressbar);
		return mListView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		// The list is at the top when position 0 is first visible and its top edge is not above
		// the list; an empty list also counts as at the top.
		return mListView.getFirstVisiblePosition() == 0
				&& (mListView.getChildCount() == 0 || mListView.getChildAt(0)
						.getTop() >= 0);
	}

	@Override
	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		super.setScrollLoadEnabled(scrollLoadEnabled);
		// Removing first keeps repeated true calls from adding a second footer, and a false call
		// detaches it.
		mListView.removeFooterView(mFooterLayout);
		if (scrollLoadEnabled) {
			// A null data object and false for selectable keep the footer from acting as a
			// clickable row.
			mListView.addFooterView(mFooterLayout, null, false);
		}
	}

	public void setHasMoreData(boolean hasMoreData) {
		mHasMoreData = hasMoreData;
		// Passing true does not restore the footer text; that happens in onPullUpRefreshComplete.
		if (!hasMoreData) {
			mFooterProgress.setVisibility(View.GONE);
			mFooterHint.setText(R.string.pull_to_refresh_no_more_data);
		}
	}

	public void HideLoadinglayout() {
		mFooterContent.setVisibility(View.GONE);
	}

	public void showLoadingLayout() {
		mFooterContent.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPullUpRefreshComplete() {
		mPullLoading = false;
		mFooterProgress.setVisibility(View.GONE);
		// The footer shows the normal label if more data remains and the no-more-data label
		// otherwise.
		mFooterHint.setText(mHasMoreData ? R.string.pull_to_refresh_footer_pull_label
				: R.string.pull_to_refresh_no_more_data);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		ListAdapter adapter = mListView.getAdapter();
		// Loading starts when scrolling stops or flings (not while the finger is still scrolling)
		// and the last position is visible. With the footer added, the list's adapter wraps it, so
		// e.g. 20 rows plus the footer count as 21 and loading starts once position 20, the
		// footer, is visible.
		if ((mScrollLoadEnabled || mPullLoadEnabled) && mHasMoreData
				&& !mPullLoading && scrollState != SCROLL_STATE_TOUCH_SCROLL
				&& adapter != null
				&& mListView.getLastVisiblePosition() >= adapter.getCount() - 1) {
			mPullLoading = true;
			mFooterProgress.setVisibility(View.VISIBLE);
			mFooterHint.setText(R.string.pull_to_refresh_header_hint_loading);
			if (mRefreshListener != null) {
				mRefreshListener.onPullUpToRefresh(this);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
