/*
 * Vertical layout that puts a pull-down header above a subclass-supplied content view and turns a
 * downward drag into a refresh. onInterceptTouchEvent steals a gesture only when the content
 * reports it is at the top and the finger has moved down past the touch slop. onTouchEvent then
 * sizes the header to half the drag distance. Releasing at or beyond full header height calls
 * startRefreshing, which holds the header open and calls the listener; the host ends the refresh
 * with onPullDownRefreshComplete. While a refresh is running, new drags are ignored.
 */
package com.quanetix.myutil.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanetix.ding.R;

/**
 * 下拉刷新: 上面是刷新头, 下面是内容T. 内容在顶部时下拉超过刷新头的高度再松开即刷新
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Only onPullDownToRefresh is called from this class; onPullUpToRefresh is for subclasses that
	 * load more data.
	 */
	public interface OnRefreshListener<V extends View> {
		/**
		 * 下拉刷新
		 */
		void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

		/**
		 * 加载更多
		 */
		void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
	}

	protected T mRefreshableView;
	protected OnRefreshListener<T> mRefreshListener;
	/**
	 * These two flags are only stored here; subclasses read them to decide when loading more is
	 * allowed.
	 */
	protected boolean mPullLoadEnabled;
	protected boolean mScrollLoadEnabled;
	private View mHeaderLayout;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private ProgressBar mHeaderProgress;
	/**
	 * Full header height in pixels, 60dp, which is also the release threshold; e.g. at density 2
	 * it is 120 px.
	 */
	private int mHeaderHeight;
	private int mTouchSlop;
	/**
	 * Y position where the current drag began; the header height is measured from here.
	 */
	private float mLastY;
	private boolean mIsBeingDragged;
	/**
	 * True from startRefreshing until onPullDownRefreshComplete; while set, no new drag can begin.
	 */
	private boolean mPullRefreshing;
	private Handler mHandler = new Handler();

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
		mHeaderLayout = LayoutInflater.from(context).inflate(
				R.layout.pull_to_refresh_header, this, false);
		mHeaderHint = (TextView) mHeaderLayout
				.findViewById(R.id.pull_to_refresh_header_hint_textview);
		mHeaderTime = (TextView) mHeaderLayout
				.findViewById(R.id.pull_to_refresh_header_time);
		mHeaderProgress = (ProgressBar) mHeaderLayout
				.findViewById(R.id.pull_to_refresh_header_progressbar);
		// The header starts at height 0 so it stays hidden until pulled; below it, the content's
		// weight of 1 makes it fill the remaining space.
		addView(mHeaderLayout, new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// This runs inside the superclass constructor, before a subclass's own field initializers,
		// so any subclass field set here must not have an initializer or it would be reset
		// afterwards.
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
	}

	protected abstract T createRefreshableView(Context context,
			AttributeSet attrs);

	/**
	 * 内容已在顶部, 可以下拉
	 */
	protected abstract boolean isReadyForPullDown();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		mRefreshListener = refreshListener;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		mPullLoadEnabled = pullLoadEnabled;
	}

	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		mScrollLoadEnabled = scrollLoadEnabled;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		mHeaderTime.setText(label);
	}

	/**
	 * delayMillis毫秒后显示刷新头并开始刷新
	 */
	public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startRefreshing();
			}
		}, delayMillis);
	}

	/**
	 * Clears the refreshing flag so drags are accepted again, and collapses the header.
	 */
	public void onPullDownRefreshComplete() {
		mPullRefreshing = false;
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderHint.setText(R.string.pull_to_refresh_header_hint_normal);
		setHeaderHeight(0);
	}

	/**
	 * Does nothing here; the list subclass overrides it to reset its footer.
	 */
	public void onPullUpRefreshComplete() {
	}

	private void startRefreshing() {
		mPullRefreshing = true;
		mHeaderProgress.setVisibility(View.VISIBLE);
		mHeaderHint.setText(R.string.pull_to_refresh_header_hint_loading);
		setHeaderHeight(mHeaderHeight);
		if (mRefreshListener != null) {
			mRefreshListener.onPullDownToRefresh(this);
		}
	}

	private void setHeaderHeight(int height) {
		// The header's height is set through its layout params, and requestLayout applies the new
		// value on the next layout pass.
		mHeaderLayout.getLayoutParams().height = height;
		mHeaderLayout.requestLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Every new gesture starts undragged, with its start point recorded.
			mLastY = ev.getY();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// E.g. with a touch slop of 16 px, a 20 px downward move at the top starts a drag.
			// mLastY is reset at that moment so the header grows from zero instead of jumping.
			if (!mPullRefreshing && ev.getY() - mLastY > mTouchSlop
					&& isReadyForPullDown()) {
				mLastY = ev.getY();
				mIsBeingDragged = true;
			}
			break;
		}
		// Returning true steals the rest of the gesture from the content and routes it to
		// onTouchEvent.
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mIsBeingDragged) {
			return false;
		}
		// Header height is half the finger travel and never negative; e.g. with a 120 px header,
		// the finger must move 240 px to reach the ready state.
		int height = (int) Math.max(0, (ev.getY() - mLastY) / 2);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			setHeaderHeight(height);
			mHeaderHint
					.setText(height >= mHeaderHeight ? R.string.pull_to_refresh_header_hint_ready
							: R.string.pull_to_refresh_header_hint_normal);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			// A release at or past full height starts the refresh with the header held open; a
			// shorter pull collapses the header.
			if (height >= mHeaderHeight) {
				startRefreshing();
			} else {
				setHeaderHeight(0);
			}
			break;
		}
		return true;
	}
}
