/*
 * Shows a map centred on the stored device location, with one marker per shop pushed in by the
 * host, and opens BookHairActivity for a shop chosen from a marker's popup. onCreateView sets up
 * the map manager, the view and the location overlay. callBack stores the shop list in dataC and
 * posts message 0, after which the handler rebuilds all overlays through loadOverLay. Marker
 * indices follow dataC order, which is how MyOverlay.onTap finds the shop behind a tapped marker.
 * districtCallBack only records the district used by message 6.
 */
package com.quanetix.ding.activity.hairflagship.fragment;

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
import com.quanetix.ding.activity.hairflagship.BookHairActivity;
import com.quanetix.ding.activity.hairflagship.HairFragmentCallBack;
import com.quanetix.ding.activity.hairflagship.beans.HairData;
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

/**
 * 地图
 */
public class HairMapFragment extends Fragment implements HairFragmentCallBack {

	private MapView mMapView;
	private View mView;
	private Context context;
	private ProgressDialog pd;
	private MapController mMapController;
	private ArrayList<Map<String, String>> data = new ArrayList<Map<String, String>>();
	private List<HairData> dataC;
	private double addressX;
	private double addressY;
	private GroundOverlay mGroundOverlay;
	private PopupOverlay pop;
	private Bundle b;
	private OverlayItem mCurItem = null;
	private ArrayList<OverlayItem> mItems;
	private MyOverlay mOverlay;
	private Button button;
	private String districts;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		mApplication application = (mApplication) context.getApplicationContext();
		// 当前定位点
		addressX = mApplication.locData.latitude;
		addressY = mApplication.locData.longitude;
		//地图初始化
		if (application.mBMapManager == null) {
			application.mBMapManager = new BMapManager(context.getApplicationContext());
			application.mBMapManager.init(new mApplication.MyGeneralListener());
		}
		mView = View.inflate(getActivity(), R.layout.fragment_map, null);
		//加载时显示进度条
		pd = ProgressDialog.show(context, "提示", "正在加载...");		
		mMapView = (MapView) mView.findViewById(R.id.category_bmapViewf);
		mMapController = mMapView.getController();
		//支持单点平移
		mMapController.enableClick(true);		
		mMapController.setZoom(14);
		mMapView.setBuiltInZoomControls(true);
		// When location services are off the user is warned, but the map still centres on the
		// stored coordinates.
		if(!BaiDuUtil.isLocation(context)){
			Toast.makeText(context,getString(R.string.loction_not_open1), Toast.LENGTH_LONG).show();
		}
		//标注图标初始化
		initOverlay();
		// GeoPoint takes integer microdegrees, so a latitude of 39.915 becomes 39915000; the cast
		// truncates any finer fraction.
		GeoPoint p = new GeoPoint((int)(addressX*1E6), (int)(addressY*1E6));
		mMapController.setCenter(p);
		if (pd != null)
			pd.dismiss();
		return mView;
	}
	
	/**
	 * Adds the location marker with its compass, then builds the popup button and the PopupOverlay
	 * used by MyOverlay.onTap. loadOverLay calls this again after clearing every overlay, which is
	 * what puts the location marker back.
	 */
	private void initOverlay() {
	    //当前定位点
		LocationData locData = new LocationData();
        locData.latitude = addressX;
        locData.longitude = addressY;
	    locationOverlay myLocationOverlay = new locationOverlay(mMapView);
		myLocationOverlay.setData(locData);
		mMapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();
		mMapView.refresh();
        //自定义弹出框
		button = new Button(context);
		button.setBackgroundResource(R.drawable.popup);
		// The popup width is 80% of the screen width, e.g. a 1080 px screen gives 864 px.
		button.setWidth((int)(getActivity().getWindowManager().getDefaultDisplay().getWidth()*0.8));
		// Popup clicks do nothing here; the button's own listener, set on each tap in onTap,
		// starts the booking screen.
		PopupClickListener popListener = new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {
			}
		};
		pop = new PopupOverlay(mMapView, popListener);
	}
	
	@Override
	public void callBack(List<HairData> list) {
		LogUtil.show("map", "asdasda");
		// An empty list leaves dataC and the current markers unchanged.
		if(list.size() != 0){
			LogUtil.show("map", "回调里面有数据了");
			dataC=list;
			// Overlay building is posted to the handler, so it runs on the thread that created the
			// fragment rather than on the caller's thread.
			handle.sendEmptyMessage(0);
		}
		for(HairData oo:list){
			LogUtil.show("Fragment", "________"+oo.getName());
		}
	}
	
	private Handler handle = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				LogUtil.show("datac.length", String.valueOf(dataC.size()));
				loadOverLay();
				break;
			// Message 6 collects into dataB the shops whose district equals the last value from
			// districtCallBack. Then, once markers have been loaded, it removes child views such
			// as the popup button and reloads every marker from dataC.
			case 6:
					LogUtil.show("地图模式区域被点击", "下拉列表被点击了~~~！");
					List<HairData> dataB = new ArrayList<HairData>();
			        		for(int i=0;i<dataC.size();i++){
			        			if(dataC.get(i).getDistrict().equals(districts)){
			        				dataB.add(dataC.get(i));
			        			}
			        		}
				if(mOverlay!=null){
					mMapView.removeAllViews();
					loadOverLay();
				}
				
				break;
			default:
				break;
			}
		};
	};
	
	
	
	@Override
	public void districtCallBack(String district) {
		LogUtil.show("discricts=====", district);
		// A null district is ignored and the previous value is kept.
		if(district!=null){
			districts = district;
		}
	
	}
	
	/**
	 * Builds a fresh MyOverlay from dataC, reading coordinateX as latitude and coordinateY as
	 * longitude. Float.valueOf throws NumberFormatException on text that is not a number.
	 */
	protected void loadOverLay() {
		LogUtil.show("map", "执行到loadoverlay里面了");
		mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.map_food), mMapView);
		for(int i=0;i<dataC.size();i++){
				GeoPoint p = new GeoPoint((int)(Float.valueOf(dataC.get(i).getCoordinate().getCoordinateX())*1E6),(int)(Float.valueOf(dataC.get(i).getCoordinate().getCoordinateY())*1E6));
				OverlayItem g = new OverlayItem(p, titleToString(dataC.get(i).getName()), "");
				// Shops without a cid get the generic marker; otherwise getDrawable picks the icon
				// from the cid.
				if(dataC.get(i).getCid()!=null){
					g.setMarker(getDrawable(dataC.get(i).getCid()));
				}else{
					g.setMarker(getResources().getDrawable(R.drawable.map_all));
				}
				mOverlay.addItem(g);
		}
		mItems = new ArrayList<OverlayItem>();
		mItems.addAll(mOverlay.getAllItem());
		mGroundOverlay = new GroundOverlay(mMapView);
		// Clearing first keeps repeated loads from stacking overlays. Afterwards the order is
		// location marker, then shops, then ground overlay.
		mMapView.getOverlays().clear();
		initOverlay();
		mMapView.getOverlays().add(mOverlay);
		mMapView.getOverlays().add(mGroundOverlay);
		mMapView.refresh();
	}

	public void back(View v){}
	
	public class MyOverlay extends ItemizedOverlay{
		Bundle b = new Bundle();
		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		@Override
		public boolean onTap(int index) {
			    // index is the marker's position in the order loadOverLay added the markers, which
			    // matches dataC.
			    OverlayItem item = getItem(index);
			    mCurItem = item;
			    HairData hairData = dataC.get(index);
				button.setText(getItem(index).getTitle()+"\n"+hairData.getAddress());
				// One Bundle serves every tap and the key is overwritten, so the button always
				// sends the most recently tapped shop.
				b.putSerializable("SHOPDATA", hairData);
				LogUtil.show("被点击的店名是==", hairData.getName());
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(context, BookHairActivity.class);
						in.putExtras(b);
						
						startActivity(in);
					}
				});
				pop.showPopup(button, item.getPoint(), 32);
			   return true;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			 if (pop != null){
		            pop.hidePop();
		            mMapView.removeView(button);
				 }
			// Returning false after hiding the popup lets the map go on handling the tap on empty
			// ground.
			return false;
		}
	}
	
	
	/**
	 * 继承MyLocationOverlay重写dispatchTap实现点击处理
	 *
	 */
	public class locationOverlay extends MyLocationOverlay{

		public locationOverlay(MapView mapView) {
			super(mapView);
		}
		@Override
		protected boolean dispatchTap() {
			//单击
			return true;
		}
	}
	
	
	/**
	 * Maps a numeric cid to a category icon, e.g. "5" gives map_movie and "8" falls through to
	 * map_all. Integer.parseInt throws NumberFormatException on non-numeric text.
	 */
	private Drawable getDrawable(String cid) {
		if(cid.equals(null)){
			getResources().getDrawable(R.drawable.map_all);
		}
		Drawable d;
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
	 * Every '#' is replaced, so "Shop#A#1" becomes "Shop:A:1".
	 */
	private String titleToString(String title) {
		if(title.contains("#")){
			return title.replace('#', ':');
		}else{
			return title;
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mMapView.destroy();
	}

	@Override
	public void onPause() {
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
		mMapView.destroy();
		super.onDestroy();
	}
}
