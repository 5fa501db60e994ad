/*
 * Shows one hair salon flagship page: a banner carousel, a service list, a hairstyle grid, intro
 * text and comments, plus a bottom bar of shortcuts. onCreate reads the shop name, title and ids
 * from the launching intent and binds views in init. loadDataMaps then shows a loading overlay and
 * starts proThread, which fetches the shop JSON off the UI thread and stores its parts in fields.
 * proThread sends a code to handler, whose 200 case fills each section in turn, while 404 and 500
 * only change the loading text. Scrolling shows or hides the bottom bar through the same handler,
 * and onStop and onRestart stop and restart the banner auto-scroll executor.
 */
package com.quanetix.ding.activity.hairflagship;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanetix.ding.GoodsDetail;
import com.quanetix.ding.Login;
import com.quanetix.ding.R;
import com.quanetix.ding.activity.flagship.fragment.RLScrollview;
import com.quanetix.ding.activity.hairflagship.adapter.CommentshrAdapter;
import com.quanetix.ding.activity.hairflagship.adapter.GridAdapter;
import com.quanetix.ding.activity.hairflagship.adapter.HrlistAdapter;
import com.quanetix.ding.activity.hairflagship.beans.CommentBeans;
import com.quanetix.ding.activity.hairflagship.beans.GridBeans;
import com.quanetix.ding.activity.hairflagship.beans.HrData;
import com.quanetix.ding.widget.MyGridView;
import com.quanetix.ding.adapter.IndexHeaderAdapter;
import com.quanetix.myutil.ApiUtil;
import com.quanetix.myutil.imageadd.ImageLoader;
import com.quanetix.myutil.view.MyViewPager;
import com.quanetix.myutil.view.ViewPagerScroller;
import com.quanetix.util.LogUtil;
import com.quanetix.util.Tools;
import com.quanetix.util.UsrMod;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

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

/**
 * 发屋的第一层 展示发屋基本的构造
 * 幻灯片，服务列表，发型展示，简介，评论
 *
 */
