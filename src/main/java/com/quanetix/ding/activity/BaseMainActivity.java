/*
 * Hosts four tab activities in a TabHost, driven by a RadioGroup bottom bar: checking a button
 * recolors the labels and switches to the tab whose tag is the matching title entry. Red dots come
 * from the static updatePush map of "order" and "collect" values, which AfinalUtil.updatePushData
 * fetches on background threads for a logged-in user. Fetches post UPDATE_UI, so setRedDot runs on
 * the main thread. The public static flags let other classes choose the first tab, allow
 * MineAcitivity's dots to be updated and request a refetch on the next resume.
 */
package com.quanetix.ding.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.quanetix.ding.R;
import com.quanetix.ding.fragment.AddActivity;
import com.quanetix.ding.fragment.IndexActivity;
import com.quanetix.ding.fragment.MineAcitivity;
import com.quanetix.ding.fragment.RecommendActivity;
import com.quanetix.myutil.AfinalUtil;
import com.quanetix.util.LogUtil;
import com.quanetix.util.UsrMod;

import java.util.HashMap;

public class BaseMainActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {
	private RadioGroup radioGroup;
	public static final int UPDATE_UI = 17;
	private RadioButton index,recommend,mine,add;
	/**
	 * Index of the tab selected in onCreate; it must be 0 to 3, as getChildAt returns null for
	 * other values and the call on it then throws.
	 */
	public static int page=0;
	 /**
	  * Each entry serves as both tag and indicator text, in tab order 0 to 3.
	  */
	 private static String[] title = {"推荐","附近","我的","更多",};
	 private TabHost tabHost;
	 /**
	  * Static so the static setRedDot can reach them; they hold the views of the most recently
	  * created instance.
	  */
	 public static ImageView addPoint,minePoint;
	 public static HashMap<String,Integer> updatePush;
	 public static boolean mineIsExist = false;
	 public static boolean isRedDotHadChange = false;
	 private UsrMod user;
	 /**
	    * 更新ui的监听
	    */
	    private Handler handler= new Handler(){
	    	@Override
	    	public void dispatchMessage(Message msg) {
	    		switch (msg.what){
	    		case UPDATE_UI:
	    			setRedDot();
	    			break;
	    		case 1:
	    			getRedDotData();
	    			break;
	    		default:
	    			 break;
	    		}
	    	}
	    };
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_base);
		
		index=(RadioButton)findViewById(R.id.main_tab_index);
		recommend=(RadioButton)findViewById(R.id.main_tab_recommend);
		mine=(RadioButton)findViewById(R.id.main_tab_mine);
		add=(RadioButton)findViewById(R.id.main_tab_add);
		minePoint=(ImageView)findViewById(R.id.main_tab_mine_point);
		addPoint=(ImageView)findViewById(R.id.main_tab_add_point);
		tabHost = getTabHost();
			// 为每一个Tab按钮设置文字和内容
			Intent intent = new Intent().setClass(this, IndexActivity.class);
			TabHost.TabSpec spec = tabHost.newTabSpec(title[0]).setIndicator(title[0]).setContent(intent);
			tabHost.addTab(spec);

			// 其他Tab实现同上
			intent = new Intent().setClass(this, RecommendActivity.class);
			spec = tabHost.newTabSpec(title[1]).setIndicator(title[1]).setContent(intent);
			tabHost.addTab(spec);

			intent = new Intent().setClass(this, MineAcitivity.class);
			spec = tabHost.newTabSpec(title[2]).setIndicator(title[2]).setContent(intent);
			tabHost.addTab(spec);
			intent = new Intent().setClass(this, AddActivity.class);
			spec = tabHost.newTabSpec(title[3]).setIndicator(title[3]).setContent(intent);
			tabHost.addTab(spec);		
			// 设置默认选中项
			tabHost.setCurrentTab(0);
			radioGroup=(RadioGroup)findViewById(R.id.main_tab_group);
			radioGroup.setOnCheckedChangeListener(this);
			// Checking the button fires onCheckedChanged, which also recolors the labels and
			// selects the tab by tag.
			setOnItem(page);
		 updatePush = new HashMap<String, Integer>();
		 updatePush.put("order", 0);
		 updatePush.put("collect", 0);
		 getRedDotData();
	}
	private  void getRedDotData(){
		user=new UsrMod(this);
		// When the user is not logged in, updatePush keeps its zeros and the dots are not refreshed.
		if(user.login){//如果已经登陆获取 updatePush数据
		new Thread(new Runnable(){

			@Override
			public void run() {
				try {
					// The map is replaced as a whole, and only then is UPDATE_UI sent, so
					// setRedDot sees the new values.
					updatePush = AfinalUtil.updatePushData(user.uid);
					handler.sendMessage(handler.obtainMessage(UPDATE_UI));
				} catch (Exception e) {
					e.printStackTrace();
					//获取失败时使用默认值
					updatePush = new HashMap<String, Integer>();
					updatePush.put("order", 0);
					updatePush.put("collect", 0);
				}
			}}).start();
		}
	}
	/**
	 * 切换tab
	 * 
	 * @param itemNum
	 * 
	 */
	public void setOnItem(int itemNum){
		//修改底部导航文字颜色
		((RadioButton)radioGroup.getChildAt(itemNum)).setChecked(true);  
		//用于设置当前选项卡的类函数
		tabHost.setCurrentTab(itemNum);
	}
	
	

	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.main_tab_index:
			// The checked button's label gets 0xffbe0000 and the others opaque white, here and in
			// each case below.
			index.setTextColor(0xffbe0000);
			recommend.setTextColor(0xffffffff);
			mine.setTextColor(0xffffffff);
			add.setTextColor(0xffffffff);
			tabHost.setCurrentTabByTag(title[0]);
			break;
		case R.id.main_tab_recommend:			
			index.setTextColor(0xffffffff);
			recommend.setTextColor(0xffbe0000);
			mine.setTextColor(0xffffffff);
			add.setTextColor(0xffffffff);
			tabHost.setCurrentTabByTag(title[1]);
			break;
		case R.id.main_tab_mine:
			index.setTextColor(0xffffffff);
			recommend.setTextColor(0xffffffff);
			mine.setTextColor(0xffbe0000);
			add.setTextColor(0xffffffff);
			tabHost.setCurrentTabByTag(title[2]);
			break;
		case R.id.main_tab_add:
			index.setTextColor(0xffffffff);
			recommend.setTextColor(0xffffffff);
			mine.setTextColor(0xffffffff);
			add.setTextColor(0xffbe0000);
			tabHost.setCurrentTabByTag(title[3]);
			break;
		default:
			break;
		}


	}
	/**
	 * 读取updatePush中的值，缺少时按0处理
	 */
	private static int getPushValue(String key){
		Integer value = updatePush.get(key);
		// A missing key counts as 0, which covers the empty map stored by a failed fetch in
		// onResume.
		return value == null ? 0 : value;
	}
	/**
	 * 是否显示mine的小红点或者mine里面的其中一个按钮的小红点
	 */
	public static void  setRedDot(){
		// Only a value of exactly 1 shows the tab dot. For example, order 2 with collect 0 hides
		// minePoint. Order 1 with collect 0 shows it and, if the mine page exists, shows
		// mybuys_point and hides attention_point.
		if(getPushValue("order")==1||getPushValue("collect")==1){
			minePoint.setVisibility(View.VISIBLE);
			// MineAcitivity's static dot views are touched only once that page has been created.
			if(mineIsExist){//如果mine页面已经创建过
				if(getPushValue("order")!=0){
					MineAcitivity.mybuys_point.setVisibility(View.VISIBLE);
				}else {
					MineAcitivity.mybuys_point.setVisibility(View.INVISIBLE);
				}
				if(getPushValue("collect")!=0){
					MineAcitivity.attention_point.setVisibility(View.VISIBLE);
				}else {
					MineAcitivity.attention_point.setVisibility(View.INVISIBLE);
				}
			}
		}else {
			// The dots inside the mine page are left unchanged here.
			minePoint.setVisibility(View.INVISIBLE);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		LogUtil.show("BaseMainActivity", "onResume()方法");
		// Refetches only when some code has set the flag, and clears it right after starting the
		// work, before the thread finishes.
		if(isRedDotHadChange){
			user=new UsrMod(this);
			if(user.login){//如果已经登陆获取 updatePush数据
				new Thread(new Runnable(){

					@Override
					public void run() {
						try {
							updatePush = AfinalUtil.updatePushData(user.uid);
						} catch (Exception e) {
							e.printStackTrace();
							// Unlike getRedDotData, a failure here still sends UPDATE_UI, and the
							// empty map makes every dot hide.
							updatePush = new HashMap<String, Integer>();
						}
						handler.sendMessage(handler.obtainMessage(UPDATE_UI));
					}}).start();
			}else {
				// Not logged in: redraw the dots from the current updatePush without fetching.
				handler.sendMessage(handler.obtainMessage(UPDATE_UI));
			}
			isRedDotHadChange = false;
		}
		super.onResume();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	
}
