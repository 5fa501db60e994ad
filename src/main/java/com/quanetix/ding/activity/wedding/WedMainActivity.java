/*
 * Shows a store's flagship page, built from one server request. onCreate reads the store name,
 * title, pid and COID from the launching Intent, binds the views and starts prmoThread, which
 * posts the request and parses the reply into fields. Results reach the UI thread through handler
 * message codes: 200 success, 204 shop block, 404 empty or failed parse, 500 bad status. Code 200
 * fills the banner pager, the first two cover flows, the product list and the comments list. Two
 * scheduled executors auto-advance pagers: one for the fixed three-image pager, tied to
 * onStart/onStop, and one for the server banner, started once data arrives.
 */
package com.quanetix.ding.activity.wedding;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetix.ding.GoodsDetail;
import com.quanetix.ding.Login;
import com.quanetix.ding.R;
import com.quanetix.ding.activity.JSflagship.adapter.jsfwAdapter;
import com.quanetix.ding.activity.JSflagship.adapter.jsxmAdapter;
import com.quanetix.ding.activity.MRflagship.Mr_story_Activity;
import com.quanetix.ding.activity.MRflagship.adapter.CarelistAdapter;
import com.quanetix.ding.activity.MRflagship.adapter.ShopfenbuAdapter;
import com.quanetix.ding.activity.MRflagship.bean.Carebean;
import com.quanetix.ding.activity.MRflagship.bean.Mdbean;
import com.quanetix.ding.activity.flagship.fragment.RLScrollview;
import com.quanetix.ding.activity.hairflagship.AllCommentsActivity;
import com.quanetix.ding.activity.hairflagship.HairFavorableActivity;
import com.quanetix.ding.activity.hairflagship.HairShopActivity;
import com.quanetix.ding.activity.hairflagship.adapter.CommentshrAdapter;
import com.quanetix.ding.activity.hairflagship.beans.CommentBeans;
import com.quanetix.ding.activity.hairflagship.beans.GridBeans;
import com.quanetix.ding.activity.hairflagship.beans.HrData;
import com.quanetix.ding.widget.MyGridView;
import com.quanetix.ding.activity.wedding.adaptere.FirstFancyAdapter;
import com.quanetix.ding.activity.wedding.adaptere.SecondFancyAdapter;
import com.quanetix.ding.activity.wedding.bean.Zuopin_show;
import com.quanetix.ding.activity.wedding.view.FancyCoverFlow;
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
import com.lidroid.xutils.BitmapUtils;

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
 * 婚庆：Wedmain
 */
@SuppressLint("NewApi")
public class WedMainActivity extends Activity implements View.OnClickListener {
	private static final int TO_EVE = 0;  
	private String title; 
	private List<View> dots;
	/**
	 * Three cover flows: thirdflow is set up in onCreate with SecondFancyAdapter, while coverFlow
	 * and secoverflow are filled on message 200 from the same images list built from the "project"
	 * data.
	 */
	private FancyCoverFlow coverFlow,secoverflow,thirdflow;
	private ViewPager pager2;
	/**
	 * loading is shown while the request runs; on message 404 or 500 its text is replaced with an
	 * error text instead of being hidden.
	 */
	private TextView nocoments,intro, loading,TopTitle,btitle,stitle,tv_title,tv_intro,rpage;
	private RLScrollview hrScrollView;
	private RelativeLayout bottom,touhui,to_story;
	/**
	 * Drives pager2; a fresh executor is made in each onStart and shut down in each onStop,
	 * because a shut-down executor cannot be rescheduled.
	 */
	private ScheduledExecutorService scheduledExecutorService1;

	private MyViewPager pager;
	private ImageView show, bot1,top_hearhr;
	private LinearLayout bottomlayout, maincontent, bottomll;
	private RelativeLayout toAllComments, toHotService, bot2, bot3, bot4, bot5;
	private ListView fwlist, comlist, carelist,mdlist;
	private LinearLayout mdline;
	private Resources resources;
	private Drawable xuxian;
	private List<GridBeans> list;
	private MyGridView gridView;
	private LinearLayout yytm,back;
	private ImageView tomdfb; 
	String saveBack;
	private  View loadingView;
	/**
	 * imageResId and titles1 are parallel arrays: index i of one matches index i of the other.
	 * MyAdapter1 takes its page count from imageResId.length, and onPageSelected reads titles1 by
	 * page position.
	 */
	private int[] imageResId; // 图片资源id
	private String[] titles1;
	List<String> images;
	
	
	
	private ShopfenbuAdapter sadapter;
	/**
	 * flagship and shopjson are assigned on prmoThread and read on the UI thread only after the
	 * matching handler message is processed.
	 */
	private JSONObject flagship,shopjson;
	private JSONObject file;
	/**
	 * Starts as an empty array so the length check in Refreshfwlist works even before the reply
	 * replaces it.
	 */
	private JSONArray product=new JSONArray();

