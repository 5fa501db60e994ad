/*
 * Shows a Baidu map centred on the user's position, with a custom location overlay fed from the
 * app-wide mApplication.locData. onCreate makes sure the shared BMapManager exists and is
 * initialised before the map layout is inflated. initView then starts the shared location client
 * when needed, places the overlay and animates to the stored position; dingw repeats that
 * recentring on demand. The MapView's pause, resume, destroy and state-saving calls are forwarded
 * from the matching activity callbacks, and the location client is stopped on pause.
 */
package com.quanetix.ding.activity.hairflagship;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.quanetix.ding.R;
import com.quanetix.ding.beans.Coordinate;
import com.quanetix.myutil.mapbaidu.BaiDuUtil;
import com.quanetix.util.mApplication;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

/*
 * 美发用户地图类
 */
public class HairMapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		/**
		 * 初始化地图管理器
		 */
		app = (mApplication) this.getApplication();
		// The manager lives on the application object, so it is created and initialised once and
		// reused; this runs before setContentView so it exists when the MapView is inflated.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplicationContext());
			app.mBMapManager.init(new mApplication.MyGeneralListener());
		}
		BaiDuUtil.Location(this, mApplication.mLocClient);
		setContentView(R.layout.activity_hairmap);
		// 获取开始的坐标
		locData1 = mApplication.locData;
		initView();

	}

	// 获取数据
	private void getData() {

		coordinate = (Coordinate) getIntent().getSerializableExtra("data");
	}

	// 每5秒刷新一次位置
	private void eventimeMoveToLocation() {
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handle.sendEmptyMessage(0);
			}
		}, 5000, 5000);
	}

	// 初始化控件
	private void initView() {

		/** 开启定位 */
		if (!mApplication.isOpenLocation
				&& BaiDuUtil.isLocation(getApplicationContext())) {
			// Starts the shared client only when the app flag says location is not open and
			// BaiDuUtil.isLocation reports it available.
			mApplication.mLocClient.start();
		}

		mMapView = (MapView) findViewById(R.id.hair_map_ditu);
		mMapView.setBuiltInZoomControls(false);
		// Zoom level 14, with the built-in zoom buttons hidden.
		mMapView.getController().setZoom(14);
		mMapView.getController().enableClick(true);
		// 我的坐标
		myLocationOverlay = new locationOverlay(mMapView);
		myLocationOverlay.setData(mApplication.locData); // 获取经纬度, 更新数据
		mMapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();// 显示指南针

		// 3,定位
		if (!BaiDuUtil.isLocation(this)) {
			BaiDuUtil.setLocation(this);
		}
		// moveLocation redraws the overlay; the following animateTo converts degrees to the
		// integer microdegrees GeoPoint takes, e.g. latitude 39.915 becomes 39915000, truncated by
		// the int cast.
		moveLocation();
        //动画移动
        mMapView.getController().animateTo(
				new GeoPoint((int) (mApplication.locData.latitude * 1e6),
						(int) (mApplication.locData.longitude * 1e6)));
        Toast.makeText(HairMapActivity.this, "您的位置!",
				Toast.LENGTH_SHORT).show();

		mMapView.refresh();

	}

	/**
	 * 返回按钮
	 * 
	 * @param v
	 */
	public void getmap_back(View v) {

		finish();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		mMapView.onPause();
		// Location updates stop whenever the activity leaves the foreground; onResume calls
		// BaiDuUtil.Location again with the same client.
		if (mApplication.mLocClient.isStarted()) {
			mApplication.mLocClient.stop();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		mMapView.onResume();
		BaiDuUtil.Location(this, mApplication.mLocClient);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Overlays are cleared before the MapView is destroyed, and the field is then nulled, so
		// no map call is valid after this.
		mMapView.getOverlays().clear();
		mMapView.destroy();
		if (mMapView != null) {
			mMapView = null;

		}
		// timer is only set by eventimeMoveToLocation, hence the null check.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	// 保存状态
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets the MapView save and later restore its own state together with the activity's.
		mMapView.onSaveInstanceState(outState);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	// 定位
	public void dingw(View v) {
		// 3,定位
		if (!BaiDuUtil.isLocation(HairMapActivity.this)) {
			BaiDuUtil.setLocation(this);
		}
		// Repeats the recentring done at the end of initView; its View parameter gives it the
		// signature a layout click handler needs.
		moveLocation();

        //动画移动
        mMapView.getController().animateTo(
				new GeoPoint((int) (mApplication.locData.latitude * 1e6),
						(int) (mApplication.locData.longitude * 1e6)));
		Toast.makeText(HairMapActivity.this, "您的位置!",
				Toast.LENGTH_SHORT).show();

	}

	private void moveLocation() {

		// Removing before adding keeps a single copy of the overlay in the list; setData then
		// feeds it the latest shared location and refresh redraws the map.
		mMapView.getOverlays().remove(myLocationOverlay);
		myLocationOverlay.setData(mApplication.locData); // 获取经纬度, 更新数据
		mMapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();
		mMapView.refresh();
	}



	/**
	 * Created on the main thread, so TimerTask messages land on the UI thread where moveLocation
	 * may touch the map; codes other than 0 are ignored.
	 */
	Handler handle = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				moveLocation();
				break;
			}
		}
	};

	private PopupOverlay pop = null;

	public void createPaopao() {

		PopupClickListener popListener = new PopupClickListener() {
			public void onClickedPopup(int index) {

				Log.v("click", "clickapoapo");
			}
		};
		// pop is only assigned here; its listener only logs when a popup is clicked.
		pop = new PopupOverlay(mMapView, popListener);
	}

	
	private mApplication app;
	private MapView mMapView;
	private BMapManager bMapManager;
	private MapController mMapController;
	MyLocationOverlay myLocationOverlay = null;
	/**
	 * Holds the location data captured in onCreate; initView and moveLocation read
	 * mApplication.locData directly instead.
	 */
	private LocationData locData1 = new LocationData();

	private double addressX;
	private double addressY;
	private Coordinate coordinate;
	private Timer timer;

	// 自定义定位图层
	public class locationOverlay extends MyLocationOverlay {

		public locationOverlay(MapView mapView) {
			super(mapView);
		}

		/**
		 * Returning true reports taps on the location marker as handled, without acting on them.
		 */
		@Override
		protected boolean dispatchTap() {
			return true;
		}

	}

}
