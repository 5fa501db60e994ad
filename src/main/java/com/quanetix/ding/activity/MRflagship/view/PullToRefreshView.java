package com.quanetix.ding.activity.MRflagship.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanetix.ding.R;

/**
 * 包着一个列表(或格子): 列表在顶部时下拉刷新, 在底部时上拉加载更多.
 * 拉过刷新头(尾)的高度再松开才刷新; lock()后不能上拉, 直到unlock()
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * Values of mPull. 0 means no pull is in progress.
	 */
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;
	private View mHeaderView, mFooterView;
	private TextView mHeaderText, mFooterText;
	private ProgressBar mHeaderProgress, mFooterProgress;
	private AdapterView<?> mAdapterView;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;
	// 刷新头(尾)的高度
	private int mHeight;
	/**
	 * A finger must move farther than this, in pixels, before the gesture counts as a pull rather
	 * than a tap or small jitter.
	 */
	private int mTouchSlop;
	/**
	 * The Y of ACTION_DOWN. It is not updated during moves, so both the slop check and the pull
	 * distance are measured from the first touch point.
	 */
	private float mLastY;
	// 正在拉的方向, 0 没有拉
	private int mPull;
	/**
	 * Current header or footer height while pulling, which is half the finger travel.
	 */
	private int mPullHeight;
	/**
	 * True from a release past mHeight until onHeaderRefreshComplete or onFooterRefreshComplete.
	 * While true, no new pull can start.
	 */
	private boolean mRefreshing;
	private boolean mLock;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60dp in pixels, for example 120px at density 2.0. A pull must reach this height to start
		// a refresh, and the header or footer stays this tall while refreshing.
		mHeight = (int) (60 * getResources().getDisplayMetrics().density);
		mHeaderView = LayoutInflater.from(context).inflate(
				R.layout.refresh_header, this, false);
		mHeaderText = (TextView) mHeaderView
				.findViewById(R.id.pull_to_refresh_text);
		mHeaderProgress = (ProgressBar) mHeaderView
				.findViewById(R.id.pull_to_refresh_progress);
		// Inserted at index 0 with height 0 before the XML children are added, so the header sits
		// above the list and stays hidden until pulled.
		addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mFooterView = LayoutInflater.from(getContext()).inflate(
				R.layout.refresh_footer, this, false);
		mFooterText = (TextView) mFooterView
				.findViewById(R.id.pull_to_load_text);
		mFooterProgress = (ProgressBar) mFooterView
				.findViewById(R.id.pull_to_load_progress);
		// Added only after inflation so the footer lands after the list, at the bottom.
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// Keeps the last AdapterView child. With none, mAdapterView stays null and every touch
		// passes straight through.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView<?>) {
				mAdapterView = (AdapterView<?>) getChildAt(i);
			}
		}
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	/**
	 * 已全部加载, 不能再上拉
	 */
	public void lock() {
		mLock = true;
	}

	public void unlock() {
		mLock = false;
	}

	/**
	 * The owner must call this when loading ends. Until then mRefreshing blocks every new pull,
	 * including pulls in the other direction.
	 */
	public void onHeaderRefreshComplete() {
		mRefreshing = false;
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderText.setText(R.string.pull_to_refresh_pull_label);
		setHeight(mHeaderView, 0);
	}

	public void onFooterRefreshComplete() {
		mRefreshing = false;
		mFooterProgress.setVisibility(View.GONE);
		mFooterText.setText(R.string.pull_to_refresh_footer_pull_label);
		setHeight(mFooterView, 0);
	}

	private void setHeight(View v, int height) {
		v.getLayoutParams().height = height;
		v.requestLayout();
	}

	/**
	 * 列表到顶了
	 */
	private boolean isTop() {
		// An empty list counts as at the top, so pull-down still works with no items. Otherwise
		// the first item must be at position 0 and not scrolled under the top padding.
		return mAdapterView.getChildCount() == 0
				|| (mAdapterView.getFirstVisiblePosition() == 0 && mAdapterView
						.getChildAt(0).getTop() >= mAdapterView.getPaddingTop());
	}

	/**
	 * 列表到底了
	 */
	private boolean isBottom() {
		int count = mAdapterView.getChildCount();
		// An empty list also counts as at the bottom. Otherwise the adapter's last item must be
		// visible and end within the view's height.
		return count == 0
				|| (mAdapterView.getLastVisiblePosition() == mAdapterView
						.getCount() - 1 && mAdapterView.getChildAt(count - 1)
						.getBottom() <= mAdapterView.getHeight());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = y;
			// A new gesture starts undecided; the direction is chosen once, on the first
			// qualifying move.
			mPull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mPull == 0 && !mRefreshing && mAdapterView != null) {
				// Pull-down needs the list at its top. Pull-up also needs lock() not to be in
				// force.
				if (y - mLastY > mTouchSlop && isTop()) {
					mPull = PULL_DOWN;
				} else if (mLastY - y > mTouchSlop && !mLock && isBottom()) {
					mPull = PULL_UP;
				}
				if (mPull != 0) {
					// 列表不再处理这次触摸
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
			}
			if (mPull != 0) {
				// The cast applies before the halving. For example, 241.5px of travel gives 241 /
				// 2 = 120px of header.
				mPullHeight = (int) Math.abs(y - mLastY) / 2;
				if (mPull == PULL_DOWN) {
					setHeight(mHeaderView, mPullHeight);
					mHeaderText.setText(mPullHeight >= mHeight ? R.string.pull_to_refresh_release_label
							: R.string.pull_to_refresh_pull_label);
				} else {
					setHeight(mFooterView, mPullHeight);
					mFooterText.setText(mPullHeight >= mHeight ? R.string.pull_to_refresh_footer_release_label
							: R.string.pull_to_refresh_footer_pull_label);
				}
				// Consumed here, so the list receives no moves for the rest of the pull.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture is treated like a release, so it can also start a refresh.
			if (mPull != 0) {
				// Copied before mPull is cleared, so the branches below still know the direction.
				int pull = mPull;
				mPull = 0;
				// Released short of mHeight: the header or footer collapses and no refresh starts.
				if (mPullHeight < mHeight) {
					setHeight(pull == PULL_DOWN ? mHeaderView : mFooterView, 0);
				} else if (pull == PULL_DOWN) {
					// Stays true even without a listener. Only onHeaderRefreshComplete clears it.
					mRefreshing = true;
					setHeight(mHeaderView, mHeight);
					mHeaderProgress.setVisibility(View.VISIBLE);
					mHeaderText.setText(R.string.pull_to_refresh_refreshing_label);
					if (mOnHeaderRefreshListener != null) {
						mOnHeaderRefreshListener.onHeaderRefresh(this);
					}
				} else {
					mRefreshing = true;
					setHeight(mFooterView, mHeight);
					mFooterProgress.setVisibility(View.VISIBLE);
					mFooterText.setText(R.string.pull_to_refresh_footer_refreshing_label);
					if (mOnFooterRefreshListener != null) {
						mOnFooterRefreshListener.onFooterRefresh(this);
					}
				}
				return true;
			}
			break;
		}
		// All other events go to the list unchanged.
		return super.dispatchTouchEvent(ev);
	}
}
