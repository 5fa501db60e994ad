/*
 * Keeps app-wide state in static fields shared by the whole process: the application context, the
 * location client and its latest fix, values for store selection and the image picker, and the QQ
 * SDK handles. onCreate fills in the context, location and QQ fields once per process, before any
 * activity is created. Anything that reads them before that point sees null.
 */
package com.quanetix.util;

import android.app.Application;
import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.map.LocationData;
import com.quanetix.myutil.qq.QQUtil;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.Tencent;

import java.util.List;

/**
 * 全局数据: 定位、QQ登录、地图、评论选图
 */
public class mApplication extends Application {
	public static Context context;
	/**
	 * 百度定位, 结果由BaiDuUtil写入locData
	 */
	public static LocationClient mLocClient;
	/**
	 * Other code overwrites this object's fields, such as latitude and longitude, rather than
	 * replacing the object.
	 */
	public static LocationData locData;
	/**
	 * mLocClient已注册监听并开启
	 */
	public static boolean isOpenLocation = false;
	/**
	 * 选中的门店, -1为未选
	 */
	public static int store_postion = -1;
	/**
	 * 选好的本地图片路径, 用完置null
	 */
	public static List<String> filelist;
	/**
	 * 还可以选的图片数
	 */
	public static int checkImageNum;
	/**
	 * 地址参数的编码, null时为UTF-8
	 */
	public static String codes;
	public static QQAuth mQQAuth;
	public static Tencent mTencent;
	public static UserInfo mInfo;
	public BMapManager mBMapManager = null;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		mLocClient = new LocationClient(context);
		isOpenLocation = false;
		// A fresh object is created here, so readers such as the distance sort find an object
		// rather than null before the first fix arrives.
		locData = new LocationData();
		mQQAuth = QQAuth.createInstance(QQUtil.appID, context);
		mTencent = Tencent.createInstance(QQUtil.appID, context);
	}

	/**
	 * 地图的网络和授权状态
	 */
	public static class MyGeneralListener implements MKGeneralListener {

		/**
		 * Both callbacks only log the error code; they change no state.
		 */
		@Override
		public void onGetNetworkState(int iError) {
			LogUtil.show("mApplication", "网络状态:" + iError);
		}

		@Override
		public void onGetPermissionState(int iError) {
			LogUtil.show("mApplication", "授权状态:" + iError);
		}
	}
}
