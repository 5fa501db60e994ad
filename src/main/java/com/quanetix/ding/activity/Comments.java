/*
 * Shows the comments for the item whose id arrives as the "pid" extra, in pages of 15 inside a
 * pull-to-refresh list. When avgScore is 0, the list is hidden and a prompt header is shown
 * instead. Pulling down reloads page 1 and replaces lists, while scrolling to the bottom loads the
 * page counter and appends. Each request runs AfinalUtil.getCommentDatas on a new thread, and
 * results reach mhandler, which notifies the adapter and ends the refresh state. The write button
 * and the prompt open SendComment for a logged-in user and Login otherwise.
 */
package com.quanetix.ding.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetix.ding.Login;
import com.quanetix.ding.R;
import com.quanetix.ding.adapter.CommentsAdapter;
import com.quanetix.myutil.AfinalUtil;
import com.quanetix.myutil.ui.PullToRefreshBase;
import com.quanetix.myutil.ui.PullToRefreshListView;
import com.quanetix.myutil.view.PagerListView;
import com.quanetix.util.ApiResult;
import com.quanetix.util.UsrMod;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;

public class Comments extends Activity implements View.OnClickListener {
	/**
	 * This formats the "last updated" label as month-day hour:minute.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private PullToRefreshListView mPullListView;
	private CommentsAdapter madapter;
	/**
	 * Message 2 reads this flag to tell the list whether a further page can be loaded.
	 */
	private boolean hasMoreData = true;
	private String cid = null;
	/**
	 * The counter starts at 2 because a refresh always loads page 1. The first load-more requests
	 * page 2 and leaves the counter at 3, and a pull-down resets it to 2.
	 */
	private int page = 2;
	/**
	 * The adapter is built on this same list, so changes to it show once notifyDataSetChanged
	 * runs.
	 */
	LinkedList<Map<String, String>> lists;
	private UsrMod user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comments);
		cid = getIntent().getStringExtra("pid");
		float avgScore = getIntent().getFloatExtra("avgScore", 0);
		String title = getIntent().getStringExtra("title");
		lists = new LinkedList<Map<String, String>>();
		mPullListView = (PullToRefreshListView) findViewById(R.id.comments_listv);
		LinearLayout headLinear = (LinearLayout) findViewById(R.id.comment_item_head_linear);
		LinearLayout wirte = (LinearLayout) findViewById(R.id.comments_write);
		wirte.setOnClickListener(this);
		LinearLayout back = (LinearLayout) findViewById(R.id.bt_back);
		back.setOnClickListener(this);
		
		// An avgScore of 0, which is also the default when the extra is missing, takes the
		// no-comments path. In that path initListView never runs and madapter stays null.
		if (avgScore == 0) {
			mPullListView.setVisibility(View.GONE);
			TextView promptTev = (TextView) findViewById(R.id.comment_item_head_textv);
			TextView headTitle = (TextView) findViewById(R.id.comments_item_head_title);
			headTitle.setText(title);
			promptTev.setVisibility(View.VISIBLE);
			promptTev.setOnClickListener(this);
		} else {
			headLinear.setVisibility(View.GONE);
			initListView(avgScore, title);
		}

	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		// The user is rebuilt on each resume, so the login state is current after returning from
		// the Login screen.
		user = new UsrMod(getApplicationContext());
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initListView(float avgScore, String title) {
		// Pull-up is off and scroll loading is on, so reaching the bottom of the list triggers
		// onPullUpToRefresh.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		ListView mListView = mPullListView.getRefreshableView();
		mListView.setDivider(null);
		madapter = new CommentsAdapter(Comments.this, lists, avgScore, title);
		mListView.setAdapter(madapter);
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PagerListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<PagerListView> refreshView) {
						page = 2;
						getApiInfo(cid, 1, 15, "up");
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<PagerListView> refreshView) {
						getApiInfo(cid, page++, 15, "down");
					}
				});
		// Starting the refresh automatically triggers onPullDownToRefresh, which fetches page 1.
		mPullListView.doPullRefreshing(true, 300);// 自动刷新
	}


	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A time of 0 gives an empty label.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	/**
	 * Code 0 shows the error text from msg.obj, code 1 ends a refresh and stamps the update time,
	 * and code 2 ends a load-more and updates the footer through setHasMoreData.
	 */
	Handler mhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(Comments.this, (String) msg.obj, Toast.LENGTH_LONG).show();
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				break;
			case 1:
				madapter.notifyDataSetChanged();
				// 在更新数据的最后一步调用改方法
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				setLastUpdateTime();
				break;
			case 2:
				madapter.notifyDataSetChanged();
				// 由于动态更新了ListView的尾部View，所有需要调用此方法
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				mPullListView.setHasMoreData(hasMoreData);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * This is a public static comment total, compared against lists.size() for load-more. While it
	 * stays 0, every load-more sets hasMoreData to false and discards the page it fetched.
	 */
	public static int listAllNum = 0;

	private void getApiInfo(final String cid, final int page, final int size, final String type) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				AfinalUtil.getCommentDatas(getApplicationContext(), cid,
						page, size, new ApiResult() {
							@Override
							public void sess(String str) {
								Log.d("tianfei", "api content:" + str.toString());
								try {
									if (type.equals("up")) {
										// A refresh puts the first page in place of the list.
										LinkedList<Map<String, String>> upList = AfinalUtil.analyzeCommentJson(str);
										lists.clear();
										lists.addAll(upList);
										mhandler.sendEmptyMessage(1);
									} else if (type.equals("down")) {
										// For example, with 30 comments loaded and a total of 30,
										// the fetched page is ignored and the footer reports that
										// no more pages exist.
										if (lists.size() >= listAllNum) {
											hasMoreData = false;
										} else {
											 LinkedList<Map<String, String>> downList = AfinalUtil.analyzeCommentJson(str);
											 lists.addAll(downList);
											 // An empty page also ends paging.
											 hasMoreData = downList.size()==0?false:true;
										}
										mhandler.sendEmptyMessage(2);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void error(String str) {
								// A null error string sends nothing to the handler.
								if (str != null) {
									Message msg = new Message();
									msg.obj = str;
									msg.what = 0;
									mhandler.sendMessage(msg);
								}
							}

							@Override
							public void cancel(String str) {
							}
						}, mhandler);
			}
		}).start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.comments_write:
		case R.id.comment_item_head_textv:
			// This check uses the user built in onResume.
			if (user.login) {
				Intent toSendComment = new Intent(Comments.this,
						SendComment.class);
				toSendComment.putExtra("pid", cid);
				startActivity(toSendComment);
			} else {
				Toast.makeText(this, "登录后才能评论!", Toast.LENGTH_LONG).show();
				Intent setintent = new Intent(this, Login.class);
				startActivity(setintent);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
