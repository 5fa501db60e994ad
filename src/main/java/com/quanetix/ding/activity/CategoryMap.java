/*
 * Shows a Baidu map centred on a coordinate passed in the intent, with one category marker per
 * entry of the intent's "data" list. onCreate reads the extras, runs initOverlay to draw the start
 * location and prepare the popup button, and starts a worker thread. That thread converts the list
 * with AfinalUtil.dataToMapdata and posts message 0, and the handler then runs loadOverlay on the
 * UI thread to add the markers. Tapping a marker stores its title and "pid" in static fields, and
 * clicking the popup button passes them to GoodsDetail.
 */
package com.quanetix.ding.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetix.ding.GoodsDetail;
import com.quanetix.ding.R;
import com.quanetix.myutil.AfinalUtil;
import com.quanetix.myutil.mapbaidu.BaiDuUtil;
import com.quanetix.util.mApplication;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.GroundOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;

public class CategoryMap extends Activity implements View.OnClickListener{
	
	private double addressX;
	private double addressY;
	private MapView mMapView = null;
	private MapController mMapController = null;
	private MyOverlay mOverlay = null;
	private PopupOverlay pop = null; // 弹出泡泡图层，浏览节点时使用
	private ArrayList<OverlayItem> mItems = null;
	private TextView popupText = null; // 泡泡view
	private Button button = null;
	private OverlayItem mCurItem = null;
	/**
	 * Written by MyOverlay.onTap, read by onClick, and carried across instance-state save and
	 * restore.
	 */
	private static String toTitle = null;
	private static String toCid = null;
	
	/**
	 * The worker thread replaces this list before it posts message 0. onTap looks entries up by
	 * marker index, so the order here must match the order loadOverlay adds items.
	 */
	private ArrayList<Map<String, String>> data = new ArrayList<Map<String, String>>();
	private ArrayList<Map<String, String>> dataC;
	private GroundOverlay mGroundOverlay;
	
