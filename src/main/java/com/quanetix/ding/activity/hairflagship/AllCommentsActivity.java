/*
 * Shows the comments for the name passed in the intent, with a row of tabs for filtering by shop.
 * loadNames fetches and parses on a worker thread, then posts codes to the handler: 201 builds the
 * tab row once, 200 binds the comments, 202 shows the empty view, and 500 or 404 show error text.
 * A tab click sets currentCsid and cushop and reloads. A pull-down reloads; a pull-up posts 6,
 * which pages more items from points into clist. When the intent's type is "1", onCreate sends the
 * user straight to login or to the evaluation form.
 */
package com.quanetix.ding.activity.hairflagship;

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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanetix.ding.Login;
import com.quanetix.ding.R;
import com.quanetix.ding.activity.hairflagship.adapter.BaseCommentAdapter;
import com.quanetix.ding.activity.hairflagship.beans.AllCommentsData;
import com.quanetix.ding.activity.hairflagship.beans.Shopdata;
import com.quanetix.myutil.ApiUtil;
import com.quanetix.myutil.ui.PullToRefreshBase;
import com.quanetix.myutil.ui.PullToRefreshListView;
import com.quanetix.myutil.view.PagerListView;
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

@SuppressLint("NewApi") public class AllCommentsActivity extends Activity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener{
	private int width;
	private LinearLayout back;
	private HorizontalScrollView scrollView;
	/**
	 * Assigned on the worker thread in loadNames and read on the main thread when message 201 is
	 * handled.
	 */
	private JSONArray comments,shop;
	private ListView mListView ;
	private ProgressDialog pd = null;
	/**
	 * Each successful load replaces this list on the worker thread, and tab changes clear it; case
	 * 200 builds a new adapter around whichever list is current then.
	 */
	private List<AllCommentsData> clist = new ArrayList<>();;
	private PullToRefreshListView contentlist;
	private RadioGroup group;
	private List<View> mlist;
	Button btn;
	int btnid;
	Button lastbtn;
	private PullToRefreshListView listview;
	private BaseCommentAdapter bAdapter;
	private LinkedList<String> arr = new LinkedList<>();
	private List<Shopdata> slist;
	private String name;
	private String ppid;
	private String count;
	private RelativeLayout mainll;
	/**
	 * Number of items already copied from points into clist by paging; case 6 moves it forward by
	 * up to mLoadDataCount.
	 */
	private int mCurIndex = 0;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat(
			"MM-dd HH:mm");
	private static final int mLoadDataCount = 15;
	private TextView loading;
	private String currentCsid = "0";
	/**
	 * Static, so it is shared across instances; initVariableView resets it to an empty list on
	 * every create.
	 */
	private static ArrayList<AllCommentsData> points;
	private LinkedList<AllCommentsData> aPoints;
	public boolean hasMoreData = true;
	private TextView nodata;
	private UsrMod user;
	private String profession;
	private Button to_evaluate;
	private String cushop;
	private View loadingView;
	/**
	 * Created during field initialization on the main thread, so every message posted by the
	 * loader thread is handled on the UI thread.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 500:
				if (pd != null) {
					pd.dismiss();
				}
				closeLoadingDialog();
				// Reached when the server status is not 1.
				loading.setText("暂无数据");
				listview.onPullDownRefreshComplete();
				break;
			case 404:
				if (pd != null) {
					pd.dismiss();
				}
				closeLoadingDialog();
				// Reached on any exception in loadNames, including network and JSON errors.
				loading.setText("网络错误");
				listview.onPullDownRefreshComplete();
				break;
			case 200:
				if (pd != null) {
					pd.dismiss();
				}
				closeLoadingDialog();
				loading.setVisibility(View.GONE);
				mainll.setVisibility(View.VISIBLE);
				nodata.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
				// A fresh adapter is built each time, from the clist and slist that the worker has
				// just assigned.
				bAdapter = new BaseCommentAdapter(clist, AllCommentsActivity.this,slist);
				mListView.setAdapter(bAdapter);
				listview.onPullDownRefreshComplete();
				
				break;
			case 201:
               if (pd != null) {
					pd.dismiss();
				}
              closeLoadingDialog();
              // Two loads can both post 201 before ssize rises; this guard makes sure the tab row
              // is built only once.
              if (ssize > 0) {
                  break;
              }
              ssize++;
              // The all-shops tab sits at index 0, so in the click handler tab i maps to
              // slist.get(i-1).
              arr.addFirst("全部");
			// Loops over shop.length(), which equals slist.size() because slist is parsed from the
			// same array.
			for (int i = 0; i < shop.length(); i++) {
				arr.add(slist.get(i).toString());
              }
			for (int i = 0; i < arr.size(); i++) {
				RadioButton button = (RadioButton)LayoutInflater.from(AllCommentsActivity.this).inflate(R.layout.button, null);
				// With fewer than 4 tabs they share the width evenly: a width of 1080 with 3 tabs
				// gives 360 each. With 6 tabs each is 270 wide, so the row is 1620 pixels and runs
				// past the screen.
				if (arr.size() < 4) {
					group.addView(button, width/arr.size(),LinearLayout.LayoutParams.MATCH_PARENT);
				}else{
					group.addView(button, width/4,LinearLayout.LayoutParams.MATCH_PARENT);
				}
				button.setGravity(Gravity.CENTER);
				
				button.setText(arr.get(i));
				button.setBackgroundColor(Color.parseColor("#f4f4f4"));
				final int ii = i;
				// This is called again on every pass, each time setting the same listener.
				group.setOnCheckedChangeListener(AllCommentsActivity.this);
				text = (String) button.getText();
				
				// The all-shops tab starts out highlighted.
				if (button.getText().toString().equals("全部")) {
					button.setBackgroundResource(R.drawable.buttonchecked);
					button.setTextColor(Color.parseColor("#ffffff"));
				}
				
				button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Button b =(Button) v;
						b.setTextColor(Color.parseColor("#ffffff"));
						// Index 0 clears the shop filter with csid "0"; any other index takes the
						// csid and name of its matching shop.
						if (ii ==0) {
							currentCsid = "0";
							cushop = null;
							if (clist != null) {
								clist.clear();
							}
							nodata.setVisibility(View.GONE);
							listview.setVisibility(View.VISIBLE);
						   loadNames(currentCsid);
						}else{
							currentCsid = slist.get(ii-1).getCsid();
							cushop = slist.get(ii-1).getName();
							if (clist != null) {
								clist.clear();
							}
							nodata.setVisibility(View.GONE);
							listview.setVisibility(View.VISIBLE);
						   loadNames(currentCsid);
						}
					}
				});
			}
			
				break;

			case 202:
				if (pd != null) {
					pd.dismiss();
				}
				closeLoadingDialog();
				// The server reported a count of "0".
				if (clist != null) {
					clist.clear();
				}
				loading.setVisibility(View.GONE);
				listview.setVisibility(View.GONE);
				nodata.setVisibility(View.VISIBLE);
				break;
				
			case 5:
				if (pd != null) {
					pd.dismiss();
				}
				closeLoadingDialog();
				// Shows the first mCurIndex items, or all of points when it has fewer: with 40
				// points and mCurIndex 15, it shows items 0 to 14.
				if (points != null) {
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
				
				// Appends the next page of up to 15 items. With 40 points and mCurIndex 30, end
				// becomes 45, is clamped to 40, and hasMoreData turns false. Otherwise hideist
				// shows the footer loading layout.
				int start = mCurIndex;
				int end = mCurIndex + mLoadDataCount;
				if (end >= points.size()) {
					end = points.size();
					hasMoreData = false;
				}else {
					hideist();
				}
				
				for (int i = start; i < end; i++) {
					clist.add(points.get(i));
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
	String text;
	
	private int TO_EVE = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_all_comments);
		name = getIntent().getStringExtra("name");
		ppid = getIntent().getStringExtra("ppid");
        profession = getIntent().getStringExtra("profession");
		user = new UsrMod(this);
		
		initVariableView();
		loadNames(currentCsid);
		// The intent must carry a "type" extra, since equals is called on it directly. A value of
		// "1" closes this screen and opens login or the evaluation form, while the load just
		// started keeps running.
		if (getIntent().getStringExtra("type").equals("1")) {
			if (!user .login) {
				Intent in1 = new Intent(this, Login.class);
				finish();
				startActivity(in1);
			}else
			{
				Intent in  = new Intent(this, I_wang_evaluate.class);
				in.putExtra("name", name);
				in.putExtra("ppid", ppid);
				// No tab has been chosen yet here, so currentCsid is "0" and cushop is null.
				in.putExtra("csid", currentCsid);
				in.putExtra("cushop", cushop);
				in.putExtra("profession", profession);
				finish();
				startActivityForResult(in, TO_EVE);
			}
		}
		
	}

	private void initVariableView() {
		points = new ArrayList<AllCommentsData>();
		listview = (PullToRefreshListView) findViewById(R.id.content_list_cc);
		 listview.setPullLoadEnabled(false);
		 listview.setScrollLoadEnabled(true);
		 listview.HideLoadinglayout();
		 mListView = listview.getRefreshableView();
		 mListView.setDivider(null);
		 listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PagerListView>() {

				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<PagerListView> refreshView) {
					loadNames(currentCsid);
					
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<PagerListView> refreshView) {
					// Paging is served from points already in memory through message 6, not by a
					// new request.
					handler.sendEmptyMessage(6);
				}
			});
		nodata =  (TextView) findViewById(R.id.nodata);	
		to_evaluate = (Button) findViewById(R.id.to_evalute);
		to_evaluate.setOnClickListener(this);
		loading = (TextView) findViewById(R.id.loading_cc);
		mainll = (RelativeLayout) findViewById(R.id.main_ll);
		back =  (LinearLayout) findViewById(R.id.category_btn_leftal);
		back.setOnClickListener(this);
		scrollView  = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		contentlist = (PullToRefreshListView) findViewById(R.id.content_list);
		group = (RadioGroup) findViewById(R.id.parent);
		mlist  = new ArrayList<>();
		group.setOnCheckedChangeListener(this);
		DisplayMetrics	dm = new DisplayMetrics();//获取屏幕密度
		WindowManager manager = getWindowManager();
		manager.getDefaultDisplay().getMetrics(dm);
		// The screen width in pixels, used to size the shop tabs in case 201.
		width = dm.widthPixels;
	
		listview.doPullRefreshing(true, 100);
	}

	public void hideist() {
		listview.showLoadingLayout();
	}


	public void showLoadingDialog(String msg) {
		// The overlay is inflated and added to the window's decor view once, then reused by
		// toggling its visibility.
		if (loadingView == null) {
			loadingView = View.inflate(this, R.layout.loading_view, null);
			((ViewGroup) getWindow().getDecorView()).addView(loadingView);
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

	/**
	 * 格式化
	 */
	private String formatDateTime(long time) {
		// A time of 0 gives an empty label instead of an epoch date.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}
	
	//load name
		
		private void loadNames(final String csid) {
			final String ccid  = csid;
			Thread thread = new Thread() {
				public void run() {
					try {
						Map<String, String> params = new HashMap<String, String>();

						params.put("name", name);
						// A csid of "0" asks for the comments of all shops.
						params.put("csid",ccid);
						
						String saveBack = Tools
								.sendGetRequest(
										ApiUtil.api_names_comments,
										params);

						LogUtil.show("旗舰店", "===============" + saveBack);

						JSONObject WebResult = new JSONObject(saveBack);
						final int status = WebResult.getInt("status");
						// Status 1 means success; any other status posts 500.
						if (1 == status) {
							JSONObject data = WebResult.getJSONObject("data");
							shop = data.getJSONArray("shop");
							count =data.getString("count");
							Gson gson = new Gson();
							slist = gson.fromJson(
									shop.toString(),
									new TypeToken<List<Shopdata>>() {
									}.getType());
							// The tab row is asked for only while ssize is 0, that is, until the
							// main thread has built it.
							if (ssize == 0) {
								handler.sendEmptyMessage(201);
							}
								// count is compared as the string "0"; the comment array is parsed
								// only when count is something else.
								if ("0".equals(data.getString("count"))){
									handler.sendEmptyMessage(202);
								}else{
								comments = data .getJSONArray("comment");
								clist = gson.fromJson(
										comments.toString(),
										new TypeToken<List<AllCommentsData>>() {
										}.getType());
								
								handler.sendEmptyMessage(200);
							}
						} else {
							handler.sendEmptyMessage(500);
						}
					} catch (final Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(404);
					}

				};
			};
			thread.start();
	   }
		
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.all_comments, menu);
		return true;
	}
	

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any change of the checked tab empties the list and resets every tab to grey with black
		// text before the checked one is highlighted.
		clist.clear();
		if (bAdapter != null) {
			bAdapter.notifyDataSetChanged();
		}
		
		for (int i = 0; i < group.getChildCount(); i++) {
		group.getChildAt(i).setBackgroundColor(Color.parseColor("#f4f4f4"));
		group.getChildAt(i).setBackgroundDrawable(null); 
			Button b  = (Button) group.getChildAt(i);
			b.setTextColor(Color.parseColor("#000000"));
		}
		RadioButton btn = (RadioButton) findViewById(checkedId);
		
		btn.setBackgroundResource(R.drawable.buttonchecked);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.category_btn_leftal:
			onBackPressed();
			break;
		case R.id.to_evalute:
			// Logged-out users are sent to Login and this screen closes; logged-in users open the
			// evaluation form with the current shop filter.
			if (!user .login) {
				Intent in1 = new Intent(this, Login.class);
				finish();
				startActivity(in1);
			}else
			{
				Intent in  = new Intent(this, I_wang_evaluate.class);
				
				in.putExtra("name", name);
				in.putExtra("ppid", ppid);
				in.putExtra("csid", currentCsid);
				in.putExtra("cushop", cushop);
				in.putExtra("profession", profession);
				startActivityForResult(in, TO_EVE);
			}
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);;
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);;
	}
	
	/**
	 * Counts how many times the tab row has been built; only zero versus nonzero matters.
	 */
	int ssize = 0;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads the current shop's comments after the evaluation form returns, so a newly posted
		// comment can appear.
		if (requestCode == TO_EVE) {
			loadNames(currentCsid);
		}
	}
}
