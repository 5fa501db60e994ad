/*
 * Hosts four tabbed fragments and a menu layout whose visibility can be toggled. onCreate sets the
 * layout and keeps the "SHOPNAME" intent extra in mShopName. The overridden setFragmentView
 * commits the fragments through the base class and then wires the tabs. Each tab click maps its
 * view id to one of the four tags and passes it to showCurrentFragmentByTag. The menu layout mLl
 * is shown or hidden through mHandler messages 0 and 1 or through the listener field, and both
 * need initTabListener to have run first so that mLl is set.
 */
package com.quanetix.ding.activity.flagship;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.BaseFramgmentActivity;
import com.quanetix.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseFramgmentActivity implements
		View.OnClickListener {
	private TextView mTv_info, mTv_term, mTv_menu, mTv_more;
	private ImageView mIv_info, mIv_term, mIv_menu, mIv_more;
	public String mIconUrl;
	public String mShopName;
	private RelativeLayout mTab_info, mTab_term, mTab_menu, mTab_more;
	/**
	 * Fragment tags: onClick maps each tab's view id to one of these, and initTabListener compares
	 * mTag against them.
	 */
	public static final String TAG_MERCHANT = "TAG_MERCHANT";
	public static final String TAG_BOOKED = "TAG_BOOKED";
	public static final String TAG_DELICATE_MENU = "TAG_DELICATE_MENU";
	public static final String TAG_MORE = "TAG_MORE";
	private static final String String = null;
	/**
	 * Tab to open at start; it is read only when initTabListener runs, and a null or unmatched
	 * value leaves the merchant tab selected.
	 */
	public String mTag;
	private LinearLayout mLl;
	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * creates the activity. Message 0 hides mLl and 1 shows it. Only GONE is turned back to
	 * VISIBLE, so an INVISIBLE layout stays as it is, and any other what value is ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (mLl.getVisibility() == View.VISIBLE) {
					mLl.setVisibility(View.GONE);
				}
				break;
			case 1:
				if (View.GONE == mLl.getVisibility()) {
					mLl.setVisibility(View.VISIBLE);
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flagship);
		mShopName = getIntent().getStringExtra("SHOPNAME");
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@SuppressLint({ "NewApi", "CommitTransaction" })
	@Override
	public void setFragmentView() {
		// The commit runs before initTabListener, whose performClick already selects a tab.
		addFragmentView();
		initTabListener();
	}

	private void addFragmentView() {
		commit();
	}

	private void initTabListener() {
		// Views are looked up here, not in onCreate, and mLl stays null until this runs.
		mLl = (LinearLayout) findViewById(R.id.lv_main_menu);
		mTab_info = (RelativeLayout) findViewById(R.id.rl_flagship);
		mTab_info.setOnClickListener(this);
		mTab_term = (RelativeLayout) findViewById(R.id.rl_booked);
		mTab_term.setOnClickListener(this);
		mTab_menu = (RelativeLayout) findViewById(R.id.rl_menu);
		mTab_menu.setOnClickListener(this);
		mTab_more = (RelativeLayout) findViewById(R.id.rl_more);
		mTab_more.setOnClickListener(this);
		mTv_info = (TextView) findViewById(R.id.tv_flagship);
		mIv_term = (ImageView) findViewById(R.id.iv_booked);
		mTv_term = (TextView) findViewById(R.id.tv_booked);
		mIv_menu = (ImageView) findViewById(R.id.iv_menu);
		mTv_menu = (TextView) findViewById(R.id.tv_menu);
		mIv_more = (ImageView) findViewById(R.id.iv_more);
		mTv_more = (TextView) findViewById(R.id.tv_more);
		// performClick calls onClick synchronously, so the merchant tab is selected first, and the
		// checks below then switch to the tab named by mTag. Example: with mTag set to TAG_MORE,
		// TAG_MERCHANT is shown and then TAG_MORE.
		mTab_info.performClick();
		if (TAG_MERCHANT.equals(mTag)) {
			showCurrentFragmentByTag(TAG_MERCHANT);
		}
		if (TAG_BOOKED.equals(mTag)) {
			showCurrentFragmentByTag(TAG_BOOKED);
		}
		if (TAG_DELICATE_MENU.equals(mTag)) {
			showCurrentFragmentByTag(TAG_DELICATE_MENU);
		}
		if (TAG_MORE.equals(mTag)) {
			showCurrentFragmentByTag(TAG_MORE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_flagship:
			showCurrentFragmentByTag(TAG_MERCHANT);
			break;
		case R.id.rl_booked:
			showCurrentFragmentByTag(TAG_BOOKED);
			break;
		case R.id.rl_menu:
			showCurrentFragmentByTag(TAG_DELICATE_MENU);
			break;
		case R.id.rl_more:
			showCurrentFragmentByTag(TAG_MORE);
			break;
		default:
			break;
		}
	}

	/**
	 * Resets all four labels to white and marks the matching one red; an unknown or null tag
	 * leaves all four white.
	 */
	private void seturrentFragmentByTag(String tag) {
		mTv_info.setTextColor(Color.WHITE);
		mTv_menu.setTextColor(Color.WHITE);
		mTv_more.setTextColor(Color.WHITE);
		mTv_term.setTextColor(Color.WHITE);
		if (TAG_MERCHANT.equals(tag)) {
			mTv_info.setTextColor(Color.RED);
		} else if (TAG_BOOKED.equals(tag)) {
			mTv_term.setTextColor(Color.RED);
		} else if (TAG_DELICATE_MENU.equals(tag)) {
			mTv_menu.setTextColor(Color.RED);
		} else if (TAG_MORE.equals(tag)) {
			mTv_more.setTextColor(Color.RED);
		}
	}

	/**
	 * Unlike mHandler, these set mLl's visibility unconditionally and log each call.
	 */
	OnMainScrollListener listener = new OnMainScrollListener() {
		Map<String, String> map1 = new HashMap<String, String>();
		HashMap<String, String> map2 = new HashMap<String, String>();

		@Override
		public void hideMenu() {
			LogUtil.show("Fragment", "隐藏view");
			mLl.setVisibility(View.GONE);
		}

		@Override
		public void showMenu() {
			LogUtil.show("Fragment", "显示view");
			mLl.setVisibility(View.VISIBLE);
		}

	};

}