	private List<HrData> datalist = new ArrayList<HrData>();
	private int screenWidth = 0;
	private int screenHeight = 0;
	/**
	 * Index of the banner page last chosen by ScrollTask, advanced modulo the number of banner
	 * images.
	 */
	int currentItem = 0;//位置
	/**
	 * One map per banner URL, each holding the URL under the key "img"; IndexHeaderAdapter
	 * receives this list together with the placeholder views.
	 */
	ArrayList<Map<String, String>> banpaths = new ArrayList<Map<String, String>>();
	/**
	 * width stays 0 until initTopVoiewpage runs on message 200, so any spacing computed from it
	 * before then, as in initThirdFancyflow, comes out 0.
	 */
	private int width;
	private int height;
	private int startY;
	private int endY;
	private int result;
	private UsrMod user;
	private String pid,coid;
	private JSONArray imagesarr;
	/**
	 * Static, so it is shared by every instance; set from flagship "isReserve". In onClick for
	 * bottomjs5, 0 opens HairShopActivity and any other value opens WedmdfbActivity.
	 */
	public static int isReserve = 0;
	private String profession;
	/**
	 * fsid and ppid are copied from the first product in Refreshfwlist and stay null when the
	 * product array is empty.
	 */
	private String fsid;
	private String name,ppid,introstory,introLogo; 
	private List<ImageView> imageViews,imageViews1;
	/**
	 * Banner auto-scroll executor; it is created only when the banner array is non-empty, which is
	 * why onDestroy checks it for null.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	private String project,comment,Bigtitle;
	private MyViewPager viewPager;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Screen size is read first because the cover flow adapters size their items from
		// screenWidth and screenHeight.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wed_main);
		
		final DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		
		Intent in = getIntent();
		name=in.getStringExtra("SHIPNAME");
		title = in.getStringExtra("title");
		pid = in.getStringExtra("pid");
		coid=in.getStringExtra("COID");
		resources = getResources();
		// init must run before initThirdFancyflow and loadDataMaps, since both use views that init
		// binds.
		init();
		initThirdFancyflow();	
		loading.setVisibility(View.VISIBLE);
		loadDataMaps();
	}

@SuppressWarnings("deprecation")
private void initThirdFancyflow() {
	
	// Items are half the screen wide and a third of it high, e.g. 540 x 640 on a 1080 x 1920
	// screen.
	SecondFancyAdapter firstadapter = new SecondFancyAdapter(WedMainActivity.this,
				(screenWidth*1/2), (screenHeight*1/3));
	thirdflow.setAdapter(firstadapter);
	thirdflow.setSelection(1);//设置默认位置
	thirdflow.setSpacing(width/30);//图片间隔
	thirdflow.setUnselectedSaturation(0.0f);//饱和度
	thirdflow.setUnselectedScale(0.8f);//图片缩放
	thirdflow.setUnselectedAlpha(2f);//未选中的隐藏程度
}

	
	private void loadDataMaps() {
		// The content stays hidden until message 200 makes it visible again.
		hrScrollView.setVisibility(View.GONE);
		showLoadingDialog("正在加载旗舰店数据.....");
		new prmoThread().start();
	}
	
	
	@Override  
    protected void onStart() {  
        super.onStart();  
        // The first tick comes after 2 seconds; each tick runs ScrollTask1, which posts message
        // 666 so the page change happens on the UI thread.
        scheduledExecutorService1 = Executors.newSingleThreadScheduledExecutor();  
        // 每隔4秒钟切换一张图片  
        scheduledExecutorService1.scheduleAtFixedRate(new ScrollTask1(), 2, 4, TimeUnit.SECONDS);  
    }  
	
	
	@Override  
    protected void onStop() {  
        super.onStop();  
        // 当Activity不可见的时候停止切换  
        scheduledExecutorService1.shutdown();  
    }  
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when the banner never started, for example when the request failed or the banner
		// array was empty.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
	}
	
	@SuppressLint("CutPasteId")
	private void init() {
		
		rpage=(TextView) findViewById(R.id.red_title);
		tv_intro=(TextView) findViewById(R.id.tv_intro1);
		tv_title=(TextView)findViewById(R.id.tv_title1);
		yytm=(LinearLayout)findViewById(R.id.yytm);
		// Alpha 200 of 255 leaves the background partly see-through.
		yytm.getBackground().setAlpha(200);
		pager2 = (ViewPager) findViewById(R.id.jdvp);
		dots=new ArrayList<View>();
		
	    //初始化要展示的3个ImageView
		imageResId = new int[]{ R.drawable.a, R.drawable.b, R.drawable.c};
		titles1 = new String[imageResId.length];
		titles1[0] = "巩俐不低俗，我就不能低俗";
		titles1[1] = "扑树又回来啦！再唱经典老歌引万人大合唱";
		titles1[2] = "揭秘北京电影如何升级";
		
		
		imageViews1 = new ArrayList<ImageView>();
		ImageView imageView = null;
		// One ImageView per drawable, built once and reused by MyAdapter1 for its pages.
		for (int i = 0; i < imageResId.length; i++) {
		imageView = new ImageView(this);
		imageView.setImageResource(imageResId[i]);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageViews1.add(imageView);
		}
	
		// Exactly three dots, matching the three images; MyPageChangeListener1 indexes this list
		// by page position.
		dots = new ArrayList<View>();
		dots.add(findViewById(R.id.v_dot0));
		dots.add(findViewById(R.id.v_dot1));
		dots.add(findViewById(R.id.v_dot2));
		
		
		//设置适配器
		pager2.setAdapter(new MyAdapter1());
		pager2.setOnPageChangeListener(new MyPageChangeListener1());
		
		thirdflow = (FancyCoverFlow) findViewById(R.id.fancyCoverFlow1);//3d图片下列 媒体
		secoverflow = (FancyCoverFlow) findViewById(R.id.fanceyflowsecond);//3d图片下列 产品		
		coverFlow=(FancyCoverFlow) findViewById(R.id.fancyCoverFlow);//3d图片上面 客片展示
		xuxian = resources.getDrawable(R.drawable.curriculumdivider_2x);
		show = (ImageView) findViewById(R.id.img_showjs);// 展示图片
		
		btitle=(TextView)findViewById(R.id.tv_titlejs);
		stitle=(TextView)findViewById(R.id.tv_introjs);
		bottomlayout = (LinearLayout) findViewById(R.id.bottom_layoutjs);
		
		toAllComments = (RelativeLayout) findViewById(R.id.toAllCommentsjs);// 查看全部评论
		toAllComments.setOnClickListener(this);
		toHotService = (RelativeLayout) findViewById(R.id.to_carejs);// 本店爆款
		toHotService.setOnClickListener(this);
		touhui = (RelativeLayout) findViewById(R.id.touhuiwed);// 本店优惠
		touhui.setOnClickListener(this);
		tomdfb=(ImageView)findViewById(R.id.tomdfbjs);
		tomdfb.setOnClickListener(this);
		TopTitle=(TextView)findViewById(R.id.category_settitlejs);
		loading = (TextView) findViewById(R.id.loadingjs);// 加载
		
		hrScrollView=(RLScrollview)findViewById(R.id.jsScroller);
		hrScrollView.setVerticalScrollBarEnabled(false);
		top_hearhr = (ImageView) findViewById(R.id.top_headjs);
		// bottomll and bottomlayout are looked up by the same id, so they refer to the same view.
		bottomll = (LinearLayout) findViewById(R.id.bottom_layoutjs);
		bottomll.getBackground().setAlpha(200);
		mdline = (LinearLayout) findViewById(R.id.mdlinejs);// 门店line
		
		// 页面滚动时做出的操作
		hrScrollView.setOnScrollListener(new RLScrollview.OnScrollListener() {
					@Override
					public void onScrolling() {
						// While the page is scrolling, the bottom bar is brought back (message
						// 101) if it is hidden.
						if (bottomlayout.getVisibility() != View.VISIBLE) {
							handler.sendEmptyMessage(101);
						}
					}

					@Override
					public void onScrollStopped() {
						// When scrolling stops at the top the bar is hidden (100); at the bottom
						// it is shown (101); anywhere else it is left as is.
						if (hrScrollView.isAtTop()) {
							handler.sendEmptyMessage(100);

						} else if (hrScrollView.isAtBottom()) {
							handler.sendEmptyMessage(101);
						}
					}

					@Override
					public void onScrollChanged(int x, int y, int oldX, int oldY) {

					}
				});

		pager = (MyViewPager) findViewById(R.id.index_header_vpjs);// 顶部轮播图片
		fwlist = (ListView) findViewById(R.id.wedlists);
		fwlist.setDivider(xuxian);
		comlist = (ListView) findViewById(R.id.commlistwed);// 评论列表

		bot1 = (ImageView) findViewById(R.id.ivjs1);// 公司图片
		bot2 = (RelativeLayout) findViewById(R.id.bottomjs2);// 底部优惠
		bot3 = (RelativeLayout) findViewById(R.id.bottomjs3);// 底部服务
		bot4=(RelativeLayout)findViewById(R.id.bottomjs4);//底部关于婚庆
		bot5 = (RelativeLayout) findViewById(R.id.bottomjs5);// 底部店铺
		intro = (TextView) findViewById(R.id.introjs);
		to_story=(RelativeLayout)findViewById(R.id.to_storymaxjs);
		to_story.setOnClickListener(this);
		nocoments=(TextView)findViewById(R.id.nocomentsjs);
		back=(LinearLayout)findViewById(R.id.category_btn_leftjs);
		nocoments.setOnClickListener(this);
		back.setOnClickListener(this);
		bot1.setOnClickListener(this);
		bot2.setOnClickListener(this);
		bot3.setOnClickListener(this);
		bot4.setOnClickListener(this);
		bot5.setOnClickListener(this);
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.hair_flp, menu);
		return true;
	}
	/**
	 * Lets a ListView inside the scroll view show all rows at once. Each row is measured with an
	 * unspecified size (measure(0, 0)), the heights are summed and one divider is added between
	 * each pair of rows. Example: 3 rows of 120 px with a 2 px divider give 360 + 2 × 2 = 364 px.
	 * The cast requires the list's adapter to be a jsfwAdapter.
	 */
	private void setListViewHeightBaseOnChildren(ListView proListView) {  
        // 获取ListView对应的Adapter  
		jsfwAdapter listAdapter = (jsfwAdapter) proListView.getAdapter();  
        if (listAdapter != null) {  
            int totalHeight = 0;  
            int len = listAdapter.getCount();  
            for (int i = 0; i < len; i++) {// listAdapter.getCount()返回数据项的数目  
                View listItem = listAdapter.getView(i, null, proListView);  
                listItem.measure(0, 0); // 计算子项View 的宽高  
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度  
            }  
            ViewGroup.LayoutParams params = proListView.getLayoutParams();  
            params.height = totalHeight  
                    + (proListView.getDividerHeight() * (listAdapter.getCount() - 1));  
            // listView.getDividerHeight()获取子项间分隔符占用的高度  
            // params.height最后得到整个ListView完整显示需要的高度  
            proListView.setLayoutParams(params);  
        }
    }  
	
	
	 protected void initTopVoiewpage() {
		 // Loads the store logo into bot1, then reads the banner URLs from file "banner". If the
		 // logo key is missing, the exception skips the banner read, so imagesarr keeps its
		 // previous value.
		 ImageLoader dImageLoader = new ImageLoader(this);
			ImageView iv1 = (ImageView) bot1.findViewById(R.id.ivjs1);
			imageViews = null;// 用来存储图片view
			
			try {
				String url =flagship.getString("logo");
				dImageLoader.DisplayImage(url, iv1, false);
				imagesarr=file.getJSONArray("banner");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			LogUtil.show("imagearr.length===", String.valueOf(imagesarr == null ? 0 : imagesarr.length()));
			// 获取屏幕宽高
			DisplayMetrics dm = new DisplayMetrics();
			WedMainActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			width = dm.widthPixels;
			// The banner is 0.26 of the screen width high, e.g. 1080 px wide gives (int) 280.8 =
			// 280 px.
			height = (int) (width * 0.26);
			 ImageLoader mImageLoader = new ImageLoader(this);
			// With no banner array, the pager is replaced by the static header image; an empty
			// array leaves both views unchanged and starts no timer.
			if (imagesarr == null) {
				pager.setVisibility(View.GONE);
				top_hearhr.setVisibility(View.VISIBLE);
			} else if (imagesarr.length() == 0) {

			} else {
				// 获取图片
				try {
					// Each URL goes into banpaths, and getImageViews then creates one placeholder
					// view per entry, so the two lists have equal length.
					for(int i=0;i<imagesarr.length();i++){
						Map<String, String> map = new HashMap<String, String>();
						String temp =imagesarr.getString(i);
						map.put("img", temp);
						  banpaths.add(map);
						 
						  }
					imageViews = getImageViews();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				 IndexHeaderAdapter adapter = new IndexHeaderAdapter(
							mImageLoader,imageViews, banpaths, width, height);
				 pager.setAdapter(adapter);
				 initViewPagerScroll(pager);
				 // Every call creates a new executor and only the latest is shut down in onDestroy(), so running
				 // this method twice would start two timers moving the same pager.
				 scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();  
		      // 每隔3秒钟切换一张图片  
				 scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(pager,imageViews), 
		                2,3, TimeUnit.SECONDS); 
		      
			}

		
	 }
	
	 /**
	  * Uses reflection to replace ViewPager's private mScroller with a ViewPagerScroller, which
	  * changes how page switches animate. If the field is absent or cannot be set, the exceptions
	  * are ignored and the default scroller stays.
	  */
	 private void initViewPagerScroll(MyViewPager vp) {
		    try {
		        Field mScroller = ViewPager.class.getDeclaredField("mScroller");
		        mScroller.setAccessible(true);
		        ViewPagerScroller scroller = new ViewPagerScroller(vp.getContext());
		        mScroller.set(vp, scroller);
		    } catch (NoSuchFieldException e) {
		    } catch (IllegalArgumentException e) {
		    } catch (IllegalAccessException e) {
		    }
		}

	 /**
	  * Each view starts with the noproduct drawable; ScrollTask takes its modulo from the size of
	  * this list.
	  */
	 private List<ImageView> getImageViews() {
			ArrayList<ImageView> imageViewss = new ArrayList<ImageView>();
			
			for (int i =0; i < banpaths.size(); i++) {
				ImageView imageView = new ImageView(this);
				imageView.setImageDrawable(getResources().getDrawable(R.drawable.noproduct));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageViewss.add(imageView);
			}
			return imageViewss;
		}
	 
	/**
	 * Both 0 and 1 make bot5 visible; any other value leaves its visibility unchanged.
	 */
	public void setbottomhr5Show(int i) {
		if (i == 0) {
			bot5.setVisibility(View.VISIBLE);
		} else if (i == 1) {
			bot5.setVisibility(View.VISIBLE);
		}
	}
		
	
	/**
	 * Gson turns the "project" JSON text into Zuopin_show items, and their file names become the
	 * images list. initSecondFancyflow reuses that list, so this method must run first, as message
	 * 200 does.
	 */
	protected void initFirstFancyflow()  {
		images=new ArrayList<String>();
		
		Gson gson = new Gson();
		 List<Zuopin_show> zlist = new ArrayList<Zuopin_show>();
		zlist = gson.fromJson(project
				.toString(), new TypeToken<List<Zuopin_show>>() {
		}.getType());
		for(int i=0;i<zlist.size();i++){
			images.add(zlist.get(i).getFileName());
		}
		loading.setVisibility(View.GONE);
		hrScrollView.setVisibility(View.VISIBLE);
	FirstFancyAdapter adapter = new FirstFancyAdapter( screenWidth* 2 / 5, screenHeight * 1 / 3, this,images);
		coverFlow.setAdapter(adapter);
		// Starts the flow at position 1000 of the adapter.
		coverFlow.setSelection(1000);//设置默认位置
		coverFlow.setActionDistance(Integer.MAX_VALUE);
		coverFlow.setSpacing(width/25);//图片间隔
		coverFlow.setUnselectedSaturation(0.0f);//饱和度
		coverFlow.setUnselectedScale(0.8f);//图片缩放
		coverFlow.setUnselectedAlpha(0.3f);//未选中的隐藏程度 0-1
}
	
	
	/**
	 * Shares the images list built by initFirstFancyflow, so it shows the same pictures in a
	 * second flow with a different unselected alpha.
	 */
	protected void initSecondFancyflow()  {
		
		loading.setVisibility(View.GONE);
		hrScrollView.setVisibility(View.VISIBLE);

		FirstFancyAdapter firstadapter = new FirstFancyAdapter( screenWidth * 2/ 5, screenHeight * 1/ 3,this,
			images);
		
		secoverflow.setAdapter(firstadapter);
		secoverflow.setSelection(1000);//设置默认位置
		secoverflow.setSpacing(width/25);//图片间隔
		secoverflow.setActionDistance(Integer.MAX_VALUE);
		secoverflow.setUnselectedSaturation(0.0f);//饱和度
		secoverflow.setUnselectedScale(0.8f);//图片缩放
		secoverflow.setUnselectedAlpha(2f);//未选中的隐藏程度
}

	
	
	
	/**
	 * Fills the shop block only when its "file" value is not the empty string; a missing key
	 * throws JSONException, which is caught, leaving the block empty.
	 */
	protected void initshopJSon() {
		try {
			if (!"".equals(shopjson.get("file"))) {
				// BitmapUtils loads the image at the "file" URL into show.
				BitmapUtils utils = new BitmapUtils(this);
				utils.display(show, shopjson.getString("file"));
				btitle.setText(shopjson.getString("name"));
				stitle.setText(shopjson.getString("address"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Created as a field on the UI thread, so every message is handled there; prmoThread and
	 * ScrollTask1 post to it from other threads.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:// 底部导航条隐藏
				if (bottomll.getVisibility() != View.GONE) {
					// Slides the bar from its place down by one full own height over 500 ms, then
					// hides it.
					TranslateAnimation mHiddenAction = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0.0f,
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
			case 101:// 底部导航条显示
				if (bottomll.getVisibility() != View.VISIBLE) {
					// The reverse of case 100: the bar slides up from one own height below into
					// place.
					TranslateAnimation mShowAction = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 1.0f,
							Animation.RELATIVE_TO_SELF, 0.0f);
					mShowAction.setDuration(500);
					if (bottomll.getVisibility() != View.VISIBLE) {
						bottomll.startAnimation(mShowAction);
						bottomll.setVisibility(View.VISIBLE);
					}

				}
				break;
			case 200:
				closeLoadingDialog();
				hrScrollView.setVisibility(View.VISIBLE);
				loading.setVisibility(View.GONE);
				bottomll.setVisibility(View.VISIBLE);
				try {
					// The page title is the store name followed by a fixed suffix.
					TopTitle.setText(flagship.getString("name")+"旗舰店");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
				// The banner runs first because it sets width, which the two cover flows then use
				// for their spacing.
				initTopVoiewpage();
				initFirstFancyflow();	
				initSecondFancyflow();	
				Refreshfwlist();
				RefreshCommentsList();// 最新评论的list
				setbottomhr5Show(isReserve);
				break;
			case 204: // 店铺数据不为空
				mdline.setVisibility(View.VISIBLE);
				initshopJSon();
				break;
			case 404:
				closeLoadingDialog();
				loading.setText("暂无数据");
				break;
			case 500:
				closeLoadingDialog();
				loading.setText("获取旗舰店数据失败");
				break;
				
			case 666://图片切换 首位图片
				// currentItemjd has just been advanced by ScrollTask1 on its executor thread.
				pager2.setCurrentItem(currentItemjd);
				break;
			}
		};
	};
	
	public void showLoadingDialog(String msg) {
        // The overlay is inflated once and added to the window's decor view so it covers the whole
        // screen; later calls only change its text and show it again.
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
	
	private List<Zuopin_show> zlist = new ArrayList<Zuopin_show>();
	JSONArray shoparr = new JSONArray();
	
	
	
	/**
	 * Parses "project" into Carebean items; an empty list hides both the list and its entry row,
	 * otherwise the list is bound and sized to its rows.
	 */
	protected void RefreshCarelist() {
		try {
			JSONArray proarr = new JSONArray();
			List<Carebean> clist = new ArrayList<Carebean>();
			Gson gson = new Gson();
			proarr=new JSONArray(project);
			clist = gson.fromJson( proarr.toString(), new TypeToken<List<Carebean>>() {
				}.getType());
			
				if(clist.size()==0){
				carelist.setVisibility(View.GONE);
				toHotService.setVisibility(View.GONE);
			}else{
				jsxmAdapter cadapter = new jsxmAdapter(this, clist);
				carelist.setAdapter(cadapter);
				setListcomlistHeightBaseOnChildren(carelist);
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	protected void RefreshCommentsList() {
		
		List<CommentBeans> list=new ArrayList<CommentBeans>();
		Gson gson = new Gson();
		JSONArray  comarr;
		try {
			// If parsing fails, list stays the empty list created above, so the no-comments view
			// is shown.
			comarr = new JSONArray(comment);
			list = gson.fromJson( comarr.toString(), new TypeToken<List<CommentBeans>>() {
						}.getType());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
			
			// The no-comments text then acts as a link: onClick opens AllCommentsActivity with
			// type "1".
			if(list.size()==0){
			nocoments.setVisibility(View.VISIBLE);
			comlist.setVisibility(View.GONE);
			toAllComments.setVisibility(View.GONE);
		}else{
			CommentshrAdapter adapter=new CommentshrAdapter(list,this);
			comlist.setAdapter(adapter);
			setListcommentslistHeightBaseOnChildren(comlist);
		}
		
		
			
	}
	 /**
	  * Same summing as setListViewHeightBaseOnChildren, but the cast requires a CommentshrAdapter.
	  */
	 private void setListcommentslistHeightBaseOnChildren(ListView proListView) {
	        // 获取ListView对应的Adapter
		 CommentshrAdapter listAdapter = (CommentshrAdapter) proListView.getAdapter();
	        if (listAdapter != null) {
	            int totalHeight = 0;
	            int len = listAdapter.getCount();
	            for (int i = 0; i < len; i++) {// listAdapter.getCount()返回数据项的数目
	                View listItem = listAdapter.getView(i, null, proListView);
	                listItem.measure(0, 0); // 计算子项View 的宽高
	                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
	            }
	            ViewGroup.LayoutParams params = proListView.getLayoutParams();
	            params.height = totalHeight
	                    + (proListView.getDividerHeight() * (listAdapter.getCount() - 1));
	            // listView.getDividerHeight()获取子项间分隔符占用的高度
	            // params.height最后得到整个ListView完整显示需要的高度
	            proListView.setLayoutParams(params);
	        }
	    }
	
	/**
	 * Same summing again; the cast requires a CarelistAdapter.
	 */
	private void setListcomlistHeightBaseOnChildren(ListView proListView) {
	        // 获取ListView对应的Adapter
		 CarelistAdapter listAdapter = (CarelistAdapter) proListView.getAdapter();
	        if (listAdapter != null) {
	            int totalHeight = 0;
	            int len = listAdapter.getCount();
	            for (int i = 0; i < len; i++) {// listAdapter.getCount()返回数据项的数目
	                View listItem = listAdapter.getView(i, null, proListView);
	                listItem.measure(0, 0); // 计算子项View 的宽高
	                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
	            }
	            ViewGroup.LayoutParams params = proListView.getLayoutParams();
	            params.height = totalHeight
	                    + (proListView.getDividerHeight() * (listAdapter.getCount() - 1));
	            // listView.getDividerHeight()获取子项间分隔符占用的高度
	            // params.height最后得到整个ListView完整显示需要的高度
	            proListView.setLayoutParams(params);
	        }
	    }
	 
	 /**
	  * Same summing; the cast requires a ShopfenbuAdapter.
	  */
	 private void setListMdlistHeightBaseOnChildren(ListView proListView) {
	        // 获取ListView对应的Adapter
		 ShopfenbuAdapter listAdapter = (ShopfenbuAdapter) proListView.getAdapter();
	        if (listAdapter != null) {
	            int totalHeight = 0;
	            int len = listAdapter.getCount();
	            for (int i = 0; i < len; i++) {// listAdapter.getCount()返回数据项的数目
	                View listItem = listAdapter.getView(i, null, proListView);
	                listItem.measure(0, 0); // 计算子项View 的宽高
	                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
	            }
	            ViewGroup.LayoutParams params = proListView.getLayoutParams();
	            params.height = totalHeight
	                    + (proListView.getDividerHeight() * (listAdapter.getCount() - 1));
	            // listView.getDividerHeight()获取子项间分隔符占用的高度
	            // params.height最后得到整个ListView完整显示需要的高度
	            proListView.setLayoutParams(params);
	        }
	    }
	 
	
	 private List<Mdbean> md=new ArrayList<Mdbean>();
	 /**
	  * Cached product count; onClick for bottomjs2 uses it to choose between a toast (0), one
	  * product's detail page (1) or the offers list (2 or more).
	  */
	 private int datalistSize=0;
	protected void Refreshfwlist() {
		try {
			Gson gson = new Gson();
			if(product.length()!=0){
				// Gson maps the product array to HrData items; the first item supplies the fsid
				// and ppid that later screens receive.
				datalist = gson.fromJson( product.toString(), new TypeToken<List<HrData>>() {}.getType());
				fsid=datalist.get(0).getFsid();
				ppid=datalist.get(0).getPpid();
				}
			else{
				datalist=new ArrayList<HrData>();
			}
			
			datalistSize=datalist.size();
			
			// The offers entry is shown only when there are at least two products.
			if(datalistSize<=1){ touhui.setVisibility(View.GONE);}else{touhui.setVisibility(View.VISIBLE);};
			jsfwAdapter adapter = new jsfwAdapter(WedMainActivity.this, datalist);
			fwlist.setAdapter(adapter);
			setListViewHeightBaseOnChildren(fwlist);
			fwlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The listener reads the datalist field when clicked, so position indexes the
					// list as it stands then; uid comes from a fresh UsrMod.
					Intent in = new Intent(WedMainActivity.this,GoodsDetail.class);
					 in.putExtra("uid",new UsrMod(WedMainActivity.this).uid );
					in.putExtra("id", datalist.get(position).getPid());
					startActivity(in);
					overridePendingTransition(R.anim.right_in, R.anim.left_out);
				}
			});
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}

	}
		@Override
		public void onClick(View v) {
			// A fresh UsrMod on each click, so the login check for bottomjs5 sees the current
			// state.
			user=new UsrMod(this);
	 		switch (v.getId()) {
	 		case R.id.touhuiwed:
	 			Intent in=new Intent(this,HairFavorableActivity.class);
	 			in.putExtra("name", name);
	 			startActivity(in);
	 		break;
	 		case R.id.category_btn_leftjs:
	 			// finish() is called first; onBackPressed() then runs on an activity that is
	 			// already finishing.
	 			this.finish();
	 	        this.onBackPressed();
	 		break;
	 		case R.id.to_carejs:
	 			Intent in1=new Intent(this,Showwork_oneActivity.class);
	 			in1.putExtra("name", name);
	 			in1.putExtra("uid", user.uid);
	 			in1.putExtra("fsid", fsid);
	 			// Puts "name" again with the same value, overwriting the earlier extra with an
	 			// identical one.
	 			in1.putExtra("name", name);
	 			in1.putExtra("ppid", ppid);
	 			in1.putExtra("js", "js");
	 			in1.putExtra("profession", profession);
				startActivity(in1);
				break;
				
	 		case R.id.tomdfbjs:
	 			Intent in3=new Intent(this,Service_oneActivity.class);
	 			in3.putExtra("name", name);
	 			startActivity(in3);
	 			break;
	 		case R.id.to_storymaxjs:
	 			Intent in2=new Intent(this,Mr_story_Activity.class);
	 			in2.putExtra("intro", introstory);
	 			startActivity(in2);
	 			break;
	 		case R.id.nocomentsjs:
	 			Intent intentcom=new Intent(this,AllCommentsActivity.class);
	 			intentcom.putExtra("name",name);
	 			intentcom.putExtra("profession",profession);
	 			intentcom.putExtra("type", "1");
	 			startActivity(intentcom);
				break;
	 		case R.id.toAllCommentsjs:
	 			Intent inedcom=new Intent(this,AllCommentsActivity.class);
	 			inedcom.putExtra("name",name);
	 			inedcom.putExtra("profession",profession);
	 			inedcom.putExtra("type", "0");
	 			startActivity(inedcom);
				break;
			case R.id.ivjs1:
				hrScrollView.smoothScrollTo(0, 0);
				break;
				//优惠
			case R.id.bottomjs2:
				// Example: 3 products open the offers list, 0 shows a toast, and exactly 1 opens
				// that product's detail page directly.
				if(datalistSize>=2){
					Intent inh2=new Intent(this,HairFavorableActivity.class);
					inh2.putExtra("name",name);
					startActivity(inh2);
				}else if(datalistSize==0){
					Toast.makeText(this, "沒有优惠信息", 200).show();
				}else{
			 		Intent inpro=new Intent(this,GoodsDetail.class);
			 		inpro.putExtra("title",datalist.get(0).getName() );
			 		inpro.putExtra("id",datalist.get(0).getPid());
					startActivity(inpro);
				}
				break;
			case R.id.bottomjs5:
				// Without a login the shop button opens Login instead of either shop screen.
				if(user.login){
					if(isReserve==0){
						Intent in5=new Intent(this,HairShopActivity.class);
						in5.putExtra("name",name);
						startActivity(in5);
					}else{
					Intent in5=new Intent(this,WedmdfbActivity.class);			
					 in5.putExtra("fsid",fsid);
					 in5.putExtra("name",name);
					 in5.putExtra("ppid",ppid);
					 in5.putExtra("mr", "sy");
				
					startActivity(in5);}
				}else{
					Intent inlogin=new Intent(this,Login.class);
					startActivity(inlogin);
				}
				 
				break;
			case R.id.bottomjs3:
				Intent inserve=new Intent(this,WedServiceActivity.class);
				inserve.putExtra("name",name );
				inserve.putExtra("profession",profession );
				inserve.putExtra("fsid",fsid);
				inserve.putExtra("ppid",ppid);
				inserve.putExtra("mr", "sy");
				startActivity(inserve);
				break;
			case R.id.bottomjs4:
				Intent abwed=new Intent(this,AboutWedActivity.class);	
				abwed.putExtra("intrologo",introLogo);
				abwed.putExtra("intro",introstory);
				abwed.putExtra("profession",profession );
				abwed.putExtra("name", name);
				abwed.putExtra("ppid",ppid );
				abwed.putExtra("fsid",fsid);
				abwed.putExtra("story", introstory);
				startActivity(abwed);
				break;
	            }
}

	 
	 
	/**
	 * Runs the request off the UI thread and stores the parsed parts in fields before sending any
	 * message, so the handler reads complete values. Any exception, from the network call, a
	 * malformed reply or a missing key, ends in message 404.
	 */
	class prmoThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("shopName",name);
				params.put("coid", coid);
				saveBack = Tools.sendQjRequest(ApiUtil.api_mrqjd, params);
				
				LogUtil.show("旗舰店", "===============" + saveBack);
				
				JSONObject WebResult = new JSONObject(saveBack);
				int result = WebResult.getInt("status");
				if (result == 1) {
					JSONObject data = WebResult.getJSONObject("data");
					// getJSONObject throws instead of returning null when "data" is missing, so
					// that case reaches the catch and message 404.
					if(data!=null){
						flagship = data.getJSONObject("flagship");
						Bigtitle=flagship.getString("name");
						introstory=flagship.getJSONObject("story").getString("story");
						introLogo=flagship.getJSONObject("story").getString("storyLogo");
						profession=flagship.getString("profession");
						String[] arrStr = introstory.split("&nbsp;");
						// Keeps only the text after the last "&nbsp;". If the marker is absent,
						// the whole story is kept.
						introstory = arrStr[arrStr.length - 1];
						introLogo=flagship.getJSONObject("story").getString("storyLogo");
						file = flagship.getJSONObject("file");
						product = data.getJSONArray("product");
						project=data.getString("project");
						if(data.getString("comment")!=null){
							comment=data.getString("comment");
						}else{
							comment=null;
						}
						 // Message 200 is sent before the shop block is read; handler messages run
						 // in order, so the 204 handling always comes after the 200 handling.
						 isReserve = flagship.getInt("isReserve");
						 handler.sendEmptyMessage(200);
						if(data.has("shop")){
						shopjson = data.getJSONObject("shop");
						handler.sendEmptyMessage(204);
						}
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
	 * Advances the banner pager from the executor thread but skips ticks while the user is
	 * touching it. With 3 images currentItem goes 0, 1, 2, 0; setCurrentItem is sent to the UI
	 * thread because views may only change there.
	 */
	private class ScrollTask extends TimerTask {  
		  
        MyViewPager vp;  
        
		List<ImageView> imageViews;
      
        public ScrollTask(MyViewPager vp, List<ImageView> imageViews) {  
            this.vp = vp;   
           this.imageViews = imageViews;  
        }  
      
        public void run() {
           if (!MyViewPager.touching) {  
                synchronized (vp) {  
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

	private int currentItemjd = 0;
	/**
	 * Advances currentItemjd modulo the three images, e.g. 2 becomes 0, and posts message 666 for
	 * the UI thread to turn the page. onPageSelected writes the same field, so after a manual
	 * swipe the timer continues from the page the user chose.
	 */
	private class ScrollTask1 implements Runnable {  
		
        @Override  
        public void run() {  
            synchronized (pager2) {  
            	System.out.println("currentItemjd: " + currentItemjd);  
                currentItemjd = (currentItemjd + 1) % imageViews1.size();  
                handler.sendEmptyMessage(666);  
            }  
        }  
          
    } 
	/**
	 * Serves the three prebuilt views in imageViews1; each page's key object is its view, which is
	 * why isViewFromObject compares by identity and destroyItem removes that object.
	 */
	private class MyAdapter1 extends PagerAdapter {
		
		
		@Override
		public int getCount() {
			
			return imageResId.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			
			return arg0==arg1;
		}

		@Override
		public void finishUpdate(View arg0) {
			
			
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager)arg0).addView(imageViews1.get(arg1));
			
			return imageViews1.get(arg1);
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager)arg0).removeView((View) arg2);
			
		}
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
			
			
		}

		@Override
		public Parcelable saveState() {
			
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
			
			
		}
		
	}
	
	/**
	 * oldPosition holds the previously selected page so its dot can be reset before the new one is
	 * highlighted; positions 0 to 2 also choose the page-number background of rpage.
	 */
	private class MyPageChangeListener1 implements ViewPager.OnPageChangeListener{
		private int oldPosition = 0;
		@Override
		public void onPageSelected(int position) {
			currentItemjd = position; 
			tv_title.setText("天使基地");
			tv_intro.setText(titles1[position]);
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;	
			if(position==0){
				 rpage.setBackgroundResource(R.drawable.photonum3_2x1);
			}else if(position==1){
				rpage.setBackgroundResource(R.drawable.photonum3_2x2);
			}else if(position==2){
				rpage.setBackgroundResource(R.drawable.photonum3_2x3);
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			

		}
		
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
			
		}
		
	}
}
