/*
 * Shows the reviews posted for one named store, with a row of radio buttons that filter them by
 * branch. loadNames sends a GET request on a background thread with the store name and a branch
 * csid ("0" for all branches). It parses the JSON reply into the shared fields slist, shop, count
 * and clist, then posts a numeric code to handler, which updates the views on the main thread.
 * Code 201 builds the branch buttons once, guarded by ssize. Code 200 installs a fresh adapter,
 * and 202, 404 and 500 show empty or error states. Picking a branch reloads it; the evaluate
 * button opens I_wang_evaluate, or Login first, and a returned result triggers another reload.
 */
package com.quanetix.ding.activity.JSflagship;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanetix.ding.Login;
import com.quanetix.ding.R;
import com.quanetix.ding.activity.JSflagship.adapter.Base_js_comment_Adapter;
import com.quanetix.ding.activity.hairflagship.I_wang_evaluate;
import com.quanetix.ding.activity.hairflagship.beans.AllCommentsData;
import com.quanetix.ding.activity.hairflagship.beans.Shopdata;
import com.quanetix.myutil.ui.PullToRefreshBase;
import com.quanetix.myutil.ui.PullToRefreshBase.OnRefreshListener;
import com.quanetix.myutil.ui.PullToRefreshListView;
import com.quanetix.myutil.view.PagerListView;
import com.quanetix.myutil.ApiUtil;
import com.quanetix.util.LogUtil;
import com.quanetix.util.Tools;
import com.quanetix.util.UsrMod;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class All_Js_CommensActivity extends Activity implements
		OnCheckedChangeListener, OnClickListener {
	private RelativeLayout mainll;
	private ListView mListView;
	private LinearLayout back;
	private HorizontalScrollView scrollView;
	private TextView loading;
	private RadioGroup group;
	private PullToRefreshListView listview;
	private UsrMod user;
	private Base_js_comment_Adapter bAdapter;
	private List<Shopdata> slist;
	private PullToRefreshListView contentlist;
	private List<View> mlist;
	/**
	 * "0" selects all branches, matching the first button ("全部"); the same value is sent as the
	 * csid request parameter and passed to the evaluate page.
	 */
	private String currentCsid = "0";// 当前门店的csid
	private int width;
	private LinkedList<String> arr = new LinkedList<String>();
	private JSONArray shop;
	String text;
	private List<AllCommentsData> clist = new ArrayList<AllCommentsData>();
	private LinkedList<AllCommentsData> aPoints;
	private JSONArray comments;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private ProgressDialog pd;

	/**
	 * cushop holds the selected branch's name and is null while "全部" is selected.
	 */
	private String name, ppid, cushop, count, profession;

	Button lastbtn, btn;
	int btnid;
	public boolean hasMoreData = true;
	/**
	 * Page size for pull-up paging through points.
	 */
	private static final int mLoadDataCount = 15;
	/**
	 * Number of entries from points already copied into clist; pull-up paging starts from this
	 * index.
	 */
	private int mCurIndex = 0;
	private View loadingView;

	private static ArrayList<AllCommentsData> points;
	private TextView nodata;
	/**
	 * The handler is created during construction on the main thread, so handleMessage runs there;
	 * loadNames's worker thread reaches the views only by sending these codes.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				if (pd != null)
					pd.dismiss();
				closeLoadingDialog();
				loading.setVisibility(View.GONE);
				mainll.setVisibility(View.VISIBLE);
				nodata.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
				// loadNames replaces clist with a newly parsed list, so a new adapter is built
				// over it instead of notifying the old one.
				bAdapter = new Base_js_comment_Adapter(clist,
						All_Js_CommensActivity.this, slist);
				mListView.setAdapter(bAdapter);
				listview.onPullDownRefreshComplete();
				break;
			case 202:
				if (pd != null)
					pd.dismiss();
				closeLoadingDialog();
				if (clist != null)
					clist.clear();
				loading.setVisibility(View.GONE);
				listview.setVisibility(View.GONE);
				nodata.setVisibility(View.VISIBLE);
				break;
			case 404:
				if (pd != null)
					pd.dismiss();
				closeLoadingDialog();
				loading.setText("网络错误");
				listview.onPullDownRefreshComplete();
				break;
			case 500:
				if (pd != null)
					pd.dismiss();
				closeLoadingDialog();
				loading.setText("暂无数据");
				listview.onPullDownRefreshComplete();
				break;

			case 201:
				if (pd != null)
					pd.dismiss();
				closeLoadingDialog();
				// Branch buttons are built only once. loadNames checks ssize on the worker thread,
				// so a 201 queued before this increment is dropped here.
				if (ssize > 0)
					break;
				ssize++;
				// arr index 0 is "全部" and index i is slist entry i-1; the click listener below
				// relies on this offset.
				arr.addFirst("全部");
				for (int i = 0; i < shop.length(); i++) {
					arr.add(slist.get(i).toString());
				}
				for (int i = 0; i < arr.size(); i++) {
					final int position = i;
					final RadioButton button = (RadioButton) LayoutInflater
							.from(All_Js_CommensActivity.this).inflate(
									R.layout.button, null);
					// Buttons share the screen width when there are fewer than four, otherwise
					// each takes a quarter. For example, at 1080 px, 3 entries get 360 px each,
					// while 6 entries get 270 px each and overflow into the scroll view.
					if (arr.size() < 4) {
						group.addView(button, width / arr.size(),
								ViewGroup.LayoutParams.MATCH_PARENT);
					} else {
						group.addView(button, width / 4,
								ViewGroup.LayoutParams.MATCH_PARENT);
					}
					button.setGravity(Gravity.CENTER);
					button.setText(arr.get(i));
					button.setBackgroundColor(Color.parseColor("#f4f4f4"));
					group.setOnCheckedChangeListener(All_Js_CommensActivity.this);
					text = (String) button.getText();
					if (button.getText().toString().equals("全部")) {
						button.setBackgroundResource(R.drawable.buttonchecked);
						button.setTextColor(Color.parseColor("#ffffff"));
					}
					// A RadioButton toggles before its click listener runs, so onCheckedChanged
					// has already reset all text to black and this white colour on the clicked
					// button stays.
					button.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							final Button b = (Button) v;
							b.setTextColor(Color.parseColor("#ffffff"));
							if (position == 0) {
								currentCsid = "0";
								cushop = null;
								if (clist != null)
									clist.clear();
								nodata.setVisibility(View.GONE);
								listview.setVisibility(View.VISIBLE);
								loadNames(currentCsid);
							} else {
								// Subtract one because position 0 is the "全部" entry, which has no
								// slist element.
								currentCsid = slist.get(position - 1).getCsid();
								cushop= slist.get(position - 1).getName();
								if (clist != null)
									clist.clear();
								nodata.setVisibility(View.GONE);
								listview.setVisibility(View.VISIBLE);
								loadNames(currentCsid);
							}
						}
					});
				}
				break;

			case 5:
				if (pd != null)
					pd.dismiss();
				closeLoadingDialog();
				if (points != null) {
					// Trims clist to the first mCurIndex entries of points, or all of points if it
					// is shorter. For example, with 20 points and mCurIndex 15, it keeps 15.
					if (points.size() >= mCurIndex) {
						clist.clear();
						clist.addAll(points.subList(0, mCurIndex));
					} else {
						clist.clear();
						clist.addAll(points);
					}
				}
				bAdapter.notifyDataSetChanged();
				listview.onPullDownRefreshComplete();
				listview.onPullUpRefreshComplete();
				setLastUpdateTime();
				break;
			case 6:
				// Appends the next page of up to 15 entries from points. For example, with 40
				// points and mCurIndex 30, end becomes 45 and is capped at 40, so 10 entries are
				// added and hasMoreData turns false.
				int start = mCurIndex;
				int end = mCurIndex + mLoadDataCount;
				if (end >= points.size()) {
					end = points.size();
					hasMoreData = false;
				} else {
					hideist();
				}
				for (int index = start; index < end; index++) {
					clist.add(points.get(index));
				}
				mCurIndex = end;
				bAdapter.notifyDataSetChanged();
				listview.onPullDownRefreshComplete();
				listview.onPullUpRefreshComplete();
				break;
			default:
				break;
			}
		}

	};
	int ssize = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_all_comments);
		// intent接收值
		name = getIntent().getStringExtra("name");
		ppid = getIntent().getStringExtra("ppid");
		profession = getIntent().getStringExtra("profession");
		user = new UsrMod(this);
		initVariableView();
		// The first load always asks for all branches.
		loadNames(currentCsid);
		// The intent must carry a "type" extra; "1" skips the list and goes straight to the login
		// or evaluate page.
		if (getIntent().getStringExtra("type").equals("1")) {
			if (!user.login) {
				Intent loginIntent = new Intent(this, Login.class);
				// Finishing first means backing out of the next page does not return here.
				finish();
				startActivity(loginIntent);
			} else {
				Intent intent = new Intent(this, I_wang_evaluate.class);
				intent.putExtra("name", name);
				intent.putExtra("ppid", ppid);
				intent.putExtra("csid", currentCsid);
				intent.putExtra("cushop", cushop);
				intent.putExtra("profession", profession);
				finish();
				startActivityForResult(intent, to_eve);
			}
		}
	}

	/**
	 * 初始化控件
	 */
	private void initVariableView() {
		points = new ArrayList<AllCommentsData>();
		listview = (PullToRefreshListView) findViewById(R.id.content_list_cc);
		listview.setPullLoadEnabled(false);
		listview.setScrollLoadEnabled(true);
		listview.HideLoadinglayout();
		mListView = listview.getRefreshableView();
		mListView.setDivider(null);
		listview.setOnRefreshListener(new OnRefreshListener<PagerListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<PagerListView> refreshView) {
				// Pull-down re-fetches the currently selected branch from the server.
				loadNames(currentCsid);

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<PagerListView> refreshView) {
				// Pull-up pages through points locally via code 6, with no network request.
				handler.sendEmptyMessage(6);
			}
		});
		nodata = (TextView) findViewById(R.id.nodata);
		to_evaluate = (Button) findViewById(R.id.to_evalute);
		to_evaluate.setOnClickListener(this);
		loading = (TextView) findViewById(R.id.loading_cc);
		mainll = (RelativeLayout) findViewById(R.id.main_ll);
		back = (LinearLayout) findViewById(R.id.category_btn_leftal);
		back.setOnClickListener(this);
		scrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		contentlist = (PullToRefreshListView) findViewById(R.id.content_list);
		mlist = new ArrayList<View>();
		group = (RadioGroup) findViewById(R.id.parent);
		group.setOnCheckedChangeListener(this);
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager manager = getWindowManager();
		manager.getDefaultDisplay().getMetrics(dm);
		// The screen width is used to size the branch buttons in the 201 case.
		width = dm.widthPixels; // 获取屏幕宽度
		listview.doPullRefreshing(true, 100);
	}

	/**
	 * 加载布局
	 */
	public void hideist() {
		listview.showLoadingLayout();
	}

	public void showLoadingDialog(String msg) {
		// The overlay is inflated once and added to the window's decor view so it covers the whole
		// screen; later calls only change its text.
		if (loadingView == null) {
			loadingView = View.inflate(this, R.layout.loading_view, null);
			ViewGroup vg = (ViewGroup) getWindow().getDecorView();
			vg.addView(loadingView);
		}
		TextView msgShow = (TextView) loadingView.findViewById(R.id.msg);
		msgShow.setText(msg);
		loadingView.setVisibility(View.VISIBLE);
	}

	public void closeLoadingDialog() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		listview.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A zero time yields an empty label instead of a formatted date.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	private void loadNames(final String csid) {
		final String ccid = csid;
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					Map<String, String> params = new HashMap<String, String>();
					String Url = ApiUtil.api_names_comments;
					params.put("name", name);
					params.put("csid", ccid);
					String saveBack = Tools.sendGetRequest(Url, params);
					LogUtil.show("旗舰店", "===============" + saveBack);
					JSONObject WebResult = new JSONObject(saveBack);
					int status = WebResult.getInt("status");
					// Only status 1 counts as success; any other status is reported as code 500.
					if (1 == status) {
						JSONObject data = WebResult.getJSONObject("data");
						shop = data.getJSONArray("shop");
						count = data.getString("count");
						Gson gson = new Gson();
						slist = gson.fromJson(shop.toString(),
								new TypeToken<List<Shopdata>>() {
								}.getType());
						// The 201 message is sent only while no buttons have been built yet.
						if (ssize == 0)
							handler.sendEmptyMessage(201);

						// A count of "0" leads to code 202, which clears clist and shows the
						// nodata view instead of the list.
						if ("0".equals(data.getString("count"))) {
							handler.sendEmptyMessage(202);
						} else {
							comments = data.getJSONArray("comment");
							clist = gson.fromJson(comments.toString(),
									new TypeToken<List<AllCommentsData>>() {
									}.getType());
							handler.sendEmptyMessage(200);
						}
					} else {
						handler.sendEmptyMessage(500);
					}

				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(404);
				}

			}
		};
		thread.start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.all_comments, menu);
		return true;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkId) {
		// Every selection change empties the shown comments before the reload fills them again.
		clist.clear();
		for (int i = 0; i < group.getChildCount(); i++) {
			group.getChildAt(i).setBackgroundColor(
					Color.parseColor("#f4f4f4"));
			group.getChildAt(i).setBackgroundDrawable(null);
			Button b = (Button) group.getChildAt(i);
			b.setTextColor(Color.parseColor("#000000"));
		}
		// The newly checked button gets the highlighted drawable after all siblings have been
		// reset.
		RadioButton r = (RadioButton) findViewById(checkId);
		r.setBackgroundResource(R.drawable.buttonchecked);
	}

	private Button to_evaluate;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.category_btn_leftal:
			onBackPressed();
			break;
		case R.id.to_evalute:
			// Logged-out users are sent to Login and this screen closes; logged-in users open the
			// evaluate page for the current branch (csid "0" and null cushop when "全部" is
			// selected).
			if (!user.login) {
				Intent loginIntent = new Intent(this, Login.class);
				finish();
				startActivity(loginIntent);
			} else {
				Intent intent = new Intent(this, I_wang_evaluate.class);
				intent.putExtra("name", name);
				intent.putExtra("ppid", ppid);
				intent.putExtra("csid", currentCsid);
				intent.putExtra("cushop", cushop);
				intent.putExtra("profession", profession);
				startActivityForResult(intent, to_eve);
			}
			break;
		default:
			break;

		}
	}

	/**
	 * The request code for the evaluate page, matched in onActivityResult.
	 */
	private int to_eve = 0;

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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result from the evaluate page, whatever its resultCode, reloads the current branch
		// so a newly posted review appears.
		if (requestCode == to_eve) {
			loadNames(currentCsid);
		}

	}
}