@SuppressLint("NewApi") public class HairFlpFragment extends Activity implements
		View.OnClickListener {
	private LinearLayout bottomlayout;
	private LinearLayout bottomll;
	private MyGridView gridView;
	private LinearLayout maincontent;
	private String pid;
	private View loadingView;
	private TextView loading;
	private ListView fwlist;
	private ImageView top_hearhr;
	private ListView comlist;
	private ImageView bot1;
	private RLScrollview hrScrollView;
	private RelativeLayout bot2;
	private RelativeLayout bot3;
	private RelativeLayout bot4;
	private RelativeLayout bot5;
	private RelativeLayout bottom;
	// 标题显示
	private TextView TopTitle;
	// 主页的简介
	private TextView intro;
	/**
	 * Parts of the shop response, written by proThread on its background thread and read by the
	 * handler's 200 case when it fills the page.
	 */
	private JSONObject flagship;
	private JSONObject file;
	private JSONArray product;
	private JSONArray project;
	private String comment;
	/**
	 * Created with the activity on the main thread, so handleMessage runs on the UI thread.
	 * proThread and the scroll listener post codes here instead of touching views themselves: 100
	 * hides the bottom bar, 101 shows it, 200 fills the page, and 404 and 500 show a no-data or
	 * failure text.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				if(bottomll.getVisibility()!=View.GONE){
					// Slides the bar down by its own full height (Y goes from 0 to 1.0 of itself)
					// over 500 ms, then marks it GONE so it no longer takes touches.
					TranslateAnimation mHiddenAction = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF,0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 1.0f);
						
					mHiddenAction.setDuration(500);
					if (bottomll.getVisibility() != View.GONE) {
						bottomll.startAnimation(mHiddenAction);
						bottomll.setVisibility(View.GONE);
					}
				}
				
				
				break;
			case 101:
				if(bottomll.getVisibility()!=View.VISIBLE){
				// Mirror of the hide case: the bar starts one own-height below its place and
				// slides up into it.
				TranslateAnimation mShowAction = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF,0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 1.0f ,
						Animation.RELATIVE_TO_SELF, 0.0f);
				mShowAction.setDuration(500);
				if (bottomll.getVisibility() != View.VISIBLE) {
					bottomll.startAnimation(mShowAction);
					bottomll.setVisibility(View.VISIBLE);
				}
				}
				
				
				break;
			case 200:
				// On success the sections are filled in a fixed order. initTopVoiewpage runs
				// before RefreshGridView because it sets width, which the hairstyle dialog uses to
				// size its image.
				closeLoadingDialog();
				hrScrollView.setVisibility(View.VISIBLE);
				loading.setVisibility(View.GONE);
				/*
				 * 请求网络成功 操作
				 */
				// 设置title
				try {
					// Replaces the title cut from the intent with the server's shop name; for
					// example, a name "Abc" shows "Abc旗舰店".
					TopTitle.setText(flagship.getString("name")+"旗舰店");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 初始化图片
				initTopVoiewpage();
				// 刷新服务列表
				Refreshfwlist();
				// 初始化发型展示
				RefreshGridView();
				// 初始化简介
				initIntro();
				// 刷新评论
				RefreshCommentsList();
				// 是否显示预约按钮
				setbottomhr5Show(isReserve);
				break;
			// Sent both when data is missing and when proThread catches any exception, so a parse
			// error also ends in the 暂无数据 text.
			case 404:
				closeLoadingDialog();
				loading.setText("暂无数据");
				break;
			// Sent when the response status is not 1.
			case 500:
				closeLoadingDialog();
				loading.setText("获取旗舰店数据失败");
				break;
			default:
				break;
			}
		};
	};
	private int width;
	private int height;
	private String ppid;
	private String fsid;
	private UsrMod user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so this call comes
		// first.
		this.requestWindowFeature(1);
		setContentView(R.layout.activity_hair_flp_fragment);
		// 获取屏幕的宽度
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Kept for GridAdapter, which receives it when the hairstyle grid is built.
		screenWidth = metrics.widthPixels;
		Intent in = getIntent();
		String name = in.getStringExtra("SHIPNAME");
		this.name = name;
		coid=in.getStringExtra("coid");
		this.title = in.getStringExtra("title");
		this.pid=in.getStringExtra("pid");
		// The uppercase COID extra is read after the lowercase one and replaces it, so coid ends
		// up holding this value.
		this.coid=in.getStringExtra("COID");
		// init binds the views before loadDataMaps runs, because loadDataMaps writes to the
		// loading text and the title.
		init();
		loadDataMaps();

	}

	/**
	 * 填充数据 list
	 */
	private void loadDataMaps() {
		// 加载
		loading.setVisibility(View.VISIBLE);
		// 显示loadingDialog
		showLoadingDialog("正在加载旗舰店数据.....");
		// Shows a provisional title before the data arrives, taken from between 【 and 】 in the
		// title extra; for example, "x【Abc】y" gives "Abc旗舰店". The title must contain 【, or arr has
		// no second element.
		String arr[] = title.split("【");
		String arr1[] = arr[1].split("】");
		TopTitle.setText(arr1[0]+"旗舰店");
		// The request runs on its own thread, and its results come back through handler.
		new proThread().start();
	}

	/**
	 * 初始化加载
	 */
	private void init() {
		hair_flp_fragment_more_hrlists = (TextView) findViewById(R.id.hair_flp_fragment_more_hrlists);
		bottomlayout = (LinearLayout) findViewById(R.id.bottom_layouthr);
		toAllComments = (RelativeLayout) findViewById(R.id.toAllComments);
		toAllComments.setOnClickListener(this);
		toHotService = (RelativeLayout) findViewById(R.id.toHotService);
		toHotService.setOnClickListener(this);
		touhui = (RelativeLayout) findViewById(R.id.touhuihr);
		touhui.setOnClickListener(this);
		TopTitle = (TextView) findViewById(R.id.category_settitlehr);
		loading = (TextView) findViewById(R.id.loadinghr);

		hrScrollView = (RLScrollview) findViewById(R.id.hairScroller);
		hrScrollView.setVerticalScrollBarEnabled(false);
		top_hearhr = (ImageView) findViewById(R.id.top_headhr);
		bottomll = (LinearLayout) findViewById(R.id.bottom_layouthr);
		// Alpha 200 of 255 leaves the bottom bar's background partly see-through over the scrolled
		// content.
		bottomll.getBackground().setAlpha(200);
		hrScrollView
				.setOnScrollListener(new RLScrollview.OnScrollListener() {
					// bottomlayout and bottomll are bound to the same id, so this checks the bar
					// that codes 100 and 101 animate. Whenever scrolling starts while the bar is
					// hidden, it asks for the bar to be shown.
					public void onScrolling() {
						if(bottomlayout.getVisibility()!=View.VISIBLE){
							handler.sendEmptyMessage(101);
						}
					}
					public void onScrollChanged(int x, int y, int oldx,
							int oldy) {
				
					}
					
					// When scrolling ends at the top the bar hides, and at the bottom it shows;
					// stopping anywhere else leaves it as it is.
					public void onScrollStopped() {
						if (hrScrollView.isAtTop()) {
							// 隐藏底部栏
							handler.sendEmptyMessage(100);
						} else if (hrScrollView.isAtBottom()) {
							handler.sendEmptyMessage(101);
						}
					}
					
				});
		pager = (MyViewPager) findViewById(R.id.index_header_vphr);
		gridView = (MyGridView) findViewById(R.id.mygrid);
		fwlist = (ListView) findViewById(R.id.hrlists);
		comlist = (ListView) findViewById(R.id.commlist);
		bot1 = (ImageView) findViewById(R.id.ivhr1);
		bot2 = (RelativeLayout) findViewById(R.id.bottomhr2);
		bot3 = (RelativeLayout) findViewById(R.id.bottomhr3);
		bot4 = (RelativeLayout) findViewById(R.id.bottomhr4);
		bot5 =(RelativeLayout) findViewById(R.id.bottomhr5);
		intro = (TextView) findViewById(R.id.introhr);
		to_story = (LinearLayout) findViewById(R.id.to_story);
		to_story.setOnClickListener(this);
		nocoments = (TextView) findViewById(R.id.nocoments);
		back = (LinearLayout) findViewById(R.id.category_btn_lefthr);
		back.setOnClickListener(this);
		bot1.setOnClickListener(this);
		bot2.setOnClickListener(this);
		bot3.setOnClickListener(this);
		bot4.setOnClickListener(this);
		bot5.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.hair_flp, menu);
		return true;
	}

	/**
	 * Lets a ListView inside the scroll view show all of its rows at once by setting its height to
	 * their sum. Each row is built and measured with measure(0, 0), which sets no size limit, and
	 * then one divider per gap is added: three rows of 100 px with a 2 px divider give 300 + 2 × 2
	 * = 304 px. The adapter is cast to HrlistAdapter, and a list with no adapter is left
	 * unchanged.
	 */
	private void setListViewHeightBaseOnChildren(ListView proListView) {
		// 获取ListView对应的Adapter
		HrlistAdapter listAdapter = (HrlistAdapter) proListView.getAdapter();

		if (listAdapter != null) {
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, proListView);
				listItem.measure(0, 0); // 计算子项View的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}
			ViewGroup.LayoutParams params = proListView.getLayoutParams();
			params.height = totalHeight
					+ (proListView.getDividerHeight() * (listAdapter.getCount() - 1));
			proListView.setLayoutParams(params);
		}
	}

	protected void initTopVoiewpage() {
		/*
		 * 旗舰店logo和顶部轮播图
		 */
		ImageLoader loader=new ImageLoader(this);
		// bot1 itself has the id ivhr1, and findViewById on a view checks that view first, so iv1
		// is bot1 and the shop logo lands on the back-to-top button.
		ImageView iv1 = (ImageView) bot1.findViewById(R.id.ivhr1);
	
		imageViews = null;
		try {
			String logoUrl=flagship.getString("logo");
			loader.DisplayImage(logoUrl, iv1, false);
			// If reading the logo or the banner throws, imagesarr keeps its previous value, which
			// is null on the first load.
			imagesarr=file.getJSONArray("banner");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtil.show("imagearr.length===",imagesarr == null ? "null" : imagesarr.length()+"");
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		// The banner height is 26% of the screen width, truncated: a 1080 px screen gives 280 px.
		height = (int) (width * 0.26);
		ImageLoader mImageLoader=new ImageLoader(this);
	
		// With no banner array, the pager is hidden and the static header image is shown instead.
		// An empty array leaves both as they are and starts no auto-scroll.
		if (imagesarr == null) {
			pager.setVisibility(View.GONE);
			top_hearhr.setVisibility(View.VISIBLE);
		} else if (imagesarr.length() != 0) {

			int i = 0;
			/** 从正式地址获取图片 */
			try {
				// Each banner URL is appended to banpaths as a one-entry map under "img".
				// getImageViews then makes one placeholder ImageView per entry.
				for (; i < imagesarr.length(); i++) {
					Map<String, String> map = new HashMap<String, String>();
					String temp = imagesarr.getString(i);
					map.put("img", temp);
					banpaths.add(map);
				}
				imageViews = getImageViews();
				
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			IndexHeaderAdapter adapter;
			adapter = new IndexHeaderAdapter(mImageLoader, imageViews, banpaths, width, height);
			pager.setAdapter(adapter);
			initViewPagerScroll(pager);
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
			// The first auto-advance comes 2 s after start, then one every 3 s on a background
			// thread. onStop shuts this down, and onRestart starts a new executor.
			scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(pager, imageViews), 2, 3, TimeUnit.SECONDS);
			// If onStop ran before the data arrived, the new executor is shut down at once so the
			// carousel stays still until onRestart starts it again.
			if (stopped) {
				scheduledExecutorService.shutdown();
			}
		}
	
	}
	@Override
	protected void onStop() {
		super.onStop();
		stopped = true;
		if (scheduledExecutorService != null) {
			// After shutdown no further runs start, so the carousel stops while the activity is
			// not visible.
			scheduledExecutorService.shutdown();
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Clears the flag, then restarts the carousel only if one was started before. With no
		// banner the executor stays null and nothing is scheduled.
		stopped = false;
		// 回来时重新开始轮播
		if (scheduledExecutorService != null && scheduledExecutorService.isShutdown()) {
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
			scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(pager, imageViews), 2, 3, TimeUnit.SECONDS);
		}
	}

	/**
	 * Advances the banner one page per run. It runs on the executor's thread, so it only computes
	 * the next index there and posts setCurrentItem to the UI thread. Although it extends
	 * TimerTask, the scheduled executor uses it as a plain Runnable.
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

			// Skips a step while MyViewPager.touching is set, so auto-scroll does not fight a
			// finger drag.
			if (!MyViewPager.touching) {
				synchronized (vp) {
					// currentItem is the activity's field and wraps around: with three images, 2
					// becomes 0.
					currentItem = (currentItem + 1) % imageViews.size();
					((Activity) vp.getContext()).runOnUiThread(new Runnable() {
						public void run() {
							vp.setCurrentItem(currentItem);
						}
					});
				}
			}
		}

	}
	/**
	 * Uses reflection to replace ViewPager's private mScroller field with a ViewPagerScroller,
	 * which drives the page-change animation. Any reflection failure is ignored, and the pager
	 * keeps its default scroller.
	 */
	private void initViewPagerScroll(MyViewPager vp) {
		try {
			Field mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			ViewPagerScroller mScroller = new ViewPagerScroller(
					vp.getContext());
			mField.set(vp, mScroller);
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
	}

	/**
	 * Builds one CENTER_CROP ImageView per banner path, each starting with the noproduct drawable.
	 * The list is handed to IndexHeaderAdapter together with banpaths.
	 */
	private List<ImageView> getImageViews() {
		List<ImageView> imageViewss = new ArrayList<ImageView>();
		for (int i = 0; i < banpaths.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setImageDrawable(getResources().getDrawable(
					R.drawable.noproduct));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			
			
			imageViewss.add(imageView);
		}
		return imageViewss;
	}

	
	/**
	 * 0 hides the reservation button and 1 shows it; any other value leaves its visibility
	 * unchanged.
	 */
	public void setbottomhr5Show(int isReserve){
		if(isReserve==0){
			bot5.setVisibility(View.GONE);
		}else{
			if(isReserve==1){
			bot5.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 显示自定义的loading对话框
	 * 
	 * 
	 * @param msg
	 *            对话框内容
	 */
	public void showLoadingDialog(String msg) {
		// The overlay is inflated once and added to the window's decor view so it covers the whole
		// screen. Later calls only change its text and show it again.
		if (loadingView == null) {
			loadingView = View.inflate(this, R.layout.loading_view, null);
			((ViewGroup) (getWindow().getDecorView())).addView(loadingView);

		}
		TextView msg_show = (TextView) loadingView.findViewById(R.id.msg);
		msg_show.setText(msg);
		loadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * 关闭加载对话框
	 * 
	 */
	public void closeLoadingDialog() {
		// Does nothing if the overlay was never created.
		if (loadingView != null)
			loadingView.setVisibility(View.GONE);
	}

	protected void initIntro() {
		if (introstory != null) {
			// The leading spaces indent the first line of the intro.
			intro.setText("    " + introstory);
		} else {
			intro.setText(" 抱歉,暂无数据 ");
		}

	}

	/**
	 * 刷新评论的列表
	 */
	protected void RefreshCommentsList() {
		List<CommentBeans> list = new ArrayList<CommentBeans>();
		Gson gson = new Gson();
		JSONArray comarr;
		try {
			// The comment field holds a JSON array string. It is parsed once as a JSONArray and
			// then handed to Gson as CommentBeans. If either step fails with a JSON or Gson syntax
			// error, list stays empty and the no-comments text is shown.
			comarr = new JSONArray(comment);
			list = gson.fromJson(comarr.toString(),
					new TypeToken<List<CommentBeans>>() {
					}.getType());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// An empty array also lands here, which hides both the list and the all-comments link.
		if (list.size() == 0 ) {
			nocoments.setVisibility(View.VISIBLE);
			comlist.setVisibility(View.GONE);
			toAllComments.setVisibility(View.GONE);
		} else {
			CommentshrAdapter adapter = new CommentshrAdapter(list, this);
			comlist.setAdapter(adapter);
			setListcomlistHeightBaseOnChildren(comlist);
		}
	}

	// 获取全部评论
	private RelativeLayout toAllComments;
	private RelativeLayout toHotService;
	private String coid;
	private int result;
	/**
	 * Banner URL array from the file object; null when none was read.
	 */
	private JSONArray imagesarr;
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Set by onStop and cleared by onRestart. initTopVoiewpage reads it for the case where data
	 * arrives while the activity is stopped.
	 */
	private boolean stopped;
	private void setListcomlistHeightBaseOnChildren(ListView proListView) {
		// 获取ListView对应的Adapter
		CommentshrAdapter listAdapter = (CommentshrAdapter) proListView.getAdapter();

		if (listAdapter != null) {
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, proListView);
				listItem.measure(0, 0); // 计算子项View的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}
			ViewGroup.LayoutParams params = proListView.getLayoutParams();
			params.height = totalHeight
					+ (proListView.getDividerHeight() * (listAdapter.getCount() - 1));
			proListView.setLayoutParams(params);
		}
	}

	/**
	 * Fills the hairstyle grid from the project array. Tapping a cell opens a dialog showing that
	 * style's image, its title with price, and its content.
	 */
	protected void RefreshGridView() {
		// 发型展示图片
		Gson gson = new Gson();
		list = gson.fromJson(project.toString(),
				new TypeToken<List<GridBeans>>() {
				}.getType());
		GridAdapter gridAdapter = new GridAdapter(this, list, screenWidth);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final Dialog dialog = new Dialog(
						HairFlpFragment.this, R.style.dialog);
				View view2 = getLayoutInflater().inflate(R.layout.dialog, null);
				dialog.setContentView(view2);
				dialog.show();
				dialog.getWindow();
				ImageView imageView = (ImageView) view2
						.findViewById(R.id.hairstyledetail_img);
				TextView title = (TextView) view2
						.findViewById(R.id.hairstyledetail_title);
				TextView content = (TextView) view2
						.findViewById(R.id.hairstyledetail_content);
				LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) imageView
						.getLayoutParams();
				// The dialog image is 20 px narrower than the screen and two thirds as tall, so
				// width 1080 gives 1060 × 706. width comes from initTopVoiewpage, which the
				// handler runs first.
				layoutParams.width = width - 20;
				layoutParams.height = layoutParams.width * 2 / 3;
				imageView.setLayoutParams(layoutParams);
				ImageLoader imageLoader=new ImageLoader(HairFlpFragment.this);
				imageLoader.DisplayImage(list.get(position).getFileName(), imageView, false);
				title.setText(list.get(position).getTitle() + "  ￥"
						+ list.get(position).getSellPrice());
				content.setText(list.get(position).getContent());
			}
		}

		);
		setListViewHeightBaseOnChildren(comlist);
	}

	/**
	 * Turns the product array into HrData services, fills the service list and sizes it to show
	 * every row. The first service's fsid and ppid are kept for the reservation and bottomhr4
	 * buttons.
	 */
	protected void Refreshfwlist() {
		// 服务列表及点击事件
		try {
			Gson gson = new Gson();
			datalist = gson.fromJson(product.toString(),
					new TypeToken<List<HrData>>() {
					}.getType());
			// The first service's ids are read only when there is at least one service.
			if (!datalist.isEmpty()) {
				fsid = datalist.get(0).getFsid();
				ppid = datalist.get(0).getPpid();
			}
			datalistSize = datalist.size();
			/**
			 * 多于一个服务时显示“更多”
			 */
			if(datalistSize<=1){
				hair_flp_fragment_more_hrlists.setVisibility(View.GONE);
			}else{
				hair_flp_fragment_more_hrlists.setVisibility(View.VISIBLE);
			}
			HrlistAdapter adapter = new HrlistAdapter(this, datalist);
			fwlist.setAdapter(adapter);
			setListViewHeightBaseOnChildren(fwlist);
			// Tapping a service opens GoodsDetail with that service's name and pid, and the new
			// screen slides in from the right.
			fwlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// 跳转到服务的详情界面
					Intent in = new Intent(HairFlpFragment.this,GoodsDetail.class);
					in.putExtra("title", datalist.get(position).getName());
					in.putExtra("id", datalist.get(position).getPid() );
					startActivity(in);
					overridePendingTransition(R.anim.right_in, R.anim.left_out);
				}
			});
		} catch (JsonSyntaxException e) {
			// A malformed product array only prints the error, and the list is left as it was.
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.category_btn_lefthr:// 返回上一界面
			finish();
			onBackPressed();
			break;
		case R.id.touhuihr:
			// 转到优惠活动
			Intent favorableIntent = new Intent(this,HairFavorableActivity.class);
			favorableIntent.putExtra("name", name);
			startActivity(favorableIntent);
			break;
		case R.id.toHotService:
			//转到更多服务
			Intent in=new Intent(this,HairStyleActivity.class);
			in.putExtra("name", name);
			startActivity(in);
			break;
		case R.id.to_story:// 转到故事的主页
			/*
			 * 故事的主页
			 */
			Intent in1 = new Intent(this,HairStoryActivity.class);
			in1.putExtra("intrologo", introLogo);
			in1.putExtra("intro", introstory);
			startActivity(in1);
			break;
		case R.id.toAllComments:// 查看全部的评论
			/*
			 * 转到评论的界面
			 */
			Intent intent = new Intent(this,AllCommentsActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("type", "0");
			intent.putExtra("profession", profession);
			startActivity(intent);
			break;
		case R.id.ivhr1:
			// 回到顶部
			hrScrollView.smoothScrollTo(0, 0);
			break;
		case R.id.bottomhr2:
			// 多个服务时转到优惠活动，否则转到该服务的详情
			Intent ls;
			// The bottom service button depends on datalistSize from Refreshfwlist. With no
			// services loaded, the tap does nothing.
			if(datalistSize>1){
				ls = new Intent(this,HairFavorableActivity.class);
				ls.putExtra("name",name);
			}else{
				if (datalist == null || datalist.isEmpty()) {
					break;
				}
				ls = new Intent(this,GoodsDetail.class);
				ls.putExtra("title", datalist.get(0).getName());
				ls.putExtra("id", datalist.get(0).getPid());
			}
			
			startActivity(ls);
			break;
		case R.id.bottomhr5:
			//预约
			/*
			 * 已登录则选择门店
			 * 否则先登录
			 */
			//拿到user
			user=new UsrMod(this);
			Intent intent2;
			if(user.login){
				intent2 = new Intent(this,ChooseHairShopActivity.class);
				intent2.putExtra("uid",user.uid);
				intent2.putExtra("fsid", fsid);
				intent2.putExtra("name", name);
				intent2.putExtra("ppid", ppid);
				intent2.putExtra("mr", "mf");
			}else{
				intent2 = new Intent(this,Login.class);
			}
			startActivity(intent2);
			break;
		case R.id.bottomhr3:
			// 所有发型
			/*
			 * 进入发型的分类界面
			 */
			Intent in2 = new Intent(this,HairStyleActivity.class);
			in2.putExtra("name", name);
			startActivity(in2);
			break;
		case R.id.bottomhr4:
			// Opens ZhongjianActivity with the story text, the story logo, the shop name and the
			// first service's ppid.
			Intent in3 = new Intent(this,ZhongjianActivity.class);
			in3.putExtra("intrologo", introLogo);
			in3.putExtra("intro", introstory);
			in3.putExtra("name",name);
			in3.putExtra("ppid", ppid);
			
			startActivity(in3);
			
			break;
		default:
			break;
		}
	}

	/**
	 * Fetches the flagship data off the UI thread. The request posts shopName and coid to the
	 * getFlagshipIndex endpoint, while path, with the name appended, is only printed. Status 1
	 * with data fills the fields and sends 200, and any other status sends 500. Any exception,
	 * including a key missing from the JSON, sends 404.
	 */
	class proThread extends Thread {
		@Override
		public void run() {
			super.run();

			try {
				String path = ApiUtil.url + "thirdapi/appapi.php/app/getFlagshipIndex/name/".concat(name);
				System.out.println("下载的地址是+++++++++++++++++++++++++++++++++++++++++"+path);
				Map<String, String> map = new HashMap<String, String>();
				map.put("shopName", name);
				map.put("coid", coid);
				String newwebresult = Tools.sendQjRequest(ApiUtil.url + "thirdapi/appapi.php/app/getFlagshipIndex/name/",map);
				LogUtil.show("旗舰店", "===============" + newwebresult);
				// A response that is not a JSON object throws here and ends in 404.
				JSONObject WebResult = new JSONObject(newwebresult);
				
				if (WebResult.getInt("status") == 1) {// 如果为1则请求成功
					// 获取data
					JSONObject data = WebResult.getJSONObject("data");
					if(data!=null){
						flagship=data.getJSONObject("flagship");
						//获取旗舰店的名字
						
						Bigtitle = flagship.getString("name");
						//获取旗舰店故事里的文字
						introstory = flagship.getJSONObject("story").getString("story");
						//获取故事的logo
						introLogo = flagship.getJSONObject("story").getString("storyLogo");
						// Keeps only the text after the last "&nbsp;". For example,
						// "a&nbsp;&nbsp;b" becomes "b".
						String[] arrStr = introstory.split("&nbsp;");
						introstory = arrStr[arrStr.length - 1];
						introLogo = flagship.getJSONObject("story").getString("storyLogo");
						profession = flagship.getString("profession");
						//获取文件信息
						file = flagship.getJSONObject("file");
						//获取服务列表数据
						product=data.getJSONArray("product");
						//获取发型相关的数据
						project=data.getJSONArray("project");
						if(data.getString("comment")!=null){
							comment=data.getString("comment");
						}else{
							comment=null;
						}
						// 是否支持预约
						isReserve = flagship.getInt("isReserve");
						///返回成功
						handler.sendEmptyMessage(200);
					}else{
						handler.sendEmptyMessage(404);
					}
				} else {
				handler.sendEmptyMessage(500);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(404);
			}

		}
	}
	
    /**
     * Defaults to 0, so the reservation button stays hidden unless the data says 1.
     */
    private int isReserve = 0;
	private RelativeLayout touhui;
	private TextView nocoments;
	private List<ImageView> imageViews;
	/**
	 * Current banner page. ScrollTask writes it on the executor thread, and the posted Runnable
	 * reads it on the UI thread.
	 */
	int currentItem = 0;
	/**
	 * Banner entries, appended to on each initTopVoiewpage call and never cleared.
	 */
	ArrayList<Map<String, String>> banpaths = new ArrayList<Map<String, String>>();
	private MyViewPager pager;
	private MyViewPager viewPager;
	private int screenWidth = 0;
	// 美发名字
	private String name;
	/**
	 * Number of services. It is 0 until Refreshfwlist runs, so until then bottomhr2 takes the
	 * single-service branch.
	 */
	private int datalistSize = 0;
	private TextView hair_flp_fragment_more_hrlists;
	private LinearLayout back;
	private List<GridBeans> list;
	private int startY;
	private int endY;
	private LinearLayout to_story;
	private String introstory;
	private String title;
	private String profession;
	private String introLogo;
	private String Bigtitle;
	/**
	 * 接口返回数据集合
	 */
	List<HrData> datalist;
	

}
