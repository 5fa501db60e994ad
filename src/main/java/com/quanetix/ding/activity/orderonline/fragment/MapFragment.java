/*
 * Shows shops on a Baidu map inside a fragment. onCreateView centres the map on the location
 * stored in mApplication.locData and adds a my-location marker. The list later passed to callBack
 * becomes one marker per shop. callBack only stores the list and posts message 0, so the redraw in
 * loadOverLay runs on the Handler's thread. Marker i always stands for dataC.get(i), because
 * markers are added in list order, and tap handling relies on that to find the shop. Tapping a
 * marker shows a popup button that opens OrderOnlineActivity for that shop, and tapping the bare
 * map hides it.
 */
package com.quanetix.ding.activity.orderonline.fragment;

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

/**
 * 地图类
 */
public class MapFragment extends Fragment implements FragmentCallBack{


    private MapView mMapView;
    private MapController mMapController;
    private Context context;
    private double addressX;
    private double addressY;
    private ArrayList<Map<String, String>> data = new ArrayList<Map<String, String>>();
    private MyOverlay mOverlay;
    private OverlayItem mCurItem = null;
    private ProgressDialog pd;
    private List<OnlineOrderData> dataC;
    private ArrayList<OverlayItem> mItems;
    private GroundOverlay mGroundOverlay;
    /**
     * Last non-null value passed to districtCallBack; message 6 reads it.
     */
    private String districts;
    /**
     * Popup shown over a tapped marker; every initOverlay call rebuilds it, so it always wraps the
     * current button.
     */
    private PopupOverlay pop;
    private Button button;
    private View mView;
    private Bundle b;


