/*
 * Shows a store's flagship page: it loads the store's data from the server and lays it out in one
 * scrolling page with a banner, product list, care list, story text, comments and a bottom action
 * bar. onCreate reads the shop name and coid extras, binds the views, and starts prmoThread, which
 * makes the request off the main thread, parses the JSON into fields and posts numeric codes to
 * the Handler. The Handler then fills every section on the UI thread. A scroll listener posts
 * codes that slide the bottom bar in or out. A scheduled executor created by initTopVoiewpage
 * advances the banner; onStop shuts it down and onRestart rebuilds it. onClick opens other screens
 * using fields filled during loading, such as fsid, ppid, introstory and datalist.
 */
package com.quanetix.ding.activity.MRflagship;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetix.ding.GoodsDetail;
import com.quanetix.ding.Login;
import com.quanetix.ding.R;
import com.quanetix.ding.activity.MRflagship.adapter.CarelistAdapter;
import com.quanetix.ding.activity.MRflagship.adapter.ShopfenbuAdapter;
import com.quanetix.ding.activity.MRflagship.bean.Carebean;
import com.quanetix.ding.activity.MRflagship.bean.Mdbean;
import com.quanetix.ding.activity.flagship.fragment.RLScrollview;
import com.quanetix.ding.activity.flagship.fragment.RLScrollview.OnScrollListener;
import com.quanetix.ding.activity.hairflagship.AllCommentsActivity;
import com.quanetix.ding.activity.hairflagship.ChooseHairShopActivity;
import com.quanetix.ding.activity.hairflagship.HairFavorableActivity;
import com.quanetix.ding.activity.hairflagship.HairShopActivity;
import com.quanetix.ding.activity.hairflagship.adapter.CommentshrAdapter;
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
 * 旗舰店首页
 */
