/*
 * Shows a flagship shop page: onCreate copies the intent extras into fields and static fields,
 * init binds the views and listeners, and getProductMaps shows a loading overlay and starts
 * proThread. That thread requests the shop data, parses the nested JSON into fields, and sends
 * message 5 to mHandler. The handler then fills the banner pager, gallery, product list, comment
 * list and intro text on the UI thread. Scroll events send messages 100 and 101 to slide the
 * bottom bar out or in. Banner auto-scroll runs on a scheduled executor that onStop shuts down and
 * onRestart rebuilds, and the click handlers open other screens with values captured while
 * parsing.
 */
package com.quanetix.ding.activity.flagship.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanetix.ding.GoodsDetail;
import com.quanetix.ding.Login;
import com.quanetix.ding.R;
import com.quanetix.ding.activity.flagship.fragment.adapter.commentsAdapter;
import com.quanetix.ding.activity.flagship.fragment.adapter.productsAdapter;
import com.quanetix.ding.activity.flagship.gallery.ImageAdapter;
import com.quanetix.ding.activity.orderonline.ChooseShopActivity;
import com.quanetix.ding.adapter.IndexHeaderAdapter;
import com.quanetix.myutil.AfinalUtil;
import com.quanetix.myutil.ApiUtil;
import com.quanetix.myutil.imageadd.ImageLoader;
import com.quanetix.myutil.view.MyViewPager;
import com.quanetix.myutil.view.ViewPagerScroller;
import com.quanetix.util.LogUtil;
import com.quanetix.util.Tools;
import com.quanetix.util.UsrMod;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class InfoFragment extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private ListView prolist;
	private LinearLayout bottomlayout;
	private LinearLayout mainl;
	private LinearLayout maincontent;
	private AssetManager assetManager; 
	private JSONObject imageOB;
	private ArrayList<Map<String, String>> productMaps;
	private ArrayList<Map<String, String>> commentsMaps;
	private ArrayList<Map<String, String>> galleryMaps;
	private LinearLayout returnbg;
	private productsAdapter proadapter;
	private JSONArray proArray, comments;
	/**
	 * Copies of the launching intent's extras, kept in static fields and overwritten each time an
	 * instance runs onCreate.
	 */
	public static String currentcoid;
	public static String currentShopName;
	public static String currenttitle;
	public static String currentpid;
	
	//要逛的id
	private String GdPid,Title,fsid;
	/**
	 * intro is the raw coIntro text from the response; infooo is that text with a surrounding
	 * paragraph tag removed, and it stays null until message 5 is handled.
	 */
	private String tesaveBack, infooo, pid, introIMG, intro, title, shopname;
	private ImageView bot1, loading, im1, im2, im3, im4, tophead;
	private RelativeLayout bot2, bot3, bot4, bot5;
	private RelativeLayout bt1, bt2, bt3, bt4;
	/**
	 * isReserve comes from the response; 0 hides the bottom5 order button and any other value
	 * shows it.
	 */
	private int cid, isReserve;
	private ListView comlist;
	private Gallery gallery;
	public static ImageAdapter adapter;
	
	//上面轮播的viewpager
	private MyViewPager pager;
	private List<ImageView> imageViews;
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Set by onStop and cleared by onRestart; checked when the auto-scroll executor is first
	 * created, which can happen after the activity has already stopped.
	 */
	private boolean stopped;
	private LinearLayout back;
	private UsrMod user;

	private JSONObject bottomimgOB, storyOB;
	private JSONArray arr, galleryinfo, imagesarr;
	private ArrayList<String> images;
	private ImageSwitcher mSwitcher;
	private int width, height;
	int currentscroll;

	private View loadingView;
	private TextView story, Toptitle, comtext;
	private String[] list;
	private int num = 0;
	private ArrayList<String> url = new ArrayList<String>();
	public static HashMap<String, Bitmap> imagesCache = new HashMap<String, Bitmap>();
	/**
	 * 带动画的下拉
	 */
	// menu的缩进
	private boolean mIsTitleHide = false;
	// 判断Menu动画匙否进行中
	private boolean mIsAnim = false;
	
	private float lastX = (float) 0.0;

	private float lastY = (float) 0.0;
	private String coid;
	private RLScrollview scrollView;

	/**
	 * Returns the text between the first 【 and the next 】, e.g. "A【B】C" gives "B". A title without
	 * 【 makes arr[1] throw ArrayIndexOutOfBoundsException.
	 */
	public static String settitle(String title) {
		String[] arr = title.split("【");
		String[] arr1 = arr[1].split("】");
		return arr1[0];
	}

	/**
	 * Created on the thread that constructs the activity, so messages from proThread and the
	 * scroll listener are handled on the UI thread where views may be touched.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				adapter.notifyDataSetChanged();
				break;
			case 5:
				loading.setVisibility(View.GONE);
				maincontent.setVisibility(View.VISIBLE);
				closeLoadingDialog();
				initTopVoiewpage();
				ReFreshGalleryList(galleryinfo);
				RefreshProductsList(proArray);
				RefreshCommentList(comments);
				// Assumes the tags wrap the whole text: "<p>Hi</p>" drops 3 leading and 4 trailing
				// characters and gives "Hi".
				if (intro.contains("<p>")) {
					infooo = intro.substring(3, intro.length() - 4);
				} else {
					infooo = intro;
				}
				story.setText("    " + infooo);
				if (isReserve == 0) {
					bot5.setVisibility(View.GONE);
				} else {
					bot5.setVisibility(View.VISIBLE);
				}
				break;
			// Slides the bar down by its own full height (Y from 0 to 1.0) over 500 ms, then marks
			// it GONE; the visibility check makes repeated messages do nothing.
			case 100:
				if (bottomlayout.getVisibility() != View.GONE) {// 从显示时执行一次隐藏动画
					TranslateAnimation mHiddenAction = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 1.0f);
					mHiddenAction.setDuration(500);
					if (bottomlayout.getVisibility() != View.GONE) {
						bottomlayout.startAnimation(mHiddenAction);
						bottomlayout.setVisibility(View.GONE);
					}
				}
				break;
			// Reverse slide, from one bar height below into place. This case has no break and
			// falls into default, which only breaks.
			case 101:
				if (bottomlayout.getVisibility() != View.VISIBLE) {// 从隐藏时执行一次动画
					TranslateAnimation mShowAction = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 1.0f,
							Animation.RELATIVE_TO_SELF, 0.0f);
					mShowAction.setDuration(500);
					if (bottomlayout.getVisibility() != View.VISIBLE) {
						bottomlayout.startAnimation(mShowAction);
						bottomlayout.setVisibility(View.VISIBLE);
					}
				}
			default:
				break; 
			}
		}

	};

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
		setContentView(R.layout.fragment_info);
		// 取得星级查询的参数（导航条的位置）
		shopname = getIntent().getStringExtra("SHIPNAME");
		currentShopName=shopname ;
		// 取得需要显示的html
		title = getIntent().getStringExtra("title");
		currenttitle=title ;
		// 取得PID
		pid = getIntent().getStringExtra("pid");

		// 获得宣传图id
		currentpid=pid ;
		
		coid = getIntent().getStringExtra("COID");		
		currentcoid=coid ;
		
		// cid falls back to 10 when the intent carries no "cid" extra.
		assetManager = getAssets();

		// 获得星级
		cid = getIntent().getIntExtra("cid", 10);
		// 初始化
		init();
		// 获得产品列表数据
		getProductMaps();
	}

	private void getProductMaps() {
		loading.setVisibility(View.VISIBLE);
		maincontent.setVisibility(View.GONE);
		showLoadingDialog("正在加载旗舰店数据.....");
		// Same parsing as settitle, so a title without 【 throws here, before the worker thread
		// starts; "A【B】C" shows "B旗舰店".
		String[] arr = title.split("【");
		String[] arr1 = arr[1].split("】");
		String newtitle = arr1[0] + "旗舰店";
		Toptitle.setText(newtitle);
		new proThread().start();
	}

	
	/*
	 * 访问web service ，获得数据
	 */

	class proThread extends Thread {
		/**
		 * Runs the network request off the UI thread and only writes fields; every view update
		 * waits for message 5 so it happens on the UI thread.
		 */
		@Override
		public void run() {
			super.run();
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("shopName", shopname);
				params.put("coid",coid);
				String saveBack = Tools.sendQjRequest(ApiUtil.api_qjdian, params);
				LogUtil.show("旗舰店",
						"===============" + saveBack);
				JSONObject ob = new JSONObject(saveBack);

				// Each level is read as a string and parsed again: data → business → inner
				// business → file, and business also supplies companyProduct.
				String dataob = ob.getString("data");

				JSONObject data = new JSONObject(dataob);

				String bisness = data.getString("business");
				// business单独提出来作为jsonobject，供获取gallery使用
				JSONObject bisnessob = new JSONObject(bisness);
				String busness = new JSONObject(bisness).getString("business");
				JSONObject introOB = new JSONObject(busness);
				String images = introOB.getString("file");
				imageOB = new JSONObject(images);
				isReserve = introOB.getInt("isReserve");
				// If companyProduct or the shopbg array is absent, the toString and getString
				// calls below throw NullPointerException, which the generic catch turns into
				// onLoadFailed.
				galleryinfo = bisnessob.optJSONArray("companyProduct");
				 LogUtil.show("galleryninfo", galleryinfo.toString());
				JSONArray brandarr = imageOB.optJSONArray("shopbg");
				introIMG = brandarr.getString(0).toString();

				intro = introOB.getString("coIntro");

				proArray = data.optJSONArray("product");
				comments = data.optJSONArray("comment");
				// Sent only after every field is assigned, so the handler sees the complete
				// result.
				Message m = new Message();
				m.what = 5;
				mHandler.sendMessage(m);
			} catch (JSONException e) {
				e.printStackTrace();
				onLoadFailed();
			} catch (Exception e) {
				e.printStackTrace();
				onLoadFailed();
			}

		}
	}

	private void onLoadFailed() {
		// Posted through mHandler so the overlay is hidden on the UI thread. The loading image and
		// the hidden main content are left as they are.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				closeLoadingDialog();
			}
		});
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this); // 统计时长
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 *        所有产品列表
	 */
	private void RefreshProductsList(final JSONArray proArray) {
		// A fresh list on each call. Null or empty input still installs an adapter, just one with
		// no rows.
		productMaps = new ArrayList<Map<String, String>>();
		try {
			if (proArray != null && proArray.length() != 0) {
				for (int i = 0; i < proArray.length(); i++) {
					JSONObject object = (JSONObject) proArray.get(i);
					Map<String, String> map = new HashMap<String, String>();
					map.put("address", object.getString("address"));
					map.put("name", object.getString("name"));
					map.put("image", object.getString("image"));
					System.out.println("获得的图片路径是+++++"
							+ object.getString("image"));
					map.put("price", object.getString("price"));
					map.put("pid", object.getString("pid"));
					// These three fields are overwritten on every row, so they end up holding the
					// last product's values. fsid is what the comment, more and order screens
					// receive.
					GdPid=object.getString("pid") ;
					Title=object.getString("name") ;
					fsid=object.getString("fsid") ;
					productMaps.add(map);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// On a JSONException partway through, the rows parsed so far are still shown, because the
		// catch does not return.
		proadapter = new productsAdapter(productMaps, this);
		prolist.setAdapter(proadapter);
		// 根据供应商个数动态设置listView的高度
		setListViewHeightBaseOnChildren(prolist);

	}

	/**
	 * 根据供应商个数动态设置listView的高度
	 * 
	 * @param prolist
	 */
	private void setListViewHeightBaseOnChildren(ListView prolist) {
		// 获取ListView对应的Adapter
		productsAdapter listAdapter = (productsAdapter) prolist.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// Sums each row's natural height, using measure(0, 0) (UNSPECIFIED), so the list is sized
		// to all rows instead of scrolling them itself.
		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) { // listAdapter.getCount()
			// 返回的是子项的个数
			View listItem = listAdapter.getView(i, null, prolist);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = prolist.getLayoutParams();
		// Adds the dividers between rows: three 100px rows with a 2px divider give 300 + 2*2 =
		// 304.
		params.height = totalHeight
				+ (prolist.getDividerHeight() * (listAdapter.getCount() - 1));
		prolist.setLayoutParams(params);
	}

	/**
	 * 初始化
	 */
	private void init() {
		maincontent = (LinearLayout) findViewById(R.id.maincontent);
		maincontent.setVerticalScrollBarEnabled(false);
		loading = (ImageView) findViewById(R.id.loading);
		im1 = (ImageView) findViewById(R.id.im1);
		im2 = (ImageView) findViewById(R.id.im2);
		im3 = (ImageView) findViewById(R.id.im3);
		im4 = (ImageView) findViewById(R.id.im4);
		tophead = (ImageView) findViewById(R.id.top_head);
		pager = (MyViewPager) findViewById(R.id.index_header_vpf);
		mainl = (LinearLayout) findViewById(R.id.main_linear);
		comtext = (TextView) findViewById(R.id.comment_text);
		Toptitle = (TextView) findViewById(R.id.category_settitleQ);
		bottomlayout = (LinearLayout) findViewById(R.id.bottom_layoutq);
		// Alpha 200 of 255 leaves the bar background slightly see-through.
		bottomlayout.getBackground().setAlpha(200);
		//滚动监听
		scrollView = (RLScrollview) findViewById(R.id.scrollview);
		// Moving always brings the bar back. When scrolling stops, the bar hides at the top, shows
		// at the bottom, and stays as it is in between.
		scrollView.setOnScrollListener(new RLScrollview.OnScrollListener() {

			@Override
			public void onScrolling() {
				if (bottomlayout.getVisibility() != View.VISIBLE) {// 从隐藏时执行一次动画
					mHandler.sendEmptyMessage(101);
				}
			}

			@Override
			public void onScrollStopped() {
				  if (scrollView.isAtTop()) {
				        //消失
				        mHandler.sendEmptyMessage(100);
				    } else if (scrollView.isAtBottom()) {
				        //出现
				        mHandler.sendEmptyMessage(101);
				    }
			}

			@Override
			public void onScrollChanged(int x, int y, int oldx, int oldy) {
			}

		});
		//评论和故事
		comlist = (ListView) findViewById(R.id.shop_comments);
		story = (TextView) findViewById(R.id.story);
		prolist = (ListView) findViewById(R.id.shop_listvq);
		
		prolist.setOnItemClickListener(this);
		returnbg = (LinearLayout) findViewById(R.id.category_btn_leftq);
		bt1 = (RelativeLayout) findViewById(R.id.bt1);
		bt2 = (RelativeLayout) findViewById(R.id.bt2);
		bt3 = (RelativeLayout) findViewById(R.id.bt3);
		bt4 = (RelativeLayout) findViewById(R.id.bt4);

		bot1 = (ImageView) findViewById(R.id.iv1);
		bot2 = (RelativeLayout) findViewById(R.id.bottom2);
		bot3 = (RelativeLayout) findViewById(R.id.bottom3);
		bot4 = (RelativeLayout) findViewById(R.id.bottom4);
		bot5 = (RelativeLayout) findViewById(R.id.bottom5);

		returnbg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InfoFragment.this.finish();
			}
		});
		bt1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				GoWhere();
			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ConverToMenuActivity();
			}
		});
		bt3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ConverToBrandActivity();
			}
		});
		bt4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ConverToCommentActivity();
			}
		});
		bot1.setOnClickListener(this);
		bot2.setOnClickListener(this);
		bot3.setOnClickListener(this);
		bot4.setOnClickListener(this);
		bot5.setOnClickListener(this);
		back = (LinearLayout) findViewById(R.id.category_btn_leftq);
		gallery = (Gallery) findViewById(R.id.galleryd);
	}
	/**
	 * 点击條目跳转到指定地址
	 */
	private void GoWhere() {
		// With one product, this opens its detail directly; with more it opens the full product
		// list. With none, or before the products are loaded, it opens nothing.
		if (productMaps == null || productMaps.isEmpty()) {
			return;
		}
		// productMaps is non-empty only when proArray had entries, so proArray is non-null here.
		if (proArray.length()<=1) {
			Intent in=new Intent(InfoFragment.this, GoodsDetail.class) ;
			in.putExtra("title", productMaps.get(0).get("name")) ;
			in.putExtra("id", productMaps.get(0).get("pid")) ;
			startActivity(in) ;
		}else {
			Intent in=new Intent(InfoFragment.this, TermFragment.class) ;
			in.putExtra("shopName", shopname) ;
			in.putExtra("coid",coid);
			startActivity(in) ;
		}
	
		
	}

	/**
	 *         旗舰店滑动画廊
	 */
	protected void ReFreshGalleryList(JSONArray galleryin) {
		// galleryin is non-null whenever this runs, because a missing companyProduct already made
		// proThread fail before message 5.
		galleryMaps = new ArrayList<Map<String, String>>();
		if (galleryin.length() != 0) {
			try {
				for (int i = 0; i < galleryin.length(); i++) {
					JSONObject ob = (JSONObject) galleryin.get(i);
					Map<String, String> map = new HashMap<String, String>();
					map.put("title", ob.getString("title"));
					map.put("sellPrice", ob.getString("sellPrice"));
					map.put("fileName", ob.getString("fileName"));
					galleryMaps.add(map);
				}
			} catch (Exception e1) {
			}
			// Stored in the static adapter field, which message 0 of mHandler refreshes. An
			// exception while parsing silently keeps the rows read so far.
			adapter = new ImageAdapter(galleryMaps, assetManager, this);
			gallery.setAdapter(adapter);
			// Starts the gallery at its third item.
			gallery.setSelection(2);
			gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long arg3) {
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}
			});
		}

	}

	/**
	 * 顶部Viewpage
	 */
	ArrayList<Map<String, String>> banpaths = new ArrayList<Map<String, String>>();

	@SuppressWarnings("deprecation")
	protected void initTopVoiewpage() {
		//设置左上角标志
		final ImageLoader loader = new ImageLoader(this);
		// bot1 is itself the view with id iv1, and View.findViewById returns the view itself when
		// its id matches, so iv1 is bot1.
		ImageView iv1 = (ImageView) bot1.findViewById(R.id.iv1);
		JSONArray ivarr = imageOB.optJSONArray("logo");
		try {
			if (ivarr != null) {
				String url = ivarr.getString(0).toString();
				loader.DisplayImage(url, iv1, false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		//初始化viewpager
		imageViews = null;
		imagesarr = imageOB.optJSONArray("banner");
		LogUtil.show("imagearr.length===", (imagesarr == null ? 0 : imagesarr.length()) + "");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels; 
		// Banner height is 26% of screen width, truncated: 1080px wide gives 280.
		height = (int) (width * 0.26);

		ImageLoader mImageLoader = new ImageLoader(this);
		// With no banner array the pager is replaced by the static head image. An empty array
		// leaves the pager visible with no adapter and starts no auto-scroll.
		if (imagesarr == null) {
			pager.setVisibility(View.GONE);
			tophead.setVisibility(View.VISIBLE);
		} else if (imagesarr.length() != 0) {
			try {
				for (int i = 0; i < imagesarr.length(); i++) {
					Map<String, String> map = new HashMap<String, String>();
					String temp = imagesarr.getString(i);
					map.put("img",temp);
					banpaths.add(map);
				}
				// One placeholder image per banner path. The adapter receives both lists, so they
				// must stay the same length.
				imageViews = getImageViews();

			} catch (JSONException e) {
				e.printStackTrace();
			}
			IndexHeaderAdapter adapter = new IndexHeaderAdapter(mImageLoader,
					imageViews, banpaths, width, height);

			pager.setAdapter(adapter);
			initViewPagerScroll(pager);
			// A single background thread drives auto-scrolling. onStop shuts it down, onRestart
			// starts it again.
			scheduledExecutorService = Executors
					.newSingleThreadScheduledExecutor();
			// 2秒后开始，每隔3秒切换一次图片
			scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(pager,
					imageViews), 2, 3, TimeUnit.SECONDS);
			// If onStop already ran before the data arrived, the new executor is shut down at
			// once; onRestart then sees it shut down and creates a running one.
			if (stopped) {
				scheduledExecutorService.shutdown();
			}
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Shuts down the executor without waiting for a task that is already running.
		stopped = true;
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Only restarts when an executor was created before, that is, when banners exist;
		// otherwise no auto-scroll is ever started.
		stopped = false;
		// 回来时重新开始轮播
		if (scheduledExecutorService != null && scheduledExecutorService.isShutdown()) {
			scheduledExecutorService = Executors
					.newSingleThreadScheduledExecutor();
			scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(pager,
					imageViews), 2, 3, TimeUnit.SECONDS);
		}
	}

	/**
	 * Shared between ScrollTask's worker thread and the UI-thread runnable it posts. It only
	 * counts its own steps, not pages the user swipes to.
	 */
	int currentItem = 0;

	/**
	 * Extends TimerTask but is run by the executor as a plain Runnable every 3 seconds.
	 */
	private class ScrollTask extends TimerTask {
		MyViewPager vp;
		List<ImageView> imageViews;

		public ScrollTask(MyViewPager vp, List<ImageView> imageViews) {
			this.vp = vp;
			this.imageViews = imageViews;
		}

		@Override
		public void run() {
			// Skips a step while the pager is being touched, so a drag is not interrupted; the
			// count resumes from where it was.
			if (!MyViewPager.touching) {
				synchronized (vp) {
					// Wraps around: with 3 banners the index goes 0→1→2→0. The page change is
					// applied on the UI thread through runOnUiThread.
					currentItem = (currentItem + 1) % imageViews.size();
					((Activity) vp.getContext()).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							vp.setCurrentItem(currentItem);
						}
					});
				}
			}
		}

	}

	
	/**
	 * 改变viewpager切换速度
	 * 
	 * @param vp
	 */
	private void initViewPagerScroll(MyViewPager vp) {
		// Uses reflection to replace ViewPager's private mScroller with a ViewPagerScroller, which
		// changes the page-change speed. Any failure is ignored and the default scroller stays.
		try {
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			ViewPagerScroller scroller = new ViewPagerScroller(
					vp.getContext());
			mScroller.set(vp, scroller);
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
	}

	/**
	 * 顶部viewpage
	 * 
	 * @return
	 */
	private List<ImageView> getImageViews() {
		ArrayList<ImageView> imageViewss = new ArrayList<ImageView>();

		for (int i = 0; i < banpaths.size(); i++) {

			// Each view starts with the noproduct drawable; the pager adapter is given the paths
			// to load into them.
			ImageView imageView = new ImageView(this);
			imageView.setImageDrawable(getResources().getDrawable(
					R.drawable.noproduct));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageViewss.add(imageView);
		}

		return imageViewss;
	}

	/**
	 * 旗舰店顶部商品评论模块
	 */
	protected void RefreshCommentList(JSONArray comments) {
		commentsMaps = new ArrayList<Map<String, String>>();
		// Null shows the comment_text view. An empty array changes nothing, so comment_text keeps
		// its layout visibility and the list gets no adapter.
		if (comments == null) {
			comtext.setVisibility(View.VISIBLE);
		} else if (comments.length() != 0) {
			try {
				for (int i = 0; i < comments.length(); i++) {
					JSONObject Ob = (JSONObject) comments.get(i);
					Map<String, String> map = new HashMap<String, String>();
					map.put("anonymous", Ob.getString("anonymous"));
					map.put("dtime", Ob.getString("dtime"));
					map.put("nickname", Ob.getString("nickname"));
					map.put("score", Ob.getString("score"));
					map.put("content", Ob.getString("content"));
					map.put("files", AfinalUtil.getJsonToString(Ob, "files"));
					commentsMaps.add(map);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Built even when a row failed to parse, with the rows read before the failure; then
			// sized the same way as the product list.
			commentsAdapter adapter = new commentsAdapter(InfoFragment.this,
					commentsMaps);
			comlist.setAdapter(adapter);
			setComListViewHeightBaseOnChildren(comlist);
		}
	}

	/**
	 * 根据评论个数动态设置listView的高度
	 * 
	 * @param comlist2
	 */
	private void setComListViewHeightBaseOnChildren(ListView comlist2) {
		//		动态设置listView的高度
		commentsAdapter listAdapter = (commentsAdapter)comlist2.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight =0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) { // listAdapter.getCount()
			//返回的是子项的个数
			View listItem = listAdapter.getView(i,null,comlist2);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
		}
		
		ViewGroup.LayoutParams params = comlist2.getLayoutParams();
		params.height = totalHeight + (comlist2.getDividerHeight() * (listAdapter.getCount() - 1));
		comlist2.setLayoutParams(params);
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		// position indexes productMaps directly, which matches because the list's adapter was
		// built from that same list.
		Intent newintent = new Intent(InfoFragment.this, GoodsDetail.class);
		newintent.putExtra("title", productMaps.get(position).get("name"));
		newintent.putExtra("id", productMaps.get(position).get("pid"));
		LogUtil.show("两个参数", "pid==="+productMaps.get(position).get("name"));
		startActivity(newintent);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	// comment 跳转
	private void ConverToCommentActivity() {
		Intent in = new Intent(InfoFragment.this, CommentActivity.class);
		in.putExtra("SHIPNAME", shopname);
		// fsid comes from the last product row, and is null if no products were loaded.
		in.putExtra("FSID", fsid);
		startActivity(in);
	}

	// menu跳转
	private void ConverToMenuActivity() {
		Intent in = new Intent(InfoFragment.this, MenuActivity.class);
		in.putExtra("SHIPNAME", shopname);
		startActivity(in);
	}

	// more跳转
	private void ConverToMoreActivity() {
		Intent in = new Intent(InfoFragment.this, MoreActivity.class);
		in.putExtra("SHIPNAME", shopname);
		in.putExtra("PATH", introIMG);// 第一个传宣言图id
		in.putExtra("CONTENT", intro);
		in.putExtra("FSID", fsid);
		startActivity(in);
	}

	// brand跳转
	private void ConverToBrandActivity() {
		Intent in = new Intent(InfoFragment.this, BrandActivity.class);
		in.putExtra("SHIPNAME", shopname);
		in.putExtra("PATH", introIMG);// 第一个传宣言图id
		// BrandActivity gets the tag-stripped intro, while MoreActivity below gets the raw coIntro
		// text.
		in.putExtra("CONTENT", infooo);
		startActivity(in);
	}
	// term跳转
		private void ConverToTermActivity() {
			Intent in = new Intent(InfoFragment.this, TermFragment.class);
			Bundle b=new Bundle() ;
			b.putSerializable("mapdata",productMaps) ;
			startActivity(in);
		}

	// 下单跳转，未登录时跳转登录
	private void ConvertToOderActivity() {
		// A new UsrMod is built on each click, and its login flag chooses between
		// ChooseShopActivity with uid and fsid, and Login with no extras.
		user = new UsrMod(InfoFragment.this);
		Intent in ;
		//是否登陆
		if (user.login) {
			//是
			in=new Intent(InfoFragment.this, ChooseShopActivity.class) ;
			in.putExtra("uid", user.uid) ;
			in.putExtra("fsid", fsid) ;
					 
		}else {
			in = new Intent(InfoFragment.this, Login.class);
		}
		startActivity(in);

	}

	/*
	 * 最底部标志的点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv1:	
			// The logo in the bottom bar scrolls the page back to the top. bottom2 opens the same
			// screen as bt1, and bottom5 is shown only when isReserve is non-zero.
			scrollView.smoothScrollTo(0, 0);
			break;
		case R.id.bottom2:
			GoWhere();	
			break;
		case R.id.bottom5:
			ConvertToOderActivity();
			break;
		case R.id.bottom3:
			LogUtil.show("享美味", "享美味被点击了");
			ConverToMenuActivity();
			break;
		case R.id.bottom4:
			ConverToMoreActivity();
			break;

		}
	}

	/**
	 * 显示loading界面
	 */
	public void showLoadingDialog(String msg) {
		// Inflated once and added to the window's decor view, so it covers the whole screen; later
		// calls reuse it and only change the message.
		if (loadingView == null) {
			loadingView = View.inflate(InfoFragment.this, R.layout.loading_view,
					null);
			ViewGroup vg = (ViewGroup) getWindow().getDecorView();
			vg.addView(loadingView);
		}
		TextView msgShow = (TextView) loadingView.findViewById(R.id.msg);
		msgShow.setText(msg);
		loadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * 关闭loading界面
	 */
	public void closeLoadingDialog() {
		// Hides the overlay without removing it. Before the first showLoadingDialog it does
		// nothing.
		if (loadingView != null)
			loadingView.setVisibility(View.GONE);
	}

}
