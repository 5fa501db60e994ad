/*
 * Shows a Baidu map centred on the location stored in mApplication.locData, with a location marker
 * and one marker per shop in a list delivered through FragmentCallBack.callBack. callBack stores
 * the list in dataC and posts message 0, and the handler then rebuilds every overlay through
 * loadOverLay. Tapping a shop marker shows a popup button with the shop's name and address, and
 * clicking it opens OrderOnlineActivity with that shop under "SHOPDATA". Marker taps, the popup
 * listener and the handler all read dataC, and a marker's index equals its shop's index in dataC
 * because markers are added in list order. The map view's pause, resume and destroy calls follow
 * the fragment's lifecycle.
 */
package com.quanetix.ding.activity.JSflagship.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.orderonline.OrderOnlineActivity;
import com.quanetix.ding.beans.OnlineOrderData;
import com.quanetix.ding.listener.FragmentCallBack;
import com.quanetix.myutil.mapbaidu.BaiDuUtil;
import com.quanetix.util.LogUtil;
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
import java.util.List;
import java.util.Map;

public class JsMapActivity extends Fragment implements
		FragmentCallBack {

	private ArrayList<Map<String, String>> data = new ArrayList<Map<String, String>>();

	/**
	 * addressX holds the latitude and addressY the longitude, both copied when the view is
	 * created.
	 */
	private double addressX, addressY;

	private MapView mMapView;
	private MapController mMapController;
	private MyOverlay mOverlay;
	private ArrayList<OverlayItem> mItems;
	private OverlayItem mCurItem = null;
	private PopupOverlay pop;
	private Button button;
	private GroundOverlay mGroundOverlay;
	private List<OnlineOrderData> dataC;
	private Bundle b;
	private ProgressDialog pd;
	private String districts;
	private Context context;
	private android.view.View mView;

	@Override
	public android.view.View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		context=getActivity();
		mApplication application = (mApplication) context
				.getApplicationContext();
		addressX = mApplication.locData.latitude;
		addressY = mApplication.locData.longitude;
		// The map manager is created and initialised only once and kept on the application object;
		// this happens before the layout holding the MapView is inflated.
		if (application.mBMapManager == null) {
			application.mBMapManager = new BMapManager(context.getApplicationContext());
			application.mBMapManager
					.init(new mApplication.MyGeneralListener());
		}
		
		mView = android.view.View.inflate(getActivity(), R.layout.fragment_map,
				null);
		// The dialog is shown and dismissed within this same synchronous call.
		pd=ProgressDialog.show(context, "提示", "正在加载...");
		mMapView = (MapView) mView.findViewById(R.id.category_bmapViewf);
		mMapController = mMapView.getController();
		mMapController.enableClick(true);
		mMapController.setZoom(10);
		mMapView.setBuiltInZoomControls(true);
		// A disabled location service only brings up a toast; the map still loads and centres on
		// the stored coordinates.
		if (!BaiDuUtil.isLocation(context)) {
			Toast.makeText(context, getString(R.string.loction_not_open1),
					Toast.LENGTH_LONG).show();
		}
		initOverlay();
		// GeoPoint takes integer microdegrees, so a latitude of 31.23 becomes 31230000.
		GeoPoint p = new GeoPoint((int) (addressX * 1E6), (int) (addressY * 1E6));
		mMapController.setCenter(p);
		if(pd!=null){
			pd.dismiss();
		}
		return mView;
	}

	/**
	 * Adds the location marker with a compass, builds the popup button at 80% of the screen width
	 * and creates a new PopupOverlay. It runs at view creation and again on every loadOverLay
	 * call, so the button and pop are replaced each time.
	 */
	private void initOverlay() {
		LocationData locData = new LocationData();
		locData.latitude = addressX;
		locData.longitude = addressY;
		locationOverlay overlay = new locationOverlay(mMapView);
		overlay.setData(locData);
		mMapView.getOverlays().add(overlay);
		overlay.enableCompass();
		mMapView.refresh();

		// 弹出面板
		button = new Button(context);
		button.setBackgroundResource(R.drawable.popup);
		// For example, a 1080-pixel-wide display gives a button width of 864.
		int width=(int) (getActivity().getWindowManager().getDefaultDisplay().getWidth()*.8);
		button.setWidth(width);
		// 跳转
		PopupClickListener popListener = new PopupClickListener() {

			@Override
			public void onClickedPopup(int index) {

				// Opens the order screen for the dataC entry at the given index.
				Intent in = new Intent(context,
						OrderOnlineActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("SHOPDATA", dataC.get(index));
				in.putExtras(b);
				startActivity(in);
			}
		};

		pop = new PopupOverlay(mMapView, popListener);

	}


	@Override
	public void callBack(List<OnlineOrderData> list) {
		LogUtil.show("map", "asdasda");
		// An empty list leaves dataC and the map as they are; only a non-empty list triggers a
		// redraw.
		if (list.size() != 0) {
			LogUtil.show("map", "回调里面有数据了");
			dataC=list;
			// 更新地图上定位点
			handle.sendEmptyMessage(0);

		}
		for (OnlineOrderData oo : list) {
			LogUtil.show("Fragment", "________" + oo.getName());
		}
		
	}

	@Override
	public void districtCallBack(String district) {
		
		LogUtil.show("discricts=====", district);
		// A null district is ignored and the previous value is kept.
		if(district!=null){
			districts=district;
		}
	}

	
	

	private Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 0代表更新定位点
			case 0:
				// dataC is set by callBack before this message is sent.
				LogUtil.show("datac.length", String.valueOf(dataC.size()));

				loadOverLay();

				break;
			// 6代表下拉列表某区域被点击了
			case 6:
				LogUtil.show("地图模式区域被点击", "下拉列表被点击了~~~！");

				List<OnlineOrderData> dataB = new ArrayList<OnlineOrderData>();
				for (int i = 0; i < dataC.size(); i++) {
					if (dataC.get(i).getDistrict().equals(districts)) {
						dataB.add(dataC.get(i));
					}
				}
				if (mOverlay != null) {
					mMapView.removeAllViews();
					loadOverLay();

				}
				break;
			}
			;
		};
	};

	/**
	 * Builds one marker per dataC entry with a category icon and a title whose '#' characters are
	 * replaced. It then clears all overlays, re-adds the location overlay, the markers and a
	 * ground overlay, and refreshes the map.
	 */
	protected void loadOverLay() {

		LogUtil.show("map", "执行到loadoverlay里面了");
		mOverlay = new MyOverlay(getResources().getDrawable(
				R.drawable.map_food), mMapView);
		
		// 在图层上获取控制点
		for (int i = 0; i < dataC.size(); i++) {
			// CoordinateX is used as latitude and CoordinateY as longitude. A value of "31.2"
			// parses to 31.2 and becomes about 31200000 microdegrees; a non-numeric string throws
			// NumberFormatException.
			GeoPoint p = new GeoPoint((int) (Float.valueOf(dataC.get(i)
					.getCoordinate().getCoordinateX()) * 1E6),
					(int) (Float.valueOf(dataC.get(i).getCoordinate()
							.getCoordinateY()) * 1E6));

			OverlayItem item = new OverlayItem(p, titleToString(dataC.get(i)
					.getName()), "");
			item.setMarker(getDrawable(dataC.get(i).getCid()));
			mOverlay.addItem(item);
		}
		mItems = new ArrayList<OverlayItem>();
		mItems.addAll(mOverlay.getAllItem());
		mGroundOverlay = new GroundOverlay(mMapView);

		// 清除地图上已有的点
		mMapView.getOverlays().clear();
		initOverlay();
		mMapView.getOverlays().add(mOverlay);
		mMapView.getOverlays().add(mGroundOverlay);
		mMapView.refresh();

	}

	public void back(View v) {

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The map view is released when the fragment's view is torn down.
		mMapView.destroy();
	}

	/**
	 * 根据分类ID返回地图标记图标
	 * 
	 * @param cid
	 * @return
	 */
	private Drawable getDrawable(String cid) {

		Drawable d;
		// A non-numeric cid throws NumberFormatException. Ids 3, 4, 5, 6, 7 and 10 get their own
		// icons, and any other id, such as 8, gets the generic icon.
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
			break;
		}

		return d;
	}

	/**
	 * 将商家名字中的#转成：
	 * 
	 * @param title
	 * @return
	 */
	private String titleToString(String title) {
		// Every '#' is replaced, so "A#B#C" becomes "A:B:C"; a null title throws
		// NullPointerException.
		if (title.contains("#")) {
			return title.replace('#', ':');
		} else {
			return title;
		}
	}


	/**
	 * Holds the shop markers. The tap index is used directly as an index into dataC, which holds
	 * because loadOverLay adds the items in dataC order.
	 */
	public class MyOverlay extends ItemizedOverlay {

		Bundle b = new Bundle();

		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		@Override
		public boolean onTap(int index) {
			OverlayItem item = getItem(index);
			mCurItem = item;
			OnlineOrderData onlineOrderData = dataC.get(index);

			button.setText(item.getTitle() + "\n"
					+ onlineOrderData.getAddress());

			// This one Bundle is reused for every tap, so each tap overwrites SHOPDATA and a
			// button click opens the shop tapped last.
			b.putSerializable("SHOPDATA", onlineOrderData);
			LogUtil.show("被点击的店名是==", onlineOrderData.getName());

			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// 跳转页面
					Intent in = new Intent(context,
							OrderOnlineActivity.class);
					in.putExtras(b);
					startActivity(in);
				}
			});

			// The shared button is shown as a popup anchored at the tapped marker's point.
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


	public class locationOverlay extends MyLocationOverlay {
		public locationOverlay(MapView mapView) {
			super(mapView);
		}

		@Override
		protected boolean dispatchTap() {
			// Returning true marks taps on the location marker as handled.
			return true;
		}
	}
	
	@Override
	public void onPause() {
		// Analytics and the map view are paused before the superclass call, and resumed the same
		// way in onResume.
		MobclickAgent.onPause(context);
		mMapView.onPause();
		super.onPause();
	}


	@Override
	public void onResume() {
		MobclickAgent.onResume(context);
		mMapView.onResume();
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		// 退出时销毁地图
		mMapView.destroy();
		super.onDestroy();
	}
}
