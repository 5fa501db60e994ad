/*
 * Compares the installed versionCode with the "startVersion" integer in the "com.quanetix.ding"
 * preferences to pick one of two start paths, and stores the new version at once so the next
 * launch of the same version takes the splash path. Both paths initialize QQ data with the same
 * preferences object. Both then set "startApp" to "true", request the current location through
 * BaiDuUtil and initialize ShareSDK. The splash path hands off to timerThread, which sleeps and
 * then opens BaseMainActivity; the intro path builds a ViewPager of TestFragment pages.
 */
package com.quanetix.ding;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;

import cn.sharesdk.framework.ShareSDK;

import com.quanetix.ding.adapter.MyFragmentPagerAdapter;
import com.quanetix.ding.fragment.TestFragment;
import com.quanetix.myutil.mapbaidu.BaiDuUtil;
import com.quanetix.myutil.qq.QQUtil;
import com.quanetix.util.mApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Splash screen that shows a three-page intro pager the first time each app version starts, and
 * otherwise waits 1.5 seconds before opening BaseMainActivity.
 */
public class Welcome extends FragmentActivity {
	
	private ViewPager mPager;
    @SuppressWarnings("rawtypes")
	private ArrayList<Fragment> fragmentsList;
    public static int downloadnumber = 0;

	protected String serviceVersionName;
	private  SharedPreferences pf;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pf = getSharedPreferences("com.quanetix.ding",Context.MODE_PRIVATE);
		// Example: installed versionCode 5 and stored 4 gives the intro pager and stores 5, so the
		// next start waits on the splash. If getVersion fails it returns 0, which equals the
		// default of an empty store, so the splash is shown.
		int version = getVersion();
		int startVersion = pf.getInt("startVersion",0);
		if(version!=startVersion){//当前版本首次开启
			SharedPreferences.Editor edit=pf.edit();
			edit.putInt("startVersion", version);
			// commit() writes synchronously, so the version is recorded before any page is shown.
			edit.commit();
			setContentView(R.layout.main_app);
			QQUtil.qqDataInit(this,pf);
			InitViewPager();
		} else {
			setContentView(R.layout.welcome);
			QQUtil.qqDataInit(this,pf);
			new timerThread().start();
		}
		SharedPreferences.Editor edit= pf.edit();
		edit.putString("startApp","true");
		edit.commit();
	     //获取当前位置
	     BaiDuUtil.Location(getApplicationContext(), mApplication.mLocClient);
	     ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
 	}
	/**
	 * 初始化Viewpager
	 */
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		fragmentsList = new ArrayList<Fragment>();
		Fragment activityfragment = TestFragment.newInstance(R.drawable.n1,false);
		Fragment groupFragment = TestFragment.newInstance(R.drawable.n2,false);
		// Only the last page passes true as the second argument.
		Fragment chatFragment = TestFragment.newInstance(R.drawable.n4,true);
		
		fragmentsList.add(activityfragment);
		fragmentsList.add(groupFragment);
		fragmentsList.add(chatFragment);
		
        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),
                fragmentsList));
        mPager.setCurrentItem(0);
	}  
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		MobclickAgent.setDebugMode(true);
		MobclickAgent.onEvent(this, "launch");
		MobclickAgent.setAutoLocation(false);
		MobclickAgent.updateOnlineConfig(this);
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
	/**
	 * Runs on its own thread so the sleep does not block the UI thread; it is started only on the
	 * splash path.
	 */
	private  class timerThread extends Thread{
		public void run() {
			try {
				Log.d("welcome22", "进入pf.getString后4");
				Thread.sleep(1500); //保持闪屏
				Log.d("welcome22", "进入pf.getString后5");
				// Not started once the splash was closed (back) during the 1.5 second wait.
				if (isFinishing()) return;
				Intent mintent = new Intent(Welcome.this, com.quanetix.ding.activity.BaseMainActivity.class);
				startActivity(mintent);
				finish();
	        } catch (InterruptedException ie) {
	            // If interrupted, nothing is started and the splash stays open.
	            ie.printStackTrace();
	        }

		}
	}
	/**
	 * 获取软件版本号
	 */
	private int getVersion(){
	       // Stays 0 when the package lookup fails.
	       int versionCode =0;
	       try {
	           PackageManager manager = this.getPackageManager();
	           PackageInfo info = manager.getPackageInfo(this.getPackageName(), PackageManager.GET_CONFIGURATIONS);
	           versionCode = info.versionCode;//版本号
	       } catch (PackageManager.NameNotFoundException e) {
	           e.printStackTrace();
	       }
	       return versionCode;
    }
		
}