    /**
     * Runs map redraws on the thread whose Looper created it. Message 0 comes from callBack and
     * needs dataC set first, since it reads dataC.size().
     */
    private Handler handle = new Handler() {


        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 0:
                    LogUtil.show("datac.length", String.valueOf(dataC.size()));
                    loadOverLay();
                    break;
                case 6:
                    LogUtil.show("地图模式区域被点击", "下拉列表被点击了~~~！");
                    List<OnlineOrderData> dataB = new ArrayList<OnlineOrderData>();
                    for(int i=0;i<dataC.size();i++){
                        if(dataC.get(i).getDistrict().equals(districts)){

                            dataB.add(dataC.get(i));
                        }
                    }
                    // Markers are rebuilt only if loadOverLay has already run once and left
                    // mOverlay non-null.
                    if (mOverlay != null) {
                        mMapView.removeAllViews();
                        loadOverLay();
                    }
                    break;
            }
        }
    };


    public MapFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The host activity is the context for the dialog, toasts, button and intents for the rest
        // of the fragment's life.
        context = this.getActivity();


        // The Baidu map manager is kept on the application object. It is created and initialised
        // only when nothing earlier has done so, and this happens before the layout holding the
        // MapView is inflated.
        mApplication app = (mApplication) context.getApplicationContext();
        addressX = mApplication.locData.latitude;
        addressY = mApplication.locData.longitude;
        if (app.mBMapManager == null) {
            app.mBMapManager = new BMapManager(context.getApplicationContext());
            app.mBMapManager.init(new mApplication.MyGeneralListener());
        }
        mView = View.inflate(getActivity(), R.layout.fragment_map, null);

        pd = ProgressDialog.show(context, "提示", "正在加载...");
        mMapView = (MapView) mView.findViewById(R.id.category_bmapViewf);
        mMapController = mMapView.getController();
        mMapController.enableClick(true);
        mMapController.setZoom(10);
        mMapView.setBuiltInZoomControls(true);
        // When location is off the user gets a toast, but the map is still centred on the stored
        // location.
        if (!BaiDuUtil.isLocation(context)) {
            Toast.makeText(context, getString(R.string.loction_not_open1), Toast.LENGTH_LONG).show();
        }
        initOverlay();
        // Degrees become integer micro-degrees for GeoPoint: a latitude of 39.915 gives 39915000,
        // and the cast truncates toward zero.
        GeoPoint p = new GeoPoint((int) (addressX * 1e6),
                (int) (addressY * 1e6));
        mMapController.setCenter(p);

        if (pd != null) {
            pd.dismiss();
        }

        return mView;
    }

    /**
     * Adds the my-location marker from addressX/addressY, then builds a new popup button and
     * PopupOverlay. loadOverLay calls this again after clearing every overlay, which is how the
     * location marker survives a redraw.
     */
    private void initOverlay( ) {

        LocationData locData = new LocationData();
        locData.latitude = addressX;
        locData.longitude = addressY;
        //现在的位置
        locationOverlay myLocationOverlay = new locationOverlay(mMapView);
        myLocationOverlay.setData(locData);
        mMapView.getOverlays().add(myLocationOverlay);
        myLocationOverlay.enableCompass();
        mMapView.refresh();

        button = new Button(context);
        button.setBackgroundResource(R.drawable.popup);
        // The popup button is 80% of the display width, e.g. 864 px on a 1080 px screen.
        button.setWidth((int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.8));
        PopupClickListener popListener = new PopupClickListener() {
            @Override
            public void onClickedPopup(int index) {
                Intent in = new Intent(context, OrderOnlineActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("SHOPDATA", dataC.get(index));
                in.putExtras(b);
                startActivity(in);
            }
        };
        pop = new PopupOverlay(mMapView, popListener);
    }

    /**
     * An empty list leaves dataC and the map untouched. A non-empty list replaces dataC by
     * reference and queues message 0. A null list throws at list.size().
     */
    @Override
    public void callBack(List<OnlineOrderData> list) {
        LogUtil.show("map", "asdasda");
        if (list.size() != 0) {
            LogUtil.show("map", "回调里面有数据了");
            dataC = list;
            handle.sendEmptyMessage(0);
        }
        for (OnlineOrderData oo : list) {
            LogUtil.show("Fragment", "________" + oo.getName());
        }

    }

    /**
     * A null value is ignored, so districts keeps its previous value.
     */
    @Override
    public void districtCallBack(String str) {
        LogUtil.show("discricts=====", str);
        if (str != null) {
            districts = str;
        }
    }


    public void back(View view) {

    }

    /**
     * Rebuilds every shop marker from dataC. Each coordinate string is parsed as a float, with
     * CoordinateX as latitude and CoordinateY as longitude, then scaled to micro-degrees. For
     * example, "31.2304" becomes about 31230400, give or take float rounding.
     */
    protected void loadOverLay() {
        LogUtil.show("map", "执行到loadoverlay里面了");
        mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.map_food), mMapView);
        for (int i = 0; i < dataC.size(); i++) {

            GeoPoint p = new GeoPoint(
                    (int) (Float.valueOf(dataC.get(i).getCoordinate().getCoordinateX()) * 1e6),
                    (int) (Float.valueOf(dataC.get(i).getCoordinate().getCoordinateY()) * 1e6));
            OverlayItem item = new OverlayItem(p, titleToString(dataC.get(i).getName()), "");

            // The marker icon comes from the shop's cid through getDrawable, and the title passes
            // through titleToString.
            item.setMarker(getDrawable(dataC.get(i).getCid()));

            mOverlay.addItem(item);
        }

        mItems = new ArrayList<OverlayItem>();
        mItems.addAll(mOverlay.getAllItem());
        mGroundOverlay = new GroundOverlay(mMapView);
        // Clearing removes every overlay, including the location marker. initOverlay must
        // therefore run before the shop and ground overlays are added back, and refresh then
        // redraws the map.
        mMapView.getOverlays().clear();
        initOverlay();
        mMapView.getOverlays().add(mOverlay);
        mMapView.getOverlays().add(mGroundOverlay);
        mMapView.refresh();

    }

    /**
     * Shop markers. The tap index equals the dataC index because loadOverLay adds items in list
     * order.
     */
    public class MyOverlay extends ItemizedOverlay {
        /**
         * Reused across taps: each tap overwrites SHOPDATA, so the click listener always sends the
         * most recently tapped shop.
         */
        Bundle b = new Bundle();

        public MyOverlay(Drawable defaultMarker, MapView mapView) {
            super(defaultMarker, mapView);
        }

        @Override
        public boolean onTap(int index) {
            OverlayItem item = getItem(index);
            mCurItem = item;
            OnlineOrderData onlineOrderData = dataC.get(index);
            // The popup text is the marker title, a newline, then the shop address.
            button.setText(getItem(index).getTitle() + "\n" + onlineOrderData.getAddress());
            b.putSerializable("SHOPDATA", onlineOrderData);
            LogUtil.show("被点击的店名是==", onlineOrderData.getName());

            button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    Intent in = new Intent(context, OrderOnlineActivity.class);
                    in.putExtras(b);
                    startActivity(in);
                }
            });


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

        /**
         * Returning true reports taps on the location marker as handled.
         */
        @Override
        protected boolean dispatchTap() {
            return true;
        }

    }

    /**
     * Releases the map view when the fragment's view is torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMapView.destroy();
    }

    /**
     * Maps a numeric category id string to a marker icon: "3" food, "4" music, "5" movie, "6"
     * live, "7" health protection and "10" tour. Anything else, e.g. "8", gets the generic icon. A
     * non-numeric string makes Integer.parseInt throw NumberFormatException.
     */
    private Drawable getDrawable(String str) {
        Drawable d;
        switch (Integer.parseInt(str)) {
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
     * Replaces every '#' with ':', so "Shop#2" becomes "Shop:2". Strings without '#' come back
     * unchanged.
     */
    private String titleToString(String str) {
        if (str.contains("#")) {
            return str.replace('#', ':');
        }
        return str;
    }


    /**
     * Pausing is forwarded to MobclickAgent and to the map view before the superclass; onResume
     * mirrors this.
     */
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
