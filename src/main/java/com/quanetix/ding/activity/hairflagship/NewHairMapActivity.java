/*
 * Shows one shop on a Baidu map, centred on the device location that the application object has
 * cached. onCreate creates and initialises the shared BMapManager if it does not exist yet, then
 * calls initOverlay and loadOverLay in that order. The order matters because the marker overlay's
 * tap handler uses the popup button and the PopupOverlay that initOverlay creates. The shop comes
 * from the HairData extra "data". Tapping its marker shows the shop's title and address in a
 * popup, and tapping elsewhere on the map hides it again.
 */
package com.quanetix.ding.activity.hairflagship;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.quanetix.ding.R;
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
import java.util.Map;

public class NewHairMapActivity extends Activity{
	    private MapView mMapView;
	    private MapController mMapController;
	    /**
	     * Set to the most recently tapped shop marker by MyOverlay.onTap.
	     */
	    private OverlayItem mCurItem = null;
	    private Button button;
	    
	    private Bundle b;
		private ProgressDialog pd;
	    
	    private ArrayList<Map<String, String>> data = new ArrayList<Map<String, String>>();
	   
		private GroundOverlay mGroundOverlay;
		
	    private PopupOverlay pop;
	    private ArrayList<OverlayItem> mItems;
	    
	    private String districts;
	    
	    private MyOverlay mOverlay;

		private HairData dataC;
		private double addressX;
		private double addressY;
		private ImageButton back;

	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        //应用初始位置的经纬度
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        // The application context must be an mApplication, because it supplies both the cached
	        // location and the shared map manager.
	        mApplication appc=(mApplication) getApplicationContext();
	        // addressX holds latitude and addressY holds longitude, which is the order GeoPoint
	        // expects below.
	        addressX=appc.locData.latitude;
	        addressY=appc.locData.longitude;
	       
			// The map manager is shared through the application object, so it is created and
			// initialised only once for every screen that uses it.
			if(appc.mBMapManager == null){
				appc.mBMapManager = new BMapManager(getApplicationContext());
				 /**
				 * 如果BMapManager没有初始化则初始化BMapManager
				 */
				appc.mBMapManager.init(new mApplication.MyGeneralListener());
			}
			setContentView(R.layout.fragment_map);
			