@SuppressWarnings("deprecation")
@SuppressLint("NewApi")
public class MRflgActivity extends Activity implements OnClickListener{
	private LinearLayout maincontent,back,mdline,bottomll,bottomlayout;
	private RLScrollview hrScrollView;
	private TextView loading,btitle,stitle,hair_flp_fragment_more_hrlists,TopTitle,nocoments,intro;
	private ListView mdlist,fwlist,comlist,carelist;
	private MyViewPager pager;
	private View loadingView;
	private RelativeLayout toAllComments,to_story,touhui,bot2,bot3,bot4,bot5,bottom,toHotService,tomdfb;
	private ImageView top_hearhr,show,bot1;
	/**
	 * isReserve stays 0 until the loader reads it from the response.
	 */
	private int startY, endY,isReserve=0;
	/**
	 * These strings are written on the loader thread or in Refreshfwlist and read by click
	 * handlers; fsid and ppid stay null until the product list has at least one item, so earlier
	 * clicks pass null extras.
	 */
	private String Bigtitle,name,product,coid,comment,title,ppid,pid,fsid,introstory,introLogo,profession;
	private JSONObject flagship,file,shopjson;
	private ShopfenbuAdapter sadapter;
	private List<ImageView> imageViews;
	private JSONArray project,imagesarr;
	private MyGridView gridView;
	private List<Mdbean> md=new ArrayList<Mdbean>();
	private List<GridBeans>list;
	private List<HrData>datalist=new ArrayList<HrData>();
	JSONArray shoparr = new JSONArray();
	private UsrMod user;
	/**
	 * Filled in onCreate from the display metrics in pixels.
	 */
	private int screenWidth = 0;//屏幕的宽度
	private MyViewPager viewPager;
	private ScheduledExecutorService scheduledExecutorService;//定时
	/**
	 * Set in onStop and cleared in onRestart; initTopVoiewpage checks it so a banner timer built
	 * after the activity stopped is shut down at once.
	 */
	private boolean stopped;
	/**
	 * currentItem is changed by ScrollTask on the executor thread and then applied on the UI
	 * thread; datalistSize caches the product count for the bottom "reserve offer" button.
	 */
	int currentItem = 0;private int datalistSize=0;// 当前图片的索引号
	/**
	 * Holds one map with the key "img" per banner URL; initTopVoiewpage appends to it and never
	 * clears it.
	 */
	ArrayList<Map<String,String>> banpaths = new ArrayList<Map<String,String>>();
	private int width;
	/**
	 * Raw server response, kept for logging and parsing.
	 */
	String saveBack;
	@Override
	protected void
	onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, otherwise Android throws when the
		// content is already set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mrflg);
		//获取屏幕的宽度
		DisplayMetrics dm2 = new DisplayMetrics();   
	    getWindowManager().getDefaultDisplay().getMetrics(dm2); 
	    screenWidth = dm2.widthPixels;
		// name and coid become the request parameters, so they are read before the loading thread
		// starts.
		Intent in=getIntent(); 
		name=in.getStringExtra("SHIPNAME");
		title=in.getStringExtra("title");
		pid=in.getStringExtra("pid");
		coid=in.getStringExtra("COID");
		// init must come first because loadDataMaps shows the "loading" view that init binds.
		init();
		loadDataMaps();
	}
	private void loadDataMaps() {
		loading.setVisibility(View.VISIBLE);
		showLoadingDialog("正在加载旗舰店数据.....");
		// The network call runs on its own thread; its results come back only through handler
		// messages.
		new prmoThread().start();
	}
	private void 
	init()
	{
		show=(ImageView)findViewById(R.id.img_showmr);
		btitle=(TextView)findViewById(R.id.tv_titlemr);
		stitle=(TextView)findViewById(R.id.tv_intromr);
		hair_flp_fragment_more_hrlists=(TextView)findViewById(R.id.hair_flp_fragment_more_mrlists);
		bottomlayout=(LinearLayout)findViewById(R.id.bottom_layoutmr);
		toAllComments=(RelativeLayout)findViewById(R.id.toAllCommentsmr);
		toAllComments.setOnClickListener(this);
		toHotService=(RelativeLayout)findViewById(R.id.to_care);
		toHotService.setOnClickListener(this);
		touhui=(RelativeLayout)findViewById(R.id.touhuimr);
		touhui.setOnClickListener(this);
		tomdfb=(RelativeLayout)findViewById(R.id.tomdfb);
		tomdfb.setOnClickListener(this);
		TopTitle=(TextView)findViewById(R.id.category_settitlemr);
		loading=(TextView)findViewById(R.id.loadingmr);
		hrScrollView = (RLScrollview) this.findViewById(R.id.mrScroller);
		hrScrollView.setVerticalScrollBarEnabled(false);
		top_hearhr=(ImageView)findViewById(R.id.top_headmr);
		bottomll=(LinearLayout)findViewById(R.id.bottom_layoutmr);
		// Alpha 200 out of 255 leaves the bottom bar's background mostly opaque.
		bottomll.getBackground().setAlpha(200);
		// If scrolling stops at the top, the listener posts 100, which hides the bar. If it stops
		// at the bottom, or scrolling starts while the bar is hidden, it posts 101, which shows
		// the bar. The animations then run on the main thread.
		hrScrollView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStopped() {
            	if (hrScrollView.isAtTop()) {
            		handler.sendEmptyMessage(100);
            	} else if (hrScrollView.isAtBottom()) {
            		handler.sendEmptyMessage(101);
            	}
            }

            @Override
            public void onScrolling() {
            	if (bottomlayout.getVisibility() != View.VISIBLE) {
            		handler.sendEmptyMessage(101);
            	}
            }
			@Override
			public void onScrollChanged(int x, int y, int oldx, int oldy) {
			}
        });
	    
		mdline=(LinearLayout)findViewById(R.id.mdline);
		mdline.setOnClickListener(this);
		pager=(MyViewPager)findViewById(R.id.index_header_vpmr);
		fwlist=(ListView)findViewById(R.id.mrlists);
		carelist=(ListView)findViewById(R.id.mrcarelists);
		// The clicked position is ignored; every row opens the same screen with the same extras as
		// the to_care header. The second "name" put replaces the first with the same value.
		carelist.setOnItemClickListener(new OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				UsrMod user = new UsrMod(MRflgActivity.this);
				Intent in=new Intent(MRflgActivity.this,Mr_list_switch_Activity.class);
				in.putExtra("name", name);
				in.putExtra("uid", user.uid);
				in.putExtra("fsid", fsid);
				in.putExtra("name", name);
				in.putExtra("ppid", ppid);
				in.putExtra("mr", "mr");
				startActivity(in);
			}});
		comlist=(ListView)findViewById(R.id.commlistm);
		bot1=(ImageView)findViewById(R.id.ivmr1);
		bot2=(RelativeLayout)findViewById(R.id.bottommr2);
		bot3=(RelativeLayout)findViewById(R.id.bottommr3);
		bot4=(RelativeLayout)findViewById(R.id.bottommr4);
		bot5=(RelativeLayout)findViewById(R.id.bottommr5);
		intro=(TextView)findViewById(R.id.intromr);
		to_story=(RelativeLayout)findViewById(R.id.to_storymax);
		to_story.setOnClickListener(this);
		nocoments=(TextView)findViewById(R.id.nocomentsmr);
		back=(LinearLayout)findViewById(R.id.category_btn_leftmr);
		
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
	 * Created while the activity is constructed on the main thread, so handleMessage runs there.
	 * The codes are 100 hide bar, 101 show bar, 200 data loaded, 204 shop info present, 404 no
	 * data or any loader exception, and 500 non-success status.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
			case 100:
				if (bottomll.getVisibility() != View.GONE) {
					// Slides the bar from its place down by 100% of its own height, then marks it
					// GONE so the 100 code becomes a no-op until the bar is shown again.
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
			case 101:
				if (bottomll.getVisibility() != View.VISIBLE) {
					// Mirror of the hide animation: the bar starts one own-height below and slides
					// up into place.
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
			// The loader posts 200 before 204 on the same handler, so the shop line is hidden
			// first and only shown again by 204 when the response had a "shop" object.
			case 200:
				//下面的店名地址隐藏
				mdline.setVisibility(View.GONE);
				tomdfb.setVisibility(View.GONE);
				closeLoadingDialog();
				hrScrollView.setVisibility(View.VISIBLE);
				loading.setVisibility(View.GONE);
				bottomll.setVisibility(View.VISIBLE);
				try {
					TopTitle.setText(flagship.getString("name")+"旗舰店");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Order matters: Refreshfwlist sets fsid and ppid, which the bottom buttons and
				// care screens pass on later.
				initTopVoiewpage();
				Refreshfwlist();
				RefreshCarelist();
				initIntro();
				RefreshCommentsList();
				setbottomhr5Show(isReserve);
				break;
			case 204:
				//显示本店的店名地址
				mdline.setVisibility(View.VISIBLE);
				tomdfb.setVisibility(View.VISIBLE);
				initshopJSon();
				break;
			// 404 covers both an absent "data" object and any exception thrown on the loader
			// thread.
			case 404:
				closeLoadingDialog();
				loading.setText("暂无数据");
				break;
			case 500:
				closeLoadingDialog();
				loading.setText("获取旗舰店数据失败");
				break;
			default:
				break;
			}
		};

	};
	/**
	 * Sums the measured height of every row plus dividers so a ListView inside the scroll view
	 * shows all rows without scrolling itself. For example, 3 rows of 120px with a 2px divider
	 * give 360 + 2*2 = 364. measure(0,0) measures each row unconstrained. The cast means it only
	 * works for HrlistAdapter lists, and with zero rows the result is minus one divider height.
	 */
	private void 
	setListViewHeightBaseOnChildren( ListView  proListView) 
	{
		HrlistAdapter listAdapter = (HrlistAdapter) proListView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			final int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) {
				final View listItem = listAdapter.getView(i, null, proListView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = proListView.getLayoutParams();
			params.height = totalHeight
					+ (proListView.getDividerHeight() * (listAdapter
							.getCount() - 1));
			proListView.setLayoutParams(params);
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		// shutdown stops further banner ticks; a shut-down executor cannot be reused, which is why
		// onRestart builds a new one.
		stopped = true;
		// 没有轮播图时定时器未创建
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
			scheduledExecutorService = Executors
					.newSingleThreadScheduledExecutor();
			scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(
					pager, imageViews), 2, 3, TimeUnit.SECONDS);
		}
	}
	//加载旗舰店数据
	class prmoThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("shopName", name);
				params.put("coid", coid);
				// A blocking request; if the reply is null or not JSON, the JSONObject constructor
				// throws and the catch posts 404.
				saveBack=Tools.sendQjRequest(ApiUtil.api_mrqjd, params);
				LogUtil.show("旗舰店", "==============="+saveBack);
				JSONObject WebResult = new JSONObject(saveBack);
				// Only status 1 counts as success; any other value posts 500.
				if (WebResult.getInt("status") == 1){
					JSONObject data = WebResult.getJSONObject("data");
					// getJSONObject throws rather than returning null when "data" is missing or
					// not an object, so that case reaches the catch and posts 404.
					if (data!=null) {
						flagship = data.getJSONObject("flagship");
						Bigtitle =  flagship.getString("name");
						introstory=flagship.getJSONObject("story").getString("story");
						introLogo=flagship.getJSONObject("story").getString("storyLogo");
						profession=flagship.getString("profession");
						//只保留最后一个&nbsp;之后的内容
						String[] arrStr = introstory.split("&nbsp;");  
						introstory=arrStr[arrStr.length-1];
						introLogo=flagship.getJSONObject("story").getString("storyLogo");
						file=flagship.getJSONObject("file");
						// Kept as a raw string; a JSON null arrives as the text "null", which
						// Refreshfwlist checks for.
						product=data.getString("product");//产品serivice
						project=data.getJSONArray("project");
						if (data.getString("comment")!=null) {
							// Stored as text and parsed as a JSON array later in
							// RefreshCommentsList.
							comment=data.getString("comment");
						}else {
							comment=null;
						}
						isReserve = flagship.getInt("isReserve");
						// All fields above are assigned before this send, so the UI thread reads
						// complete values when it handles 200.
						handler.sendEmptyMessage(200);//下面的地址信息隐藏							
					   	// Shop info is optional; without it the shop line stays hidden.
					   	if (data.has("shop")) {
							shopjson=data.getJSONObject("shop");			
							handler.sendEmptyMessage(204);
						}
					}else {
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
	protected void 
	initTopVoiewpage() 
	{
		ImageLoader loader = new ImageLoader(this);
		// bot1 already has the id ivmr1, and a view's findViewById matches the view itself, so iv1
		// is bot1.
		ImageView iv1=(ImageView)bot1.findViewById(R.id.ivmr1);
		imageViews=null;
		try {
			String url = flagship.getString("logo");
			loader.DisplayImage(url, iv1, false);
			// If "logo" is missing, the exception skips this line and imagesarr keeps its earlier
			// value, which is null the first time.
			imagesarr=file.getJSONArray("banner");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtil.show("imagearr.length===", String.valueOf(imagesarr == null ? 0 : imagesarr.length()));
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		int height;
		// The banner height is 26% of screen width: 1080px gives (int) 280.8 = 280px.
		height = (int) (width * 0.26);
		ImageLoader mImageLoader = new ImageLoader(this);
		// With no banner array, the pager is hidden and the static header image is shown; an empty
		// array changes neither view and starts no timer.
		if (imagesarr == null) {
			pager.setVisibility(View.GONE);
			top_hearhr.setVisibility(View.VISIBLE);
			return;
		} else {
			if (imagesarr.length()==0) {
				
			} else {
				try {
					for (int i = 0; i < imagesarr.length(); i++) {
						Map<String,String> map = new HashMap<String,String>();
						String temp = imagesarr.getString(i);
						map.put("img", temp);
						banpaths.add(map);
					}
					// Builds one placeholder ImageView per banpaths entry; the adapter loads the
					// real images into them.
					imageViews = getImageViews();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				IndexHeaderAdapter adapter = new IndexHeaderAdapter(
						mImageLoader, imageViews,banpaths,width,height);
				pager.setAdapter(adapter);
				
				/**
				 * 设置viewPage滚动时间到ViewPagerScroller
				 */
				initViewPagerScroll(pager);
				// The single-thread executor runs the ScrollTask below after a 2s delay and then
				// every 3s.
				scheduledExecutorService = Executors
						.newSingleThreadScheduledExecutor();
				// 延迟2秒后每3秒切换一次图片显示
				scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(
						pager, imageViews), 2, 3, TimeUnit.SECONDS);
				// The data may arrive after onStop has run; shutting down here lets onRestart see
				// isShutdown and rebuild the timer.
				if (stopped) {
					scheduledExecutorService.shutdown();
				}
			}
		}
	}
	/**
	 * Uses reflection to replace ViewPager's private mScroller with ViewPagerScroller so page
	 * switches use that scroller's timing; if the field is missing or not settable, the pager
	 * keeps its default scroller.
	 */
	private void initViewPagerScroll(MyViewPager vp){
			try{
				Field mScroller = ViewPager.class.getDeclaredField("mScroller");
				mScroller.setAccessible(true);
				//设置参数到ViewPagerScroler
				ViewPagerScroller scroller = new ViewPagerScroller(vp.getContext());
				//设置Field to ViewPager
				mScroller.set(vp, scroller);
			}catch(NoSuchFieldException | IllegalArgumentException| IllegalAccessException e){
				
			}
	}

	private List<ImageView> getImageViews(){
		ArrayList<ImageView> imageViewss=new ArrayList<ImageView>(); 
		for (int i = 0; i < banpaths.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.noproduct));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageViewss.add(imageView);
		}
		return imageViewss;	
	}
	/**
	 * Both 0 and 1 make the reserve button visible; any other value leaves its current visibility
	 * unchanged.
	 */
	public void setbottomhr5Show(int i)
	{
		if (i==0) {
				bot5.setVisibility(View.VISIBLE);
		}else if (i==1) {
					bot5.setVisibility(View.VISIBLE);
		}
	}
	protected void 
	initshopJSon() 
	{
		try {
			// Image, name and address are filled only when the "file" value is not the empty
			// string; a missing key throws and is only logged.
			if(!"".equals(shopjson.get("file"))){
				BitmapUtils utils=new BitmapUtils(this);
				utils.display(show, shopjson.getString("file"));		
				btitle.setText(shopjson.getString("name"));
				stitle.setText(shopjson.getString("address"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void showLoadingDialog(String msg) {  
		  
        // Inflated once and added on top of the decor view, so it covers the whole window; later
        // calls reuse it and only change its text.
        if (loadingView == null) {  
            loadingView = View.inflate(this, R.layout.loading_view, null);  
            ((ViewGroup) getWindow().getDecorView()).addView(loadingView);  
        }
        TextView msgShow = (TextView) loadingView.findViewById(R.id.msg);  
        msgShow.setText(msg);  
        loadingView.setVisibility(View.VISIBLE);  
    }  
  
    public void closeLoadingDialog() {  
        if (loadingView != null) loadingView.setVisibility(View.GONE);  
    }  
	protected void initIntro() {
		// The four leading spaces indent the first line of the story.
		if(introstory!=null){
			intro.setText("    "+introstory);
		}else{
			intro.setText(" 抱歉,暂无数据 ");
		}
	}
	protected void 
	RefreshCarelist() 
	{
		List<Carebean> clist=new ArrayList<Carebean>();
		Gson gson=new Gson();
		// Gson maps the "project" array onto Carebean objects; an empty array yields an empty
		// list, which hides both the list and its header.
		clist=gson.fromJson(project.toString(), new TypeToken<List<Carebean>>(){}.getType());
			if(clist.size()==0){
				carelist.setVisibility(View.GONE);
				toHotService.setVisibility(View.GONE);
			}else{
				CarelistAdapter cadapter = new CarelistAdapter(this, clist);
				carelist.setAdapter(cadapter);
				setListcomlistHeightBaseOnChildren(carelist);
			}
	}
	//刷新该商店 所有点评列表
	protected void 
	RefreshCommentsList()
	{
		List<CommentBeans> list=new ArrayList<CommentBeans>();
		Gson gson=new Gson();
		try {
			// If comment is not a JSON array, the exception leaves the list empty, so the "no
			// comments" link shows instead.
			JSONArray comarr=new JSONArray(comment);
			list=gson.fromJson(comarr.toString(), new TypeToken<List<CommentBeans>>(){}.getType());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(list.size()==0){
			nocoments.setVisibility(View.VISIBLE);
			comlist.setVisibility(View.GONE);
			toAllComments.setVisibility(View.GONE);
		}else{
			CommentshrAdapter adapter = new CommentshrAdapter(list, this);
			comlist.setAdapter(adapter);
			setListcommentslistHeightBaseOnChildren(comlist);
		}
	}
	/**
	 * Same height sum as setListViewHeightBaseOnChildren, but for the comments list with its
	 * CommentshrAdapter.
	 */
	private void 
	setListcommentslistHeightBaseOnChildren(ListView proListView) 
	{
		CommentshrAdapter listAdapter = (CommentshrAdapter) proListView.getAdapter();
		if (listAdapter != null) {
		int totalHeight = 0;
		final int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			final View listItem = listAdapter.getView(i, null, proListView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		
//设置实际高度Param
		ViewGroup.LayoutParams params = proListView.getLayoutParams();
		params.height = totalHeight+ (proListView.getDividerHeight() * (listAdapter.getCount() - 1));
		proListView.setLayoutParams(params);
		}
	}
	
	/**
	 * Same height sum for the care list; the cast requires a CarelistAdapter.
	 */
	private void 
	setListcomlistHeightBaseOnChildren( ListView proListView) 
	{
			CarelistAdapter listAdapter = (CarelistAdapter) proListView.getAdapter();
			if (listAdapter != null) {
			int totalHeight = 0;
			final int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) {
				final View listItem = listAdapter.getView(i, null, proListView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
		}
			ViewGroup.LayoutParams params = proListView.getLayoutParams();
//设置实际高度Param
		params.height = totalHeight+ (proListView.getDividerHeight() * (listAdapter.getCount() - 1));
		proListView.setLayoutParams(params);
			}
	}
	/**
	 * Same height sum for a list backed by ShopfenbuAdapter.
	 */
	private void 
	setListMdlistHeightBaseOnChildren( ListView proListView) 
	{
			ShopfenbuAdapter listAdapter = (ShopfenbuAdapter) proListView.getAdapter();
			if (listAdapter != null) {
			int totalHeight = 0;
			final int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) {
				final View listItem = listAdapter.getView(i, null, proListView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
		}
			ViewGroup.LayoutParams params = proListView.getLayoutParams();
		params.height = totalHeight+ (proListView.getDividerHeight() * (listAdapter.getCount() - 1));
		proListView.setLayoutParams(params);
			}
	}
	protected void Refreshfwlist() {
		try {
			Gson gson = new Gson();
			// The text "null" stands for a JSON null product; it becomes an empty list.
			if (!product.equals("null")) {
				datalist=gson.fromJson(product,
						new TypeToken<List<HrData>>() {	}.getType());
				if (datalist.size() > 0) {
					// The first product supplies the fsid and ppid that the booking and care
					// screens receive.
					fsid=datalist.get(0).getFsid();
					ppid=datalist.get(0).getPpid();
				}
			} else {
				datalist=new ArrayList<HrData>();
			}
			datalistSize=datalist.size();
		// The "more" link shows only with two or more products.
		if (datalistSize<=1) {
			hair_flp_fragment_more_hrlists.setVisibility(View.GONE);
		} else {
			hair_flp_fragment_more_hrlists.setVisibility(View.VISIBLE);
		}
		HrlistAdapter adapter = new HrlistAdapter(this,datalist);
		fwlist.setAdapter(adapter);
		setListViewHeightBaseOnChildren(fwlist);
		// The listener reads the datalist field at click time, so position indexes the list set
		// just above.
		fwlist.setOnItemClickListener(new OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent in=new Intent(MRflgActivity.this,GoodsDetail.class);
				in.putExtra("title",datalist.get(position).getName());
				in.putExtra("id", datalist.get(position).getPid());
				startActivity(in);
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		});
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * 添加点击事件
	 */
	@Override
	public void onClick(View v) {
		// A new UsrMod on each click reads the current login state, so logging in elsewhere takes
		// effect on the next tap.
		user=new UsrMod(MRflgActivity.this);
		switch(v.getId()){
			case R.id.mdline:
				Intent in1 = new Intent(MRflgActivity.this, HairShopActivity.class);
				in1.putExtra("name", name);
				startActivity(in1);
				break;
			case R.id.tomdfb:
				Intent in2 = new Intent(MRflgActivity.this, HairShopActivity.class);
				in2.putExtra("name", name);
				startActivity(in2);
				break;
			case R.id.to_storymax:
				Intent in3 = new Intent(MRflgActivity.this, Mr_story_Activity.class);
				in3.putExtra("intro",introstory);
				startActivity(in3);
				break;
			case R.id.category_btn_leftmr:
				//设置左边的按钮是用于关闭当前页面，切返回上一个界面
				finish();
				this.onBackPressed();
				break;
			case R.id.nocomentsmr://到点评页面
				Intent in4 = new Intent(MRflgActivity.this,AllCommentsActivity.class);
				in4.putExtra("name", name);
				in4.putExtra("type", "1");
				in4.putExtra("profession",profession);
				startActivity(in4);
				break;
			case R.id.toAllCommentsmr://到点评所有列表
				Intent in5 = new Intent(MRflgActivity.this,AllCommentsActivity.class);
				in5.putExtra("name", name);
				in5.putExtra("profession",profession);
				in5.putExtra("type", "0");
				startActivity(in5);
				break;
			case R.id.to_care:
				Intent in7 = new Intent(MRflgActivity.this, Mr_list_switch_Activity.class);
				in7.putExtra("name", name);
				in7.putExtra("uid", user.uid);
				in7.putExtra("fsid", fsid);
				in7.putExtra("name", name);
				in7.putExtra("ppid", ppid);
				in7.putExtra("mr", "mr");
				startActivity(in7);
				break;
				
			case R.id.touhuimr://点击优惠 跳转到 更多优惠信息
				Intent in8=new Intent(MRflgActivity.this,HairFavorableActivity.class);
				in8.putExtra("name", name);
				startActivity(in8);
				break;
			case R.id.ivmr1://点击上面的图标，滚动到顶部
				hrScrollView.smoothScrollTo(0, 0);
				break;
			case R.id.bottommr2://预约优惠
				// With more than 3 products the button opens the offers list, with 0 it shows a
				// toast, and with 1 to 3 it opens the first product. For example, 2 products open
				// GoodsDetail for datalist.get(0).
				if(datalistSize>3){
					//如果获取到的数据大于3，就跳转到更多优惠
					Intent in9=new Intent(MRflgActivity.this,HairFavorableActivity.class);
					in9.putExtra("name", name);
					startActivity(in9);
				  }else if(datalistSize==0){
					Toast.makeText(this, "沒有优惠信息", 200).show();
				}else{
				Intent in9=new Intent(MRflgActivity.this,GoodsDetail.class);
				//获取要跳转的page id
				in9.putExtra("title",datalist.get(0).getName());
				in9.putExtra("id", datalist.get(0).getPid());
				startActivity(in9);
				}
				break;
			case R.id.bottommr3:
				Intent in10=new Intent(MRflgActivity.this,Mr_list_switch_Activity.class);
				in10.putExtra("name", name);
				startActivity(in10);
				break;
			case R.id.bottommr4://关于我们
				Intent in11=new Intent(MRflgActivity.this,About_weActivity.class);
				in11.putExtra("intrologo", introLogo);
				in11.putExtra("profession",profession);
				in11.putExtra("intro",introstory);
				in11.putExtra("name", name);
				in11.putExtra("ppid", ppid);
				startActivity(in11);
				break;
			case R.id.bottommr5://创建预约
				Intent in12;
				// Logged-in users go to shop selection with uid, fsid and ppid; others are sent to
				// Login without those extras.
				if(user.login){
					in12=new Intent(MRflgActivity.this, ChooseHairShopActivity.class);
					in12.putExtra("uid", user.uid);
					in12.putExtra("fsid", fsid);
					in12.putExtra("name", name);
					in12.putExtra("ppid", ppid);
					in12.putExtra("mr", "mr");
				}else{
					in12=new Intent(MRflgActivity.this, Login.class);
				}
				startActivity(in12);
				break;
		}
	}
	/**
	 * 轮播图切换任务
	 *
	 */
	private class ScrollTask extends TimerTask {
		MyViewPager vp;List<ImageView> imageViews;
		public ScrollTask(MyViewPager vp,List<ImageView> imageViews){
			this.vp=vp;
			this.imageViews=imageViews;
		}
		@Override
		public void run() {
			if (!MyViewPager.touching) {
				synchronized (vp) {
					currentItem = (currentItem + 1) % imageViews.size();
					((Activity)vp.getContext()).runOnUiThread(new Runnable(){
						@Override
						public void run() {
							vp.setCurrentItem(currentItem);
						}});
				}
			}
		}
	}	
}
