/*
 * Lets the user pick a hair shop of a flagship brand, either from a distance-sorted list or on a
 * map, and returns the chosen shop to the caller. onCreate reads the intent extras into fields,
 * several of them static and so shared across instances. Its setContentView call goes through the
 * base class, which adds both fragments to one container and shows the district list. getFlagShip
 * then loads the shops, collects their distinct district names into aPoints and hands the sorted
 * list to the fragment of the current tag through its registered callback. The tab bar toggles
 * between the two fragments, and the district tab opens a dialog that filters the shops by
 * district.
 */
package com.quanetix.ding.activity.hairflagship;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.SelectDialog;
import com.quanetix.ding.activity.hairflagship.beans.CommentBeans;
import com.quanetix.ding.activity.hairflagship.beans.HairData;
import com.quanetix.ding.activity.hairflagship.fragment.HairDisTrictFragment;
import com.quanetix.ding.activity.hairflagship.fragment.HairMapFragment;
import com.quanetix.ding.beans.Coordinate;
import com.quanetix.ding.request.HttpRequestCallBack;
import com.quanetix.ding.request.Request;
import com.quanetix.myutil.AfinalUtil;
import com.quanetix.myutil.ApiUtil;
import com.quanetix.myutil.mapbaidu.BaiDuUtil;
import com.quanetix.util.LogUtil;
import com.quanetix.util.Tools;
import com.quanetix.util.UsrMod;
import com.quanetix.util.mApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseHairShopActivity extends BaseHairfragment implements
		View.OnClickListener, HairDisTrictFragment.OnArticleSelectedListner {

	private static final String TAG_DISTRICT = "TAG_DISTRICT";
	private static final String TAG_MAP = "TAG_MAP";
	/**
	 * Tag of the fragment that currently receives data. The map tab switches it.
	 */
	private String mTag = TAG_DISTRICT;
	private LinearLayout mLl_district, mLl_map;
	private TextView mTv_district, mTv_map;
	private ImageView mIv_map;
	private SelectDialog mDialog;
	private Display currDisplay;
	/**
	 * These fields are static, so they outlive this activity and are read or overwritten by later
	 * instances. Each onCreate resets all of them except mr from the intent, to null when an extra
	 * is missing.
	 */
	public static String RECHOOSE = null;
	public static String orderNumber;
	public static String mr = "";
	public static String name = "";
	public String ppid;
	private View loadingView;

	/**
	 * This district list is static, so it lives across instances of the activity. getFlagShip fills
	 * it anew with the districts of this flagship's shops.
	 */
	protected static ArrayList<Map<String, String>> aPoints = new ArrayList<Map<String, String>>();
	
	private List<HairData> mList = new ArrayList<HairData>();
	/**
	 * This default is replaced in onCreate, with null if the intent has no fsid extra.
	 */
	private String mFsid = "1";
	/**
	 * True while the map is showing. Each click on the map tab flips it.
	 */
	private boolean mFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Through the base class this runs setFragmentView, so the fragments and tab views exist
		// before getFlagShip is called.
		setContentView(R.layout.activity_choose);
		BaiDuUtil.Location(getApplicationContext(), mApplication.mLocClient);

		Intent intent = getIntent();
		mFsid = intent.getStringExtra("fsid");
		orderNumber = intent.getStringExtra("orderNumber");
		ppid = intent.getStringExtra("ppid");
		name = intent.getStringExtra("name");
		RECHOOSE = intent.getStringExtra("rechoose");
		// a review's re-choice of shop sends no mode: the booking's stays
		if (intent.hasExtra("mr")) {
			mr = intent.getStringExtra("mr");
		}
		showLoadingDialog("正在加载数据......");
		new Thread(new Runnable() {

			@Override
			public void run() {
			}
		}).start();

		getFlagShip();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void setFragmentView() {
		addFragmentView();

		initTabListener();

	}

	private void initTabListener() {
		mLl_district = (LinearLayout) findViewById(R.id.ll_district);
		mLl_map = (LinearLayout) findViewById(R.id.ll_map_modle);
		mTv_district = (TextView) findViewById(R.id.tv_district);
		mTv_map = (TextView) findViewById(R.id.tv_map_modle);
		mIv_map = (ImageView) findViewById(R.id.iv_map_icon);
		findViewById(R.id.category_btn_left).setOnClickListener(this);

		mLl_district.setOnClickListener(this);
		mLl_map.setOnClickListener(this);
		// The district fragment is shown whatever mTag holds, while the tab label and icon follow
		// mTag.
		showCurrentFragmentByTag(TAG_DISTRICT);
		if (TAG_DISTRICT.equals(mTag)) {
			seturrentFragmentByTag(TAG_DISTRICT);
			mTv_map.setText("地图模式");
			mIv_map.setImageResource(R.drawable.map_icon);
		} else if (TAG_MAP.equals(mTag)) {
			seturrentFragmentByTag(TAG_MAP);
			mTv_map.setText("列表显示");
			mIv_map.setImageResource(R.drawable.list_icon);

		}
	}

	/**
	 * Resets both tab text colours to the plain one and gives the district tab the chosen
	 * background in every case. Only the district tag also highlights the district text; the map
	 * tag adds nothing.
	 */
	private void seturrentFragmentByTag(String tagDistrict) {
		mLl_district.setBackgroundResource(R.color.district_title_choose);
		mLl_map.setBackgroundResource(R.color.district_title);

		mTv_district.setTextColor(getResources().getColor(
				R.color.district_title_word));
		mTv_map.setTextColor(getResources().getColor(
				R.color.district_title_word));

		if (TAG_DISTRICT.equals(tagDistrict)) {
			mLl_district.setBackgroundResource(R.color.district_title_choose);
			mTv_district.setTextColor(getResources().getColor(
					R.color.district_title_word_choose));
		} else if (TAG_MAP.equals(tagDistrict)) {

		}
	}

	/**
	 * Both fragments go into one container within the single base transaction. Each is registered
	 * as its own callback, so mMap can feed either the list or the map.
	 */
	private void addFragmentView() {

		HairDisTrictFragment df = new HairDisTrictFragment();
		addFragmentView(R.id.fl_container, df, TAG_DISTRICT, df);

		HairMapFragment mf = new HairMapFragment();
		addFragmentView(R.id.fl_container, mf, TAG_MAP, mf);
		commit();
	}

	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.category_btn_left:
			mApplication.store_postion = -1;
			onBackPressed();
			break;
		case R.id.ll_district:

			seturrentFragmentByTag("TAG_DISTRICT");

			// 区域选择对话框begin
			currDisplay = getWindowManager().getDefaultDisplay();

			if (aPoints == null) {
				aPoints = new ArrayList();
			}
			// The dialog lists aPoints. A chosen row's name filters mList, and the result goes to
			// the fragment of mTag, so picking a district while the map is showing feeds the map.
			mDialog = new SelectDialog(this, R.style.DialogStyle,
					getWindowManager(), aPoints, null, 94, "area", true

			) {
				@Override
				public void setSelectDialogClickListener(AdapterView<?> parent,
						View view, int position, long id) {

					super.setSelectDialogClickListener(parent, view, position,
							id);

					mMap.get(mTag).callBack(
							getListWithDistrict(mList, aPoints.get(position)
									.get("name")));
				}

			};
			mDialog.setCanceledOnTouchOutside(true); // 外部点击取消
			mDialog.show();

			WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
			Display currDisplay = getWindowManager().getDefaultDisplay();
			int displayWidth = currDisplay.getWidth();
			int dialogWidth = displayWidth;
			// The dialog takes half the screen width; for example, a display 1080 pixels wide
			// gives 540.
			params.width = dialogWidth / 2;

			mDialog.getWindow().setAttributes(params);
			// 区域选择对话框end

			break;

		case R.id.ll_map_modle:

			// mFlag true means the map is showing. This branch switches back to the list, feeds it
			// all shops sorted by distance and clears the flag.
			if (mFlag) {
				seturrentFragmentByTag("TAG_MAP");

				showCurrentFragmentByTag("TAG_DISTRICT");

				mTv_map.setText("地图模式");
				mTag = TAG_DISTRICT;
				mIv_map.setImageResource(R.drawable.map_icon);
				
				mMap.get(TAG_DISTRICT).callBack(getListWithDistance(mList));
				
				mFlag = false;
				
			} else {

				// Otherwise show the map and send it the same full distance-sorted list.
				seturrentFragmentByTag("TAG_MAP");
				showCurrentFragmentByTag("TAG_MAP");

				mTv_map.setText("列表显示");
				mTag = TAG_MAP;
				mIv_map.setImageResource(R.drawable.list_icon);
				
				mMap.get(TAG_MAP).callBack(getListWithDistance(mList));
				mFlag = true;

			}

			break;

		default:
			break;
		}
	}


	/**
	 * 美发店数据请求
	 */
	public void getFlagShip() {

		RequestParams params = new RequestParams();
		// name and ppid come from the intent and uid from UsrMod; all three are sent as query
		// parameters.
		params.addQueryStringParameter("name", name);
		UsrMod obj = new UsrMod(this);
		params.addQueryStringParameter("uid", obj.uid);
		params.addQueryStringParameter("ppid", ppid);
		String url = ApiUtil.FLAGSHIP_HAIR_SHOPS;
		System.out.println("准备请求数据");
		Request request = new Request();
		request.requestGet(url, params, new HttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				try {

					JSONObject json = new JSONObject(result);
					int status = json.getInt("status");
					// Any status other than 1, a parse error or a failed request only hides the
					// overlay and leaves the fragments without data.
					if (1 == status) {
						JSONArray jsonArray = json.getJSONArray("data");
						Gson gson = new Gson();
						mList = gson.fromJson(jsonArray.toString(),
								new TypeToken<List<HairData>>() {
								}.getType());
						// This log is skipped if the server returns an empty data array.
						if (!mList.isEmpty()) {
							System.out.println("获得的第一个纬度值是"
									+ mList.get(0).getCoordinate().getCoordinateX());
						}
						
						List<Map<String, String>> bPoints = new ArrayList<Map<String, String>>();
						Map<String, String> map=null;
						//将实体中的数据传入一个map中
						for (int i = 0; i < mList.size(); i++) {
							 map = new HashMap<String, String>();
							 map.put("name", mList.get(i).getDistrict());
							 bPoints.add(map);
						}
						
						// The static list object is cleared and refilled rather than replaced, so
						// the same object is kept.
						aPoints.clear();
						//比较两个list中的name的值，将不同添加
						for(int index=0;index<bPoints.size();index++){
							// HashMap equality compares entries, so a district that is already
							// present is skipped. For example, shops in A, B and A give aPoints A
							// then B, in first-seen order.
							if(!aPoints.contains(bPoints.get(index))){
								Map<String,String> bmap=new HashMap<String, String>();
								bmap.put("name", bPoints.get(index).get("name"));
								aPoints.add(bmap);
							}
						}

						// mTag selects the fragment that is showing, so the data reaches the
						// visible view.
						mMap.get(mTag).callBack(getListWithDistance(mList));

						closeLoadingDialog();
					} else {
						closeLoadingDialog();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					closeLoadingDialog();
				}
			}

			@Override
			public void onFail(String info) {
				closeLoadingDialog();
			}
		});

	}

	/**
	 * 从网络获取区域
	 */
	private void LoadAreaGoods() {
		ArrayList<Map<String, String>> list2 = new ArrayList<Map<String, String>>();
		HashMap<String, String> map1;
		ArrayList<CommentBeans> list = null;

		String urls = ApiUtil.api_getDistrict;
		Map<String, String> params = new HashMap<String, String>();
		params.put("city", "440300");
		String saveBack;
		SharedPreferences sp;
		sp = getSharedPreferences("com.quanetix.ding", Context.MODE_PRIVATE);

		try {
			// 将url和post请求的数据传给Tools类，进行访问并返回数据
			saveBack = Tools.sendGetRequest(urls, params, "POST");
			if (saveBack != null) {
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("AreaSaveBack", saveBack);
				edit.commit();
			} else {
				saveBack = sp.getString("AreaSaveBack", null);
			}
		} catch (Exception e1) {
			saveBack = sp.getString("AreaSaveBack", null);
		}
		try {
			// 将返回的json串转化为jsonobject对象
			JSONObject jsonObjct = new JSONObject(saveBack);
			// 获取存有区域信息的array
			String dataStr = jsonObjct.getString("data");

			JSONArray data = new JSONArray(dataStr);

			list = new ArrayList<CommentBeans>();

			Gson gson = new Gson();

			list = gson.fromJson(data.toString(),
					new TypeToken<List<CommentBeans>>() {
					}.getType());
			// 一共有多少个区域
			int dataLength = data.length();
			for (int i = 0; i < dataLength; i++) {
				map1 = new HashMap<String, String>();
				JSONObject jsonObject = (JSONObject) data.get(i);
				// Entries without a name are skipped. When name is present, code and spell are
				// also required: a missing one throws, and the whole list is abandoned.
				if (jsonObject.has("name")) {
					map1.put("name", jsonObject.getString("name"));
					map1.put("code", jsonObject.getString("code"));
					map1.put("spell", jsonObject.getString("spell"));
					list2.add(map1);
				}
			}
			aPoints = list2;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	};

	/**
	 * 显示对话框
	 * 
	 * @param msg
	 */
	public void showLoadingDialog(String msg) {
		if (loadingView == null) {
			loadingView = View.inflate(this, R.layout.loading_view, null);
			((ViewGroup) getWindow().getDecorView()).addView(loadingView);
		}

		TextView msgShow = (TextView) loadingView.findViewById(R.id.msg);
		msgShow.setText(msg);
		loadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * 结束对话框显示
	 */
	public void closeLoadingDialog() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}

	/*
	 * 通过距离从近到远排序 列表
	 */
	public static List<HairData> getListWithDistance(List<HairData> listD) {
		List<HairData> listData = new ArrayList<HairData>();
		// 未定位到数据先放在这里，再放在末尾
		List<HairData> listData1 = new ArrayList<HairData>();
		// 距离做为键，实体做为值
		Map<Double, HairData> map = new HashMap<Double, HairData>();
		LogUtil.show("SearchResultActivity", "传进来的数据长度是==" + listD.size());
		for (HairData data : listD) {
			Coordinate d = data.getCoordinate();
			LogUtil.show("SearchResultActivity", "X=" + d.getCoordinateX()
					+ "____" + "Y=" + d.getCoordinateY());
			// 过滤掉坐标为空的数据
			if (!TextUtils.isEmpty(d.getCoordinateX()) && !TextUtils.isEmpty(d.getCoordinateY())) {
				// 两点间距离从近到远排序
				double X = Double.parseDouble(d.getCoordinateX()); // lat
				double Y = Double.parseDouble(d.getCoordinateY());// long

				// Distance from the stored current latitude and longitude to the shop's X and Y.
				double dis = AfinalUtil.getDistanceFromX2Y(
						mApplication.locData.latitude,
						mApplication.locData.longitude, X, Y);

				// The distance is the map key: a shop at the same distance as one before it (one
				// mall) takes the next key up, so both are kept, in their order.
				while (map.containsKey(dis)) {
					dis = Math.nextUp(dis);
				}
				map.put(dis, data);
			} else {

				listData1.add(data);
			}
		}

		/* 从近到远排序 */
		Set<Double> keys = map.keySet();
		List<Double> ld = new ArrayList<Double>();
		Iterator<Double> it = keys.iterator();
		while (it.hasNext()) {
			ld.add(it.next());
		}
		// HashMap iteration has no order, so the keys are sorted ascending to put the nearest shop
		// first.
		Collections.sort(ld);
		for (Double d : ld) {

			listData.add(map.get(d));

		}

		for (HairData d : listData1) {
			listData.add(d);
		}

		return listData;
	}

	/*
	 * 获取全部区域并过滤重复项
	 */
	public static ArrayList<Map<String, String>> getDistrictList(
			List<HairData> listD) {
		Map<String, Map<String, String>> map = new HashMap<String, Map<String, String>>();
		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();

		List<String> listDistrict = new ArrayList<String>();
		for (HairData data : listD) {
			// Districts are collected once each, so repeated districts produce a single entry.
			if (!listDistrict.contains(data.getDistrict())) {
				listDistrict.add(data.getDistrict());
			}
		}
		for (String key : listDistrict) {

			if (!map.containsKey(key)) {
				// The loop scans all of aPoints, so when two entries share a name the later one is
				// kept.
				for (Map<String, String> m : aPoints) {
					if (key.equals(m.get("name"))) {
						map.put(key, m);
					}
				}
			}

		}

		Set<String> keys = map.keySet();
		Iterator<String> it = keys.iterator();
		while (it.hasNext()) {
			list.add(map.get(it.next()));
		}

		return list;
	}

	/*
	 * 过滤出同一区域的商家信息
	 */
	public static List<HairData> getListWithDistrict(List<HairData> listD,
			String district) {
		List<HairData> list = new ArrayList<HairData>();
		if (!TextUtils.isEmpty(district)) {
			for (HairData data : listD) {
				if (district.equals(data.getDistrict())) {
					list.add(data);
				}

			}
		}
		return list;
	}

	/*
	 * 接口调用传递数据
	 * 
	 * @see
	 * com.quanetix.ding.activity.hairflagship.fragment.HairDisTrictFragment.
	 * OnArticleSelectedListner#onArticleSelectedLisentner(String, String)
	 */
	public void onArticleSelectedLisentner(String which, String csid) {
		// 已确定店铺
		Intent in = new Intent();
		// The chosen shop and its csid go back to the caller with RESULT_OK. The static RECHOOSE
		// is cleared so that a later instance does not start with it.
		in.putExtra("shop", which);
		in.putExtra("csid", csid);
		setResult(RESULT_OK, in);
		RECHOOSE = null;
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This runs for every key, not only back, before the default handling.
		mApplication.store_postion = -1;
		return super.onKeyDown(keyCode, event);
	}
}
