/*
 * Shows a flagship shop page. onCreate reads the shop name and company id from the launching
 * intent, binds views and click handlers, then starts a background thread that requests the
 * flagship data and stores the parsed JSON in shared fields. The thread reports back only through
 * handler message codes, so every view update runs on the UI thread. 200 fills the banner
 * carousel, service list, ranking, intro and comments; 204 adds the shop block; 100 and 101 slide
 * the bottom bar out and in as the scroll view moves. Banners auto-advance on an executor that
 * onStop shuts down and onRestart recreates.
 */
package com.quanetix.ding.activity.JSflagship;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.quanetix.ding.activity.JSflagship.adapter.JsmaineveAdapter;
import com.quanetix.ding.activity.JSflagship.adapter.jsfwAdapter;
import com.quanetix.ding.activity.JSflagship.adapter.jsxmAdapter;
import com.quanetix.ding.activity.MRflagship.Mr_story_Activity;
import com.quanetix.ding.activity.MRflagship.adapter.ShopfenbuAdapter;
import com.quanetix.ding.activity.MRflagship.bean.Carebean;
import com.quanetix.ding.activity.MRflagship.bean.Mdbean;
import com.quanetix.ding.activity.flagship.fragment.RLScrollview;
import com.quanetix.ding.activity.hairflagship.ChooseHairShopActivity;
import com.quanetix.ding.activity.hairflagship.HairFavorableActivity;
import com.quanetix.ding.activity.hairflagship.HairShopActivity;
import com.quanetix.ding.activity.hairflagship.beans.CommentBeans;
import com.quanetix.ding.activity.hairflagship.beans.GridBeans;
import com.quanetix.ding.activity.hairflagship.beans.HrData;
import com.quanetix.ding.widget.MyGridView;
import com.quanetix.ding.activity.wedding.WedMainActivity;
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

@SuppressLint("NewApi")
public class JSmainActivity extends Activity implements View.OnClickListener {
	private LinearLayout back;
	private RelativeLayout to_story;
	private TextView TopTitle;
	private   String name;// 店名
	private String title;
	private   String coid;
	private TextView hair_flp_fragment_more_hrlists;
	private String pid;// 服务项目pid
	private   String ppid;// 单个项目的pid
	private   String fsid;
	private View loadingView;
	private LinearLayout mdline;
	private ListView mdlist;// 门店list
	private ListView fwlist;// 服务list
	private ListView carelist;// 关注榜
	private MyGridView gridView;
	private ListView comlist;// 最新评论list
	private TextView btitle;
	private TextView intro;// 店简介
	private TextView stitle;
	private ImageView show;// 门店图片
	private RelativeLayout bottom;// 底部栏
	private LinearLayout bottomlayout;// 底部栏
	private LinearLayout maincontent;
	private TextView nocoments;
	private RelativeLayout toAllComments;
	private RelativeLayout toHotService;
	private RelativeLayout touhui;
	private RelativeLayout tomdfb;
	private RelativeLayout bot2;
	private RelativeLayout bot3;
	private RelativeLayout bot4;
	private RelativeLayout bot5;
	private ImageView bot1;// 底部栏
	private Resources resources;
	private Drawable xuxian;
	