		    // The layout is set before the map view is looked up; findViewById would return null
		    // otherwise.
		    dataC=(HairData) getIntent().getSerializableExtra("data");
			mMapView = (MapView) findViewById(R.id.category_bmapViewf);
	        mMapController = mMapView.getController();
	        // 得到mMapView的控制权,可以用它控制和驱动平移和缩放
	        mMapController.enableClick(true);
	        // The zoom is set before the centre, so the map opens on the device location at level
	        // 14.
	        mMapController.setZoom(14);
	        mMapView.setBuiltInZoomControls(true);
			// The user is only warned when location is off, and the map still opens on the cached
			// coordinates.
			if(!BaiDuUtil.isLocation(this)){
				
				Toast.makeText(this, getString(R.string.loction_not_open1), Toast.LENGTH_LONG).show();
			}
	        //创建panel
			initOverlay();
			// Degrees are scaled to integer micro-degrees, so 39.915 becomes 39915000.
			GeoPoint p = new GeoPoint((int)(addressX * 1E6), (int)(addressY * 1E6));
	        mMapController.setCenter(p);
	        if(pd!=null){
	        	pd.dismiss();
	        }
	        loadOverLay();

	    }
	   
		/**
		 * Adds the back handler, a compass-enabled overlay for the user's position, and the popup
		 * button together with its PopupOverlay that the marker tap handler reuses.
		 */
		private void initOverlay() {
			back=(ImageButton) findViewById(R.id.mapback);
			back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					back();
					
				}
			});

			// 当前位置图层
			LocationData locData = new LocationData();
			 locData.latitude = addressX;
		  	 locData.longitude = addressY;
		  	

			// The location overlay uses the custom subclass so that taps on it are reported as
			// handled.
			locationOverlay myLocationOverlay = new locationOverlay(mMapView);
			myLocationOverlay.setData(locData);
			mMapView.getOverlays().add(myLocationOverlay);
			myLocationOverlay.enableCompass();
			mMapView.refresh();

			// 用来显示弹出框
			button = new Button(this);
			button.setBackgroundResource(R.drawable.popup);

			// The popup button is sized to 80 percent of the display width.
			button.setWidth((int) (getWindowManager().getDefaultDisplay()
					.getWidth() * 0.8));
			
			PopupClickListener popListener = new PopupClickListener() {

				@Override
				public void onClickedPopup(int index) {
					
					
				}
			};
			
			// The PopupOverlay is stored in a field, because both onTap overloads in MyOverlay use
			// it to show or hide the popup.
			pop = new PopupOverlay(mMapView, popListener);
		}
		private void back() {
			finish();		
		}


	    /**
	     * 加载商家位置图层
	     */
	    protected void loadOverLay() {
	    	LogUtil.show("map", "执行到loadoverlay里面了");
	    	//商家图层
	    	mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.map_food), mMapView);

			// The shop's coordinates are parsed with Float.valueOf and scaled by 1E6; coordinateX
			// goes into the latitude slot, and a non-numeric value throws NumberFormatException.
			GeoPoint p = new GeoPoint((int) (Float.valueOf(dataC.getCoordinate().getCoordinateX()) * 1E6),
					(int) (Float.valueOf(dataC.getCoordinate().getCoordinateY()) * 1E6));
			OverlayItem item = new OverlayItem(p, titleToString(dataC.getName()), "");
			// A shop without a category id gets the generic marker, which avoids parsing a null id
			// in getDrawable.
			if(dataC.getCid()==null){
				//设置默认图片
				item.setMarker(getResources().getDrawable(R.drawable.map_all));
			}else{
				
				item.setMarker(getDrawable(dataC.getCid()));
				
			}
			mOverlay.addItem(item);
			mItems = new ArrayList<OverlayItem>();
			// mItems keeps its own list of the overlay's items, which here is only the one shop.
			mItems.addAll(mOverlay.getAllItem());
			mGroundOverlay = new GroundOverlay(mMapView);
			mMapView.getOverlays().add(mOverlay);
			mMapView.getOverlays().add(mGroundOverlay);
			mMapView.refresh();
		}
	    
	    /**
	     * Maps a numeric category id to its marker icon: 3 food, 4 music, 5 movie, 6 live, 7
	     * health, 10 tour, and any other number the generic icon.
	     */
	    private Drawable getDrawable(String cid){
	    	Resources resources=getResources();
	    	Drawable d;
	    	if(cid.equals(null)){
	    		resources.getDrawable(R.drawable.map_all);	
	    	}
	    	// The id must be a decimal integer, otherwise parseInt throws NumberFormatException.
	    	switch(Integer.parseInt(cid)){
	    	
	    	case 3:d=resources.getDrawable(R.drawable.map_food);break;
	    	case 4:d=resources.getDrawable(R.drawable.map_music);break;
	    	case 5:d=resources.getDrawable(R.drawable.map_movie);break;
	    	case 6:d=resources.getDrawable(R.drawable.map_live);break;
	    	case 7:d=resources.getDrawable(R.drawable.map_health_protection);break;
	    	case 10:d=resources.getDrawable(R.drawable.map_tour);break;
	    	default:d=resources.getDrawable(R.drawable.map_all);
	    	
	    	}
	    	return d;
	    	
	    }
	    /**
	     * 对获取的商家名称进行处理，把"#"替换为":"
	     */
		private String titleToString(String title) {
			// Every '#' becomes ':', so "Salon#East" is shown as "Salon:East".
			return title.contains("#") ? title.replace('#', ':') : title;
		}

		
	    /**
	     * Marker overlay for the shop: tapping the marker opens the popup, and tapping empty map
	     * closes it.
	     */
	    @SuppressLint("ResourceAsColor")
		public class MyOverlay extends ItemizedOverlay  {
	    	public MyOverlay(Drawable defaultMarker, MapView mapView) {
				super(defaultMarker, mapView);
				
			}
	    	Bundle b=new Bundle();
	    	@Override
	        public boolean onTap(int index) {
	            OverlayItem item = getItem(index);	            
	            mCurItem = item;
	            HairData dataC=NewHairMapActivity.this.dataC;
	            // The popup text is the marker title and the shop address on two lines.
	            button.setText(new StringBuilder(String.valueOf(getItem(index).getTitle())).append("\n").append(dataC.getAddress()).toString());
	            button.setTextColor(R.color.black);
	            b.putSerializable("SHOPDATA", dataC);
	            LogUtil.show("被点击的店名是==", dataC.getName());
	            button.setOnClickListener(new View.OnClickListener() {
	            	@Override
	            	public void onClick(View v) {
	            	}
	            });

	                // The popup is anchored at the marker's point with a vertical offset of 32.
	                pop.showPopup(NewHairMapActivity.this.button, item.getPoint(), 32);
	      
	            return true;
	        } 
	    	
	    	
	        /**
	         * Tapping elsewhere hides the popup and returns false, so the map view goes on
	         * handling the tap as usual.
	         */
	        public boolean onTap(GeoPoint pt, MapView mMapView){
	            if (NewHairMapActivity.this.pop != null){
	            	NewHairMapActivity.this.pop.hidePop();
	            	mMapView.removeView(NewHairMapActivity.this.button);
	            }       
	            return false;
	        }
	    }
	    
	    
	    public class locationOverlay extends MyLocationOverlay {

			public locationOverlay(MapView mapView) {
				super(mapView);
			}

			
			/**
			 * Returning true reports a tap on the user's location marker as handled, and nothing
			 * is shown for it.
			 */
			@Override
            protected boolean dispatchTap(){
            	return true;
            } 
		};
		
	    public void back(View v) {
		}
	    
	    /**
	     * Pause and resume are forwarded both to the analytics agent and to the map view, so the
	     * map stops rendering while the screen is hidden.
	     */
	    @Override
		public void onPause() {
			MobclickAgent.onPause(this);
			mMapView.onPause();
			super.onPause();
		}
	    
	    @Override
		public void onResume() {
			MobclickAgent.onResume(this);
			mMapView.onResume();
			super.onResume();
		}

		/**
		 * The map view is destroyed before the superclass call so that it releases its resources
		 * together with the activity.
		 */
		@Override
		public void onDestroy() {
			mMapView.destroy();
			super.onDestroy();
		}
}