	private ProgressDialog pd;
	/**
	 * Built as a field while the activity is constructed on the main thread, so handleMessage, and
	 * with it loadOverlay, runs on the UI thread.
	 */
	Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					loadOverlay();
					break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mApplication app = (mApplication) this.getApplication();
		// The map manager is created once and kept on the application object, before
		// setContentView inflates the MapView.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplicationContext());
			app.mBMapManager.init(new mApplication.MyGeneralListener());
		}
		
		setContentView(R.layout.category_map);

		Bundle bunle = this.getIntent().getExtras();
		addressX = bunle.getDouble("addressX");
		addressY = bunle.getDouble("addressY");
		dataC = (ArrayList<Map<String, String>>) getIntent().getSerializableExtra("data");
		Log.d("maplog11",addressX+":"+addressY);
		pd = ProgressDialog.show(this,"提示","正在加载...");
		// 后台转换数据，完成后加载overlay
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<Map<String, String>> toMapsList = AfinalUtil.dataToMapdata(dataC, addressX, addressY, 0);
				data = toMapsList;
				// Overlays are built only after this message arrives, because the converted list
				// is not ready until this point.
				handle.sendEmptyMessage(0);
			}
		}).start();
		// 初始化地图
		mMapView = (MapView) findViewById(R.id.category_bmapView);
		mMapController = mMapView.getController();
		mMapController.enableClick(true);
		mMapController.setZoom(14);// 级别越高地图放大比例越大
		mMapView.setBuiltInZoomControls(true);// 缩放按钮
		if (!BaiDuUtil.isLocation(this)) {
			Toast.makeText(this, getString(R.string.loction_not_open1),Toast.LENGTH_LONG).show();
		}
		// 初始化overlay
		initOverlay();
		
		//将地图移动到本地中心位置
		GeoPoint p = new GeoPoint((int) (addressX * 1E6),(int) (addressY * 1E6));
		// The centre point above scales degrees to integer microdegrees, e.g. 31.23 becomes
		// 31230000, with addressX as latitude and addressY as longitude, as in initOverlay.
		mMapController.setCenter(p);
		// Dismissed when onCreate ends, whether or not the worker thread has finished.
		if(pd != null){
			pd.dismiss();
		}
	}
	/*
	 * 加载泡泡
	 */
	public void loadOverlay(){
		// 初始化一般overlay
		mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.map_food), mMapView);

		// Each entry needs numeric "addressX", "addressY" and "cid" strings and a non-null
		// "title". Float.valueOf and parseInt throw on anything else.
		for (int i = 0; i < data.size(); i++) {
			GeoPoint p = new GeoPoint((int) (Float.valueOf(data.get(i).get("addressX")) * 1E6),
					(int) (Float.valueOf(data.get(i).get("addressY")) * 1E6));
			OverlayItem item = new OverlayItem(p, titleToString(data.get(i).get("title")), "");
			item.setMarker(getDrawable(data.get(i).get("cid")));
			mOverlay.addItem(item);
		}
		// A snapshot of the items, so resetOverlay can put them back after clearOverlay removes
		// them.
		mItems = new ArrayList<OverlayItem>();
		mItems.addAll(mOverlay.getAllItem());

		// 初始化GroundOverlay
		mGroundOverlay = new GroundOverlay(mMapView);

		// 向地图添加Overlay
		mMapView.getOverlays().add(mOverlay);
		mMapView.getOverlays().add(mGroundOverlay);

		mMapView.refresh();
	}

	/**
	 * 初始化overlay
	 */
	public void initOverlay() {
		// 显示传入的位置
		LocationData locData = new LocationData();
		locData.latitude = addressX;
		locData.longitude = addressY;
		locationOverlay myLocationOverlay = new locationOverlay(mMapView);
		myLocationOverlay.setData(locData);
		mMapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();
		mMapView.refresh();

		// 创建一个popupoverlay
		button = new Button(CategoryMap.this);
		button.setBackgroundResource(R.drawable.popup);
		
		// Popup width is 80% of the display width, e.g. 720 px gives 576.
		button.setWidth((int)(this.getWindowManager().getDefaultDisplay().getWidth()*0.8));
		
		button.setOnClickListener(this);
		PopupClickListener popListener = new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {
				Toast.makeText(CategoryMap.this, "点击了第" + String.valueOf(index) + "个泡泡", Toast.LENGTH_SHORT).show();
			}
		};
		pop = new PopupOverlay(mMapView, popListener);
	}
	/**
	 * 清除overlay
	 * @param view
	 */

	public void clearOverlay(View view) {
		// mOverlay stays null until loadOverlay has run, so this call needs message 0 to have been
		// handled first.
		mOverlay.removeAll();
		if (pop != null) {
			pop.hidePop();
		}
		mMapView.removeView(button);

		mMapView.refresh();
	}

	/**
	 * 重新添加Overlay
	 * @param view
	 */
	public void resetOverlay(View view) {
		// Re-adds the snapshot taken in loadOverlay.
		mOverlay.addItem(mItems);
		mMapView.refresh();
	}
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		// The MapView gets each lifecycle call forwarded so it can pause, resume and free its
		// resources along with the activity.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mMapView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("toTitle", toTitle);
		outState.putString("toCid", toCid);
		super.onSaveInstanceState(outState);
		// The map view saves its own state in the same bundle as the two static fields.
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);

		toTitle = savedInstanceState.getString("toTitle");
		toCid = savedInstanceState.getString("toCid");
	}
	// 针对overlay的点击事件
	public class MyOverlay extends ItemizedOverlay {

		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		@Override
		public boolean onTap(int index) {
			// The index lines up with data because loadOverlay adds one item per entry, in order.
			// The popup shows the item's title, but the id sent on comes from the entry's "pid"
			// key, not "cid".
			OverlayItem item = getItem(index);
			mCurItem = item;

			toTitle = getItem(index).getTitle();
			button.setText(getItem(index).getTitle());
			toCid = data.get(index).get("pid");
			pop.showPopup(button, item.getPoint(), 32);
			return true;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			if (pop != null) {
				pop.hidePop();
				mMapView.removeView(button);
			}
			return false;
		}
	}

	// 泡泡按钮的点击事件
	@Override
	public void onClick(View v) {
		// Sends the values from the last tapped marker, which are null if no marker has been
		// tapped.
		Intent newintent = new Intent(this, GoodsDetail.class);
		newintent.putExtra("title", toTitle);
		newintent.putExtra("id", toCid);
		startActivity(newintent);
	}

	/**
	 * Every '#' becomes ':', e.g. "Cafe#2F" becomes "Cafe:2F".
	 */
	private String titleToString(String title) {
		if (title.contains("#")) {
			title = title.replace('#', ':');
		}
		return title;
	}

	private Drawable getDrawable(String cid) {
		Drawable d = null;
		// A cid with no case here, e.g. 8, gets the generic map_all marker.
		switch (Integer.parseInt(cid)) {
		case 3:
			d = getResources().getDrawable(R.drawable.map_food);
			break;
		case 4:
			d = getResources().getDrawable(R.drawable.map_music);
			break;
		case 5:
			d = getResources().getDrawable(R.drawable.map_movie);
			break;
		case 6:
			d = getResources().getDrawable(R.drawable.map_live);
			break;
		case 7:
			d = getResources().getDrawable(R.drawable.map_health_protection);
			break;
		case 10:
			d = getResources().getDrawable(R.drawable.map_tour);
			break;
		default:
			d = getResources().getDrawable(R.drawable.map_all);
		}
		return d;
	}
	public void back(View v){
		finish();
	}
	public class locationOverlay extends MyLocationOverlay{

		public locationOverlay(MapView mapView) {
			super(mapView);
		}

		@Override
		protected boolean dispatchTap() {
			// Returning true reports the tap on the location marker as handled.
			return true;
		}
		
	}
}