	private ImageView top_hearhr;
	String saveBack;
	private String comment;// 最新评论
	private String project;// 关注榜
	private int result;
	private int startY;// 偏移量
	private int endY;// 偏移量
	private RLScrollview hrScrollView;
	private TextView loading;// 加载框
	private JSONObject flagship;
	private JSONArray product;
	private JSONObject shopjson;
	private JSONArray imagesarr;
	private JSONObject file;
	private List<HrData> datalist = new ArrayList<HrData>();
	private List<GridBeans> list;
	private MyViewPager pager;// 轮播控件
	private int screenWidth = 0;
	/**
	 * Index of the banner page on screen. ScrollTask advances it on the executor thread, and the
	 * UI thread reads it when the posted page change runs.
	 */
	int currentItem = 0;
	private List<ImageView> imageViews;
	/**
	 * One map per banner URL, stored under key "img" and handed to IndexHeaderAdapter.
	 * initTopVoiewpage appends one entry per element of the banner array.
	 */
	ArrayList<Map<String, String>> banpaths = new ArrayList<Map<String, String>>();
	private ScheduledExecutorService scheduledExecutorService;// 设置轮播
	/**
	 * Set in onStop and cleared in onRestart. It lets initTopVoiewpage shut down a scheduler it
	 * creates after the activity has already stopped.
	 */
	private boolean stopped;
	private static final int TO_EVE = 0;
	private UsrMod user;
	private MyViewPager viewPager;//轮播图控件
	private int width;
	private int height;
	private String profession;
	private String introstory;
	private String introLogo;
	private String Bigtitle;//大标题
	private LinearLayout bottomll;
	private ShopfenbuAdapter sadapter;
	/**
	 * Created as a field initializer on the main thread, so every message from the loading thread
	 * or the scroll listener is handled on the UI thread. This is the only place loaded data
	 * reaches views. Codes: 200 data loaded, 204 shop object present, 100 hide the bottom bar, 101
	 * show it, 404 empty or unparseable reply, 500 server status other than 1.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				// The shop block is hidden here every time. When the reply has a shop object, 204
				// is queued behind this message and makes the block visible again.
				mdline.setVisibility(View.GONE);
				tomdfb.setVisibility(View.GONE);
				closeLoadingDialog();
				hrScrollView.setVisibility(View.VISIBLE);
				loading.setVisibility(View.GONE);
				bottomll.setVisibility(View.VISIBLE);
				try {
					// getString throws if name is missing. The title then keeps its layout text
					// while the sections below still fill.
					TopTitle.setText(flagship.getString("name")+"旗舰店");
				} catch (JSONException e) {
					e.printStackTrace();
				}
	
				// 填充数据
				initTopVoiewpage();
				Refreshfwlist();// 服务项目
				RefreshCarelist();// 关注榜
				initIntro();// 店铺简介
				RefreshCommentsList();// 最新评论的list
				  setbottomhr5Show(isReserve);// 预约显示
				break;

			case 204:
				mdline.setVisibility(View.VISIBLE);
				tomdfb.setVisibility(View.VISIBLE);
				// Fills image, name and address from shopjson, which the loading thread assigns
				// before it sends 204.
				initshopJSon();
				break;
			case 100:
				if (bottomll.getVisibility()!= View.GONE) {
					// Slides the bar down by its own height (y goes from 0 to 1.0 of self) over
					// 500 ms, then marks it GONE so later 100 messages do nothing.
					TranslateAnimation mHiddenAction = new TranslateAnimation(
							TranslateAnimation.RELATIVE_TO_SELF, 0,
							TranslateAnimation.RELATIVE_TO_SELF, 0,
							TranslateAnimation.RELATIVE_TO_SELF, 0,
							TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
					mHiddenAction.setDuration(500);
					if (bottomll.getVisibility() != View.GONE) {
						bottomll.startAnimation(mHiddenAction);
						bottomll.setVisibility(View.GONE);
					}
				}
			break;
			case 101:
				if (bottomll.getVisibility() != View.VISIBLE) {
					// Mirror of the hide animation: the bar starts one bar-height below its place
					// and slides up into it.
					TranslateAnimation mShowAction = new TranslateAnimation(
							TranslateAnimation.RELATIVE_TO_SELF, 0,
							TranslateAnimation.RELATIVE_TO_SELF, 0,
							TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
							TranslateAnimation.RELATIVE_TO_SELF, 0);
					mShowAction.setDuration(500);
					if (bottomll.getVisibility() != View.VISIBLE) {
						bottomll.startAnimation(mShowAction);
						bottomll.setVisibility(View.VISIBLE);
					}
				}
			break;
			case 404:
				// Leaves the scroll view hidden and reuses the loading text as the message shown
				// to the user.
				closeLoadingDialog();
				loading.setText("暂无数据");
				break;
			case 500:
				closeLoadingDialog();
				loading.setText("获取旗舰店数据失败");
				break;
			}
		}
	};

	/**
	 * Read from flagship.isReserve and passed to setbottomhr5Show. It stays 0 until data arrives.
	 */
	private int isReserve = 0;
	JSONArray shoparr = new JSONArray();
	private List<Mdbean> md = new ArrayList<Mdbean>();
	/**
	 * Count of parsed service items. It decides whether the "more" label shows and what the second
	 * bottom button opens.
	 */
	private int datalistSize = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_jsmain);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;

		// SHIPNAME and COID are sent to the server as request parameters; title and pid are only
		// stored.
		Intent in = getIntent();
		name = in.getStringExtra("SHIPNAME");
		title = in.getStringExtra("title");
		pid = in.getStringExtra("pid");
		coid = in.getStringExtra("COID");
		resources = getResources();
		// init must run first because loadDataMaps uses the loading view that init looks up.
		init();
		loadDataMaps();
	}

	private void loadDataMaps() {
		loading.setVisibility(View.VISIBLE);// 加载框
		showLoadingDialog("正在加载旗舰店数据.....");// 加载框
		// Network work runs off the UI thread, and results come back through handler.
		new prmoThread().start();
	}

	private void init() {

		xuxian = resources.getDrawable(R.drawable.curriculumdivider_2x);
		show = (ImageView) findViewById(R.id.img_showjs);
		btitle = (TextView) findViewById(R.id.tv_titlejs);
		stitle = (TextView) findViewById(R.id.tv_introjs);
		hair_flp_fragment_more_hrlists = (TextView) findViewById(R.id.hair_flp_fragment_more_jslists);
		bottomlayout = (LinearLayout) findViewById(R.id.bottom_layoutjs);
		toAllComments = (RelativeLayout) findViewById(R.id.toAllCommentsjs);
		toAllComments.setOnClickListener(this);
		toHotService = (RelativeLayout) findViewById(R.id.to_carejs);
		toHotService.setOnClickListener(this);
		touhui = (RelativeLayout) findViewById(R.id.touhuijs);
		touhui.setOnClickListener(this);
		tomdfb = (RelativeLayout) findViewById(R.id.tomdfbjs);
		tomdfb.setOnClickListener(this);
		TopTitle=(TextView) findViewById(R.id.category_settitlejs);
		loading = (TextView) findViewById(R.id.loadingjs);
		hrScrollView = (RLScrollview) findViewById(R.id.jsScroller);
		hrScrollView.setVerticalScrollBarEnabled(false);
		top_hearhr = (ImageView) findViewById(R.id.top_headjs);
		bottomll = (LinearLayout) findViewById(R.id.bottom_layoutjs);
		// bottomll and bottomlayout are both bound to R.id.bottom_layoutjs. The check in
		// onScrolling therefore reads the same bar that the handler animates. Alpha 200 of 255
		// makes the bar's background partly see-through.
		bottomll.getBackground().setAlpha(200);
		hrScrollView.setOnScrollListener(new RLScrollview.OnScrollListener() {
			
			//滑动时显示底部布局控件
			@Override
			public void onScrolling() {
				// Any scroll movement brings the bar back. The visibility check avoids queuing 101
				// on every scroll callback once the bar is already showing.
				if (bottomlayout.getVisibility() != View.VISIBLE) {
					handler.sendEmptyMessage(101);
				}
			}
			
			//停止滚动时：在顶部则隐藏底部布局控件，在底部则显示
			@Override
			public void onScrollStopped() {
				// At the top the bar is hidden and at the bottom it is shown. Stopping anywhere in
				// between leaves the bar as it is.
				if (hrScrollView.isAtTop()) {
					handler.sendEmptyMessage(100);
				} else if (hrScrollView.isAtBottom()) {
					handler.sendEmptyMessage(101);
				}
			}
			
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {

			}

		});
		mdline = (LinearLayout) findViewById(R.id.mdlinejs);// 门店line
		pager = (MyViewPager) findViewById(R.id.index_header_vpjs);

		// 服务项目去掉黑线
		fwlist = (ListView) findViewById(R.id.jslists);
		fwlist.setDivider(xuxian);
		carelist = (ListView) findViewById(R.id.jscarelists);
		// Every row opens the same ranking screen; the tapped position is not used. UsrMod is
		// created lazily because this can fire before any onClick has set user. fsid and ppid come
		// from the first service item and stay null when the product array was empty.
		carelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (user == null) {
					user = new UsrMod(JSmainActivity.this);
				}
				Intent in= new Intent(JSmainActivity.this, Js_list_switch_Activity.class);
				in.putExtra("name", name);
				in.putExtra("uid", user.uid);
		  	    in.putExtra("fsid", fsid);
		  	    in.putExtra("name", name);
		  	   in.putExtra("ppid", ppid);
		  		in.putExtra("mr", "js");
		  		startActivity(in);
			}
			
		});
		comlist = (ListView) findViewById(R.id.commlistjs);
		bot1 = (ImageView) findViewById(R.id.ivjs1);
		bot2 = (RelativeLayout) findViewById(R.id.bottomjs2);
		bot3 = (RelativeLayout) findViewById(R.id.bottomjs3);
		bot4 = (RelativeLayout) findViewById(R.id.bottomjs4);
		bot5 = (RelativeLayout) findViewById(R.id.bottomjs5);

		intro = (TextView) findViewById(R.id.introjs);

		to_story = (RelativeLayout) findViewById(R.id.to_storymaxjs);
		to_story.setOnClickListener(this);
		nocoments = (TextView) findViewById(R.id.nocomentsjs);
		back = (LinearLayout) findViewById(R.id.category_btn_leftjs);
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
	 * 动态设置ListView的高度
	 * 
	 * @param proListView
	 */
	private void setListViewHeightBaseOnChildren(ListView proListView) {
		// 获取ListView对应的Adapter
		jsfwAdapter listAdapter = (jsfwAdapter) proListView.getAdapter();

		// Gives the service list a fixed height so that all its rows show inside the outer scroll
		// view. Each row is built through the adapter and measured with spec 0 (MeasureSpec
		// UNSPECIFIED), so it reports its natural height. Example: three 120 px rows with a 2 px
		// divider give 360 + 2 × 2 = 364 px. The cast requires a jsfwAdapter.
		if (listAdapter != null) {
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) {
				// listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, proListView);
				// 计算子项View 的宽高
				listItem.measure(0, 0);
				// 统计所有子项的总高度
				totalHeight += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = proListView.getLayoutParams();
			params.height = totalHeight
					+ (proListView.getDividerHeight() * (listAdapter.getCount() - 1));
			proListView.setLayoutParams(params);

		}
	}

	/**
	 * Called from the 200 branch. Puts the flagship logo on the bottom-left image and reads the
	 * banner array from file. With no banner array it hides the pager; otherwise it builds one
	 * placeholder page per banner URL and starts auto-scrolling.
	 */
	protected void initTopVoiewpage() {
		ImageLoader loader = new ImageLoader(this);
		// bot1 itself has the id ivjs1, and a view's findViewById matches its own id, so this
		// resolves to bot1.
		ImageView iv1 = (ImageView) bot1.findViewById(R.id.ivjs1);
		try {
			String url = flagship.getString("logo");
			loader.DisplayImage(url, iv1, false);
			// If logo or banner is missing, getJSONArray throws and imagesarr keeps its previous
			// value. On the first load that is null, which takes the hidden-pager path below.
			imagesarr = file.getJSONArray("banner");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		imageViews = null;
		LogUtil.show("imagearr.length===", String.valueOf(imagesarr == null ? 0 : imagesarr.length()));
		// 融合分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		// Banner height is 26% of the screen width, truncated: a 1080 px wide screen gives 280 px.
		height = (int) (width * 0.26);
		
		ImageLoader mImageLoader = new ImageLoader(this);
       // With no banner array, the static header image takes the pager's place. An empty array
       // takes neither branch and leaves the pager as laid out, with no adapter.
       if(imagesarr== null){
    		pager.setVisibility(View.GONE);
    		top_hearhr.setVisibility(View.VISIBLE);
    	}else
        if (imagesarr.length() != 0) {
            try {
				for (int i = 0; i < imagesarr.length(); i++) {
					Map<String, String> map = new HashMap<String, String>();
					String temp = imagesarr.getString(i);
					map.put("img", temp);
					banpaths.add(map);
				}
				// Builds one placeholder ImageView per collected path; the adapter receives both
				// lists.
				imageViews = getImageViews();
			} catch (JSONException e) {
				e.printStackTrace();
			}
            IndexHeaderAdapter adapter = new IndexHeaderAdapter(mImageLoader, imageViews, banpaths, width, height);
            pager.setAdapter(adapter);
            initViewPagerScroll(pager);
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            // The first advance comes after 2 s, then one every 3 s. Scheduling happens only for a
            // non-empty list, so the modulo in ScrollTask has a positive size.
            scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(pager, imageViews), 2, 3, TimeUnit.SECONDS);
            // If onStop ran before the reply arrived, the new scheduler is stopped at once.
            // onRestart then finds it shut down and starts a fresh one.
            if (stopped) {
                scheduledExecutorService.shutdown();
            }
        }
		

	}

	@Override
	protected void onStop() {
        super.onStop();
        stopped = true;
        // Shutting down stops any further ticks while the activity is not visible; a tick already
        // running may still finish.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
    }

	@Override
	protected void onRestart() {
        super.onRestart();
        stopped = false;
        // 回来时重新开始轮播
        if (scheduledExecutorService != null && scheduledExecutorService.isShutdown()) {
            // An executor cannot be restarted after shutdown, so a new one is made with the same 2
            // s delay and 3 s period. If the scheduler is null, banners never started and it stays
            // null.
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(pager, imageViews), 2, 3, TimeUnit.SECONDS);
        }
    }
	
	/**
	 * Advances the banner one page per tick and wraps to the first page after the last. The page
	 * change is posted to the UI thread because this runs on the executor thread.
	 */
	private class ScrollTask extends TimerTask {
        MyViewPager vp;
        List<ImageView> imageViews;
        public ScrollTask(MyViewPager vp, List<ImageView> imageViews) {
            this.vp = vp;
            this.imageViews = imageViews;
        }

        public void run() {

            // A tick that falls during a user drag is skipped entirely, so the index does not move
            // under the finger.
            if (MyViewPager.touching) {
                return;
            }
            synchronized (vp) {
                // Example with three banners: 0 → 1 → 2 → 0. currentItem is the activity field, so
                // the fresh task made in onRestart continues from the last page shown.
                currentItem = (currentItem + 1) % imageViews.size();
                ((Activity) vp.getContext()).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Reads currentItem when the posted runnable runs, not when it was posted.
                        vp.setCurrentItem(currentItem);
                    }
                });
            }
        }

    }
	
	/**
     * 设置 viewpager 滑动速度
     */
    private void initViewPagerScroll(MyViewPager vp) {
        // Replaces ViewPager's private mScroller through reflection so that page changes use
        // ViewPagerScroller's timing. Any reflection failure is swallowed, and the pager keeps its
        // default scroller.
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
    
	private List<ImageView> getImageViews() {
        // Every page starts with the noproduct drawable; the adapter gets the image loader and
        // URLs alongside these views.
        List<ImageView> imageViewss = new ArrayList<>();
        for (int i = 0; i < banpaths.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.noproduct));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageViewss.add(imageView);
        }
        return imageViewss;
    }

	public void setbottomhr5Show(int i) {
		if (i == 0) {
			bot5.setVisibility(View.VISIBLE);
		} else if (i == 1) {

			bot5.setVisibility(View.VISIBLE);
		}
	}
	// 店铺信息
	protected void initshopJSon() {
		try {
			// shopjson.get returns the raw value, so the block fills only when file is not the
			// empty string. A missing key throws, and the block keeps its layout contents.
			if (!"".equals(shopjson.get("file"))) {
				com.lidroid.xutils.BitmapUtils utils = new BitmapUtils(this);
				utils.display(show, shopjson.getString("file"));
				btitle.setText(shopjson.getString("name"));
				stitle.setText(shopjson.getString("address"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/** 显示加载dialog */
	public void showLoadingDialog(String msg) {
		// The overlay is inflated once and attached to the window's decor view, above the layout.
		// Later calls reuse it with a new message.
		if (loadingView == null) {
			loadingView = View.inflate(JSmainActivity.this, R.layout.loading_view,
					null);
			((ViewGroup) getWindow().getDecorView()).addView(loadingView);
		}
		TextView msgShow = (TextView) loadingView.findViewById(R.id.msg);
		msgShow.setText(msg);
		loadingView.setVisibility(View.VISIBLE);
	}

	/** 关闭loadDialog */
	public void closeLoadingDialog() {
		// Hides the overlay rather than removing it, so showLoadingDialog can show it again.
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}

	protected void initIntro() {
		if (introstory!= null) {
			// Four leading spaces indent the story's first line.
			intro.setText("    "+introstory);
		} else {
			intro.setText(" 抱歉,暂无数据 ");
		}
	}
	protected void RefreshCarelist(){
		try {
			List<Carebean> clist = new ArrayList<Carebean>();
			Gson gson=new Gson();
			// project is parsed as a JSON array first, so a string that is not an array throws
			// JSONException and the list stays as laid out. Gson then maps the same text to
			// Carebean objects.
			JSONArray proarr = new JSONArray(project);
			clist = gson.fromJson(proarr.toString(),
					new TypeToken<List<Carebean>>() {
					}.getType());
			// An empty ranking hides both the list and its header row.
			if (clist.size() == 0) {
				carelist.setVisibility(View.GONE);
				toHotService.setVisibility(View.GONE);

			} else {
				jsxmAdapter cadapter = new jsxmAdapter(this,
						clist);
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
		List<CommentBeans> list = new ArrayList<CommentBeans>();
		//Gson里面的fromJson的第一个参数是Json字符串（就是一堆括号中括号里面装着key-value），第二个参数是bean类型，
		//一般情况下直接用前输入参数就可以了，因为他会帮你自动匹配的   
		Gson gson=new Gson();
		try {
			JSONArray comarr = new JSONArray(comment);

			list = gson.fromJson(comarr.toString(),
					new TypeToken<List<CommentBeans>>() {
					}.getType());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Any parse failure above leaves list empty, so the no-comments text appears instead. That
		// text is itself clickable and opens the comments screen with type 1.
		if (list.size()==0) {
			nocoments.setVisibility(View.VISIBLE);
			comlist.setVisibility(View.GONE);
			toAllComments.setVisibility(View.GONE);

		} else {
			JsmaineveAdapter adapter = new JsmaineveAdapter(list,
					this);
			comlist.setAdapter(adapter);
			setListcommentslistHeightBaseOnChildren(comlist);
		}

	}

	/**
	 * Applies the same fixed-height sizing as for the service list, here to the comments list; the
	 * adapter must be a JsmaineveAdapter.
	 */
	private void setListcommentslistHeightBaseOnChildren(ListView proListView) {

		// 获取ListView对应的Adapter
		JsmaineveAdapter listAdapter = (JsmaineveAdapter) proListView
				.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, proListView);
				listItem.measure(0, 0);

				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}
			ViewGroup.LayoutParams params = proListView.getLayoutParams();

			params.height = totalHeight
					+ (proListView.getDividerHeight() * (listAdapter.getCount() - 1));
			proListView.setLayoutParams(params);
		}
	}
	/**
	 * Applies the same fixed-height sizing to the ranking list, which uses jsxmAdapter.
	 */
	private void setListcomlistHeightBaseOnChildren(ListView proListView) {
		jsxmAdapter listAdapter = ( jsxmAdapter) proListView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, proListView);
				listItem.measure(0, 0);

				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}
			ViewGroup.LayoutParams params = proListView.getLayoutParams();

			params.height = totalHeight
					+ (proListView.getDividerHeight() * (listAdapter.getCount() - 1));
			proListView.setLayoutParams(params);
		}
	}
	/**
	 * Applies the same fixed-height sizing to a shop-distribution list backed by ShopfenbuAdapter.
	 */
	private void setListMdlistHeightBaseOnChildren(ListView proListView) {
		// 获取ListView对应的Adapter
		ShopfenbuAdapter listAdapter = (ShopfenbuAdapter) proListView
				.getAdapter();

		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, proListView);
				listItem.measure(0, 0);

				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}

			ViewGroup.LayoutParams params = proListView.getLayoutParams();
			params.height = totalHeight
					+ (proListView.getDividerHeight() * (listAdapter.getCount() - 1));
			proListView.setLayoutParams(params);
		}
	}

	protected void Refreshfwlist() {
		try {
			Gson gson=new Gson();
			// product is the array assigned by the loading thread. When it is non-empty, the first
			// item's fsid and ppid become the ids passed to the ranking, booking and about
			// screens.
			if (product.length() != 0) {
				datalist = gson.fromJson(product.toString(),
						new TypeToken<List<HrData>>() {
						}.getType());
				fsid = datalist.get(0).getFsid();
				ppid = datalist.get(0).getPpid();
			} else {
				datalist = new ArrayList<HrData>();
			}

			datalistSize = datalist.size();
			// The "more" label appears only with two or more items.
			if (datalistSize <= 1) {
				hair_flp_fragment_more_hrlists.setVisibility(View.GONE);
			} else {
				hair_flp_fragment_more_hrlists.setVisibility(View.VISIBLE);

			}
			jsfwAdapter adapter = new jsfwAdapter(
					this, datalist);

			fwlist.setAdapter(adapter);
			setListViewHeightBaseOnChildren(fwlist);
			// 设置监听项目
			fwlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent in = new Intent(JSmainActivity.this, GoodsDetail.class);
					in.putExtra("title", datalist.get(position).getName());
					in.putExtra("id", datalist.get(position).getPid());
					startActivity(in);
					JSmainActivity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out) ;
				}
			});

		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// A new UsrMod is made on every click, so the login state and uid reflect the latest
		// stored user.
		user = new UsrMod(JSmainActivity.this);
		switch (v.getId()) {
		case R.id.touhuijs: {
			Intent in = new Intent(JSmainActivity.this, HairFavorableActivity.class);
			in.putExtra("name", name);
			startActivity(in);
		}
			break;
		case R.id.category_btn_leftjs: {
			finish();
		}
			break;
		case R.id.to_carejs: {

			Intent in= new Intent(JSmainActivity.this, Js_list_switch_Activity.class);
			in.putExtra("name", name);
			in.putExtra("uid", user.uid);
	  	    in.putExtra("fsid", fsid);
	  	    in.putExtra("name", name);
	  	   in.putExtra("ppid", ppid);
	  		in.putExtra("mr", "js");
	  		startActivity(in);
			break;
		}
			
		case R.id.tomdfbjs: {

			Intent in1= new Intent(JSmainActivity.this, HairShopActivity.class);
			in1.putExtra("name", name);
			startActivity(in1);

			break;
		}
		case R.id.to_storymaxjs: {
			Intent in = new Intent(JSmainActivity.this, Mr_story_Activity.class);
			in.putExtra("intro",introstory);
			startActivity(in);
		}
			break;
		case R.id.nocomentsjs: {
			Intent in = new Intent(JSmainActivity.this,
					All_Js_CommensActivity.class);
			in.putExtra("name",name);
			in.putExtra("profession", profession);
			in.putExtra("type", "1");
			startActivity(in);
			break;
		}
		case R.id.toAllCommentsjs: {
			Intent in = new Intent(JSmainActivity.this,
					All_Js_CommensActivity.class);
			in.putExtra("name",name);
			in.putExtra("profession", profession);
			in.putExtra("type", "0");
			startActivity(in);
			break;
		}
		case R.id.ivjs1: {
			// 平滑回滚到顶部
			hrScrollView.smoothScrollTo(0, 0);
		}
			break;
		case R.id.bottomjs2:
			// Chooses by service count. Two or more opens the offers screen, none shows a toast,
			// and exactly one opens that item's goods page directly.
			if (datalistSize >= 2) {
				Intent in1 = new Intent(JSmainActivity.this,
						HairFavorableActivity.class);
				in1.putExtra("name", name);
				startActivity(in1);
			} else if(datalistSize==0) {

				Toast.makeText(JSmainActivity.this, "沒有优惠信息", 200).show();
			}else if(datalistSize==1){
				Intent in = new Intent(JSmainActivity.this, GoodsDetail.class);
				in.putExtra("title", datalist.get(0).getName());
				in.putExtra("id", datalist.get(0).getPid());
				startActivity(in);

			}
			break;

		case R.id.bottomjs5: {
			Intent in;
			// Booking needs a signed-in user; otherwise the login screen opens instead.
			if (user.login) {// 登录后
				in = new Intent(JSmainActivity.this, ChooseHairShopActivity.class);
				in.putExtra("uid", user.uid);
				in.putExtra("fsid", fsid);
				in.putExtra("name", name);
				in.putExtra("ppid", ppid);
				in.putExtra("mr", "js");
			} else {// 没登录
				in = new Intent(JSmainActivity.this, Login.class);
			}
			startActivity(in);
			break;
		}
		case R.id.bottomjs3: {
			Intent in1 = new Intent(JSmainActivity.this,
					All_Js_CommensActivity.class);
			in1.putExtra("name",name);
			in1.putExtra("profession", profession);
			in1.putExtra("type", "0");
			
			startActivity(in1);
			break;
		}
		case R.id.bottomjs4: {
			Intent in2 = new Intent(JSmainActivity.this,
					AboutUsActivity.class);
			// The story text is sent under both the intro and story keys.
			in2.putExtra("intrologo",introLogo);
			in2.putExtra("intro",introstory);
			in2.putExtra("profession", profession);
			in2.putExtra("name", name);
			in2.putExtra("ppid", ppid);
			in2.putExtra("fsid", fsid);
			in2.putExtra("story", introstory);
			startActivity(in2);
			break;
		}

		default:
			break;
		}

	}

	
	/**
	 * 请求服务器获取首页数据
	 */

	class prmoThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				Map<String, String> params = new HashMap<>();
				params.put("shopName", name);
				params.put("coid", coid);
				// Sends the shop name and company id from the intent as parameters. The returned
				// string is parsed as JSON below.
				saveBack = Tools.sendQjRequest(ApiUtil.api_mrqjd, params);
				LogUtil.show("旗舰店", "===============" + saveBack);
				
				 JSONObject WebResult = new JSONObject(saveBack);
	 			int status = WebResult.getInt("status");
	 			// Only status 1 counts as success; any other value sends 500.
	 			if (status==1) {
	 				JSONObject data=WebResult.getJSONObject("data");
		 			if(data!=null){
		 				flagship = data.getJSONObject("flagship");
		 				Bigtitle=flagship.getString("name");
						introstory = flagship.getJSONObject("story")
								.getString("story");
						introLogo=flagship.getJSONObject("story")
								.getString("storyLogo");
						profession = flagship.getString("profession");
						 // Only the text after the last "&nbsp;" is kept. For "a&nbsp;b&nbsp;c"
						 // the split gives three parts and introstory becomes "c"; with no
						 // "&nbsp;" the whole string stays. A trailing "&nbsp;" leaves the text
						 // before it, because split drops trailing empty parts.
						 String[] arrStr = introstory.split("&nbsp;"); 
						    introstory=arrStr[arrStr.length-1];
						    introLogo=flagship.getJSONObject("story")
									.getString("storyLogo");
						file = flagship.getJSONObject("file");
		 				product = data.getJSONArray("product");
		 				project = data.getString("project");
		 				if (data.getString("comment")!= null) {
							comment = data.getString("comment");
						} else {
							comment = null;
						}
		 				isReserve = flagship.getInt("isReserve");
		 				// Sent only after every field the 200 branch reads has been assigned.
		 				handler.sendEmptyMessage(200);
		 				// 204 is queued after 200 and is therefore handled after it. Without a
		 				// shop key, the shop block stays hidden.
		 				if(data.has("shop")){
		 				shopjson=data.getJSONObject("shop");
		 				handler.sendEmptyMessage(204);
		 				}
					}else{
						handler.sendEmptyMessage(404);
					}
		 			
				}else{
					handler.sendEmptyMessage(500);
				}

			} catch (Exception e) {
			 e.printStackTrace();
			 // Any failure in this block ends here as 404 rather than 500, including a non-JSON
			 // reply or a missing key.
			 handler.sendEmptyMessage(404);
			}
			}
			
	}
}
