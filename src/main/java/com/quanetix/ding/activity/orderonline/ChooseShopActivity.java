/*
 * Lets the user pick one of a brand's shops, either from a district-filtered list or on a map.
 * onCreate starts location, reads fsid, orderNumber and ppid from the intent, loads the city's
 * districts into the static aPoints on a worker thread, and requests the brand's shops into mList.
 * Shop lists go through callBack to whichever fragment is registered under mTag, mostly sorted by
 * distance from mApplication.locData. The district tab opens a dialog of districts that both have
 * shops and appear in aPoints, and the map tab flips between the map and list fragments, tracked
 * by mFlag and mTag.
 */
package com.quanetix.ding.activity.orderonline;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.BaseFramgmentActivity;
import com.quanetix.ding.activity.SelectDialog;
import com.quanetix.ding.activity.orderonline.fragment.DistrictFragment;
import com.quanetix.ding.activity.orderonline.fragment.MapFragment;
import com.quanetix.ding.beans.Coordinate;
import com.quanetix.ding.beans.OnlineOrderData;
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
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseShopActivity extends BaseFramgmentActivity implements
		View.OnClickListener {
	private final static String TAG_DISTRICT = "TAG_DISTRICT";
	private final static String TAG_MAP = "TAG_MAP";
	private LinearLayout mLl_district;
	private LinearLayout mLl_map;
	private TextView mTv_district;
	private TextView mTv_map;
	private SelectDialog mDialog;
	/**
	 * Written both by the worker thread in LoadAreaGoods and by the district click. After the
	 * first district click it holds only districts that have shops, not the full city list.
	 */
	protected static ArrayList<Map<String, String>> aPoints = new ArrayList<Map<String, String>>();
	private String mTag = TAG_DISTRICT;
	private ImageView mIv_map;
	private List<OnlineOrderData> mList = new ArrayList<OnlineOrderData>();
	private View loadingView;
	private String mFsid = "1";
	private Display currDisplay;
	/**
	 * True while the map fragment is showing; each press of the map tab flips it.
	 */
	private boolean mFlag = false;
	public static String orderNumber;
	public String ppid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose);
		// 百度定位
		BaiDuUtil.Location(getApplicationContext(), mApplication.mLocClient);
		// 获取 跳转过来的 平台品牌id
		Intent intent = getIntent();
		mFsid = intent.getStringExtra("fsid");
		orderNumber = intent.getStringExtra("orderNumber");
		ppid = intent.getStringExtra("ppid");
		// 子线程获取 地区数据
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread because Tools.sendGetRequest hands back the response
				// string directly.
				LoadAreaGoods();
			}
		}).start();
		// 主线程 请求网路 获取店铺信息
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

	@Override
	public void setFragmentView() {
		// Fragments must be registered before the tab setup, which shows one by tag and fires a
		// district click that calls the registered callbacks.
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
		showCurrentFragmentByTag(TAG_DISTRICT);
		// 默认地区选择
		mLl_district.performClick();
		// mTag is still TAG_DISTRICT here, so this branch sets the map button up for switching to
		// map mode.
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
	 * 根据当前tag设置背景等
	 * 
	 * @param tag
	 */
	private void seturrentFragmentByTag(String tag) {
		// Both tabs get their plain text colour first, so only the district tab ends up with the
		// chosen text colour.
		mLl_district.setBackgroundResource(R.color.district_title_choose);
		mLl_map.setBackgroundResource(R.color.district_title);
		mTv_district.setTextColor(getResources().getColor(
				R.color.district_title_word));
		mTv_map.setTextColor(getResources().getColor(
				R.color.district_title_word));
		if (TAG_DISTRICT.equals(tag)) {
			mLl_district.setBackgroundResource(R.color.district_title_choose);
			mTv_district.setTextColor(getResources().getColor(
					R.color.district_title_word_choose));
		} else if (TAG_MAP.equals(tag)) {
		}
	}

	/**
	 * 把Fragment放入栈中
	 */

	private void addFragmentView() {
		DistrictFragment df = new DistrictFragment();
		addFragmentView(R.id.fl_container, df, TAG_DISTRICT, df);
		MapFragment mf = new MapFragment();
		addFragmentView(R.id.fl_container, mf, TAG_MAP, mf);
		commit();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.category_btn_left:
			onBackPressed();
			break;
		case R.id.ll_district:
			seturrentFragmentByTag(TAG_DISTRICT);

			currDisplay = getWindowManager().getDefaultDisplay();
			if (aPoints == null) {
				aPoints = new ArrayList<Map<String, String>>();
			}

			// The dialog is built from this same list, so a picked position indexes straight back
			// into aPoints for the district name.
			aPoints = getDistrictList(mList);
			mDialog = new SelectDialog(this, R.style.DialogStyle,
					getWindowManager(), aPoints, null, 94, "area", true) {
				@Override
				public void setSelectDialogClickListener(AdapterView<?> parent,
						View view, int position, long id) {
					super.setSelectDialogClickListener(parent, view, position,
							id);
					// The chosen district's shops keep mList's server order; they are not sorted
					// by distance as on the other paths.
					mMap.get(mTag)
							.callBack(
									getListWithDistrict(mList, aPoints.get(
											position).get("name")));
				}
			};

			mDialog.setCanceledOnTouchOutside(true);
			mDialog.show();
			WindowManager.LayoutParams params = mDialog.getWindow()
					.getAttributes();
			Display currDisplay = this.getWindowManager().getDefaultDisplay();
			// The dialog takes half the screen width; for example, a 1080 px display gives 540 px.
			int dialogWidth = currDisplay.getWidth();
			params.width = dialogWidth / 2;
			mDialog.getWindow().setAttributes(params);
			break;
		case R.id.ll_map_modle:
			// Leaving the map shows the district list, and entering it shows the map. Either way
			// the receiving fragment gets all shops sorted by distance, not a district subset.
			if (mFlag) {
				seturrentFragmentByTag(TAG_MAP);
				showCurrentFragmentByTag(TAG_DISTRICT);
				mTv_map.setText("地图模式");
				mTag = TAG_DISTRICT;
				mIv_map.setImageResource(R.drawable.map_icon);
				mMap.get(TAG_DISTRICT).callBack(
						getListWithDistance(mList));
				mFlag = false;
			} else {
				seturrentFragmentByTag(TAG_MAP);
				showCurrentFragmentByTag(TAG_MAP);
				mTv_map.setText("列表显示");
				mTag = TAG_MAP;
				mIv_map.setImageResource(R.drawable.list_icon);
				mMap.get(TAG_MAP).callBack(
						getListWithDistance(mList));
				mFlag = true;
			}
			break;
		default:
			break;

		}
	}

	/**
	 * 获取该品牌下的店铺信息
	 */
	public void getFlagShip() {
		// The overlay is closed after a status of 1 is handled, after any other status, on a
		// JSONException and in onFail.
		showLoadingDialog("正在加载数据......");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("fsid", mFsid);
		UsrMod u = new UsrMod(ChooseShopActivity.this);
		params.addQueryStringParameter("uid", u.uid);
        params.addQueryStringParameter("ppid", ppid);
		String url = ApiUtil.GET_ONLINE_ORDER_SHOP;
		Request request = new Request();
		request.requestGet(url, params, new HttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject json = new JSONObject(result);
					System.out.println("result-----------" + result);
					// Only status 1 counts as success. mList then holds the shops in server order,
					// and the fragment under mTag gets a distance-sorted copy.
					if (1 == json.getInt("status")) {
						JSONArray jsonArray = json.getJSONArray("data");
						Gson gson = new Gson();
						mList = gson.fromJson(jsonArray.toString(),
								new TypeToken<List<OnlineOrderData>>() {
								}.getType());
						List list = mList;
						mMap.get(mTag).callBack(getListWithDistance(mList));
						closeLoadingDialog();
					} else {
						closeLoadingDialog();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					closeLoadingDialog();
				}

			};

			@Override
			public void onFail(String info) {
				closeLoadingDialog();
			}
		});
	}

	/**
	 * 获取地区信息
	 */

	private void LoadAreaGoods() {
		ArrayList<Map<String, String>> list2 = new ArrayList<Map<String, String>>();
		String urls = ApiUtil.api_getDistrict;
		Map<String, String> params = new HashMap<String, String>();
		params.put("city", "440300");

		String stringresult = null;
		String saveBack = null;

		// 得到SharedPreferences对象
		SharedPreferences sp = getSharedPreferences("com.quanetix.ding", 0);
		try {
			// A non-null response is saved under "AreaSaveBack" before use. A null response or any
			// exception falls back to the last saved copy, which is null if none was ever saved.
			stringresult = Tools.sendGetRequest(urls, params, "POST");
			if (stringresult != null) {
				// 通过SharedPreferences的edit操作保存数据
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("AreaSaveBack", stringresult);
				// 不要忘记commit操作,否则不会改变值
				edit.commit();
				saveBack = stringresult;
			} else {// 如果获取不到最新的,则使用以前保存过的
				saveBack = sp.getString("AreaSaveBack", null);
			}
		} catch (Exception e1) {
			saveBack = sp.getString("AreaSaveBack", null);
		}
		try {
			// Any parse error, including the case of no response and no saved copy, lands in the
			// catch below. aPoints is then left as it was, since it is assigned only after the
			// whole loop finishes.
			JSONObject jsonObjct = new JSONObject(saveBack);
			JSONArray data;
			String str;
			str = jsonObjct.getString("data");
			data = new JSONArray(str);
			int dataLength = data.length();
			for (int i = 0; i < dataLength; i++) {
				HashMap<String, String> map1 = new HashMap<String, String>();
				JSONObject jsonObject = (JSONObject) data.get(i);
				// Entries without "name" are skipped. An entry that has "name" but lacks "code" or
				// "spell" makes getString throw, which discards the whole list.
				if (jsonObject.has("name")) {
					map1.put("name", jsonObject.getString("name"));
					map1.put("code", jsonObject.getString("code"));
					map1.put("spell", jsonObject.getString("spell"));

					list2.add(map1);
				}
			}
			aPoints = list2;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 显示加载动画
	 */
	public void showLoadingDialog(String msg) {
		// The overlay is inflated and added to the decor view once; later calls only change its
		// text and show it again.
		if (loadingView == null) {
			loadingView = View.inflate(this, R.layout.loading_view, null);
			((ViewGroup) getWindow().getDecorView()).addView(loadingView);
		}
		TextView msgShow = (TextView) loadingView.findViewById(R.id.msg);
		msgShow.setText(msg);
		loadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * 关闭动画
	 */
	public void closeLoadingDialog() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}

	/****
	 * 按距离排序,没有坐标的放在最后
	 * 
	 * @param listD
	 *            传入的list
	 * @return 排序后的list
	 */
	public static List<OnlineOrderData> getListWithDistance(
			List<OnlineOrderData> listD) {
		List<OnlineOrderData> listData = new ArrayList<OnlineOrderData>();
		List<OnlineOrderData> listData1 = new ArrayList<OnlineOrderData>();
		Map<Double, OnlineOrderData> map = new HashMap<Double, OnlineOrderData>();

		for (OnlineOrderData data : listD) {
			Coordinate d = data.getCoordinate();
			LogUtil.show("SearchResultActivity",
					"X=" + d.getCoordinateX() + "____Y=" + d.getCoordinateY());

			// Shops missing either coordinate are set aside and appended after every located shop,
			// in their original order. Each shop needs a non-null Coordinate, and located shops
			// need numeric coordinate strings.
			if (TextUtils.isEmpty(d.getCoordinateX())
					|| TextUtils.isEmpty(d.getCoordinateY())) {
				listData1.add(data);
			} else {
				double X = Double.parseDouble(d.getCoordinateX());
				double Y = Double.parseDouble(d.getCoordinateY());
				double dis = AfinalUtil.getDistanceFromX2Y(
						mApplication.locData.latitude,
						mApplication.locData.longitude, X, Y);
				// a shop at the same distance as one before it (one mall) takes the next key up
				while (map.containsKey(dis)) {
					dis = Math.nextUp(dis);
				}
				map.put(dis, data);
			}
		}
		Set<Double> keys = map.keySet();
		List<Double> ld = new ArrayList<Double>();
		for (Double d : keys) {
			ld.add(d);
		}
		// Ascending keys list located shops nearest first. A shop bumped by nextUp always gets a
		// larger key than the earlier shops it tied with, so tied shops keep their arrival order:
		// two at 0.5 become 0.5 and Math.nextUp(0.5).
		Collections.sort(ld);
		for (Double d : ld) {
			listData.add(map.get(d));
		}
		for (OnlineOrderData d : listData1) {
			listData.add(d);
		}
		return listData;
	}

	public static ArrayList<Map<String, String>> getDistrictList(
			List<OnlineOrderData> listD) {
		// Shop districts are gathered once each, then matched by name against aPoints. When
		// several aPoints entries share a name the last one wins, and districts not in aPoints are
		// left out. Every shop's district must be non-null for the equals call.
		Map<String, Map<String, String>> map = new HashMap<String, Map<String, String>>();
		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
		List<String> listDistrict = new ArrayList<String>();
		for (OnlineOrderData data : listD) {
			if (!listDistrict.contains(data.getDistrict())) {
				listDistrict.add(data.getDistrict());
			}
		}

		for (String key : listDistrict) {
			if (!map.containsKey(key)) {
				for (Map<String, String> m : aPoints) {
					if (key.equals(m.get("name"))) {
						map.put(key, m);
					}
				}
			}
		}
		Set<String> keys = map.keySet();
		// The result follows the HashMap's key order, which need not match the order of the shops
		// or of aPoints.
		for (String key : keys) {
			list.add(map.get(key));
		}
		return list;
	}

	public static List<OnlineOrderData> getListWithDistrict(
			List<OnlineOrderData> listD, String district) {
		List<OnlineOrderData> list = new ArrayList<OnlineOrderData>();
		// A null or empty district yields an empty list; otherwise matching shops keep listD's
		// order.
		if (!TextUtils.isEmpty(district)) {
			for (OnlineOrderData data : listD) {
				if (district.equals(data.getDistrict())) {
					list.add(data);
				}
			}
		}
		return list;
	}
}
