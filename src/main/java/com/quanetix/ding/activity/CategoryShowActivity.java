/*
 * Shows a product list for one category and district, with a sort order the user can change.
 * onCreate reads the category id, title, district name and code from the Intent, builds the fixed
 * category and sort options, then starts two background loads: districts into aPoints and products
 * into sPoints. Worker threads post numbered messages to handler, which rebuilds the adapter on
 * the main thread. The three selection dialogs change Mycid, areaCode or recentlyID and post
 * FOR_CATEGORICAL_DATA or code 3. That reloads and then sorts, or only re-sorts, and the result is
 * reported with code 2 on first display and code 4 afterwards.
 */
package com.quanetix.ding.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetix.ding.GoodsDetail;
import com.quanetix.ding.Login;
import com.quanetix.ding.R;
import com.quanetix.ding.adapter.CategoryShowAdapter;
import com.quanetix.ding.beans.CategoryShowInfo;
import com.quanetix.myutil.AfinalUtil;
import com.quanetix.myutil.ApiUtil;
import com.quanetix.myutil.mapbaidu.BaiDuUtil;
import com.quanetix.util.Tools;
import com.quanetix.util.UsrMod;
import com.quanetix.util.mApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分类页面显示
 * 
 */
public class CategoryShowActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	public ListView dialog_listv;

	/**
	 * Filled by LoadAreaGoods with one name/code/spell map per district, and shown by the district
	 * dialog; it stays the empty list from onCreate until that load succeeds.
	 */
	protected ArrayList<Map<String, String>> aPoints;// 区域数据
	/**
	 * Category options from CategoryGoods, each with "cid" and "name"; the dialog parses "cid"
	 * into Mycid.
	 */
	protected ArrayList<Map<String, String>> cPoints;
	protected ArrayList<Map<String, String>> qPoints;
	/**
	 * One map with a single "name" key per recentlytype entry; a row's position is used directly
	 * as recentlyID.
	 */
	protected ArrayList<Map<String, String>> recentlyPoints;// 排序选项
	/**
	 * Current product rows, read by the adapter, the item click and the map button; worker threads
	 * replace the whole list rather than editing it, and it is null after onDestroy.
	 */
	protected ArrayList<Map<String, String>> sPoints;// 显示分类数据

	public List<CategoryShowInfo> data = null;
	private Map<String, String> sdata;
	protected Tools tool = new Tools();

	/**
	 * Sent to the product API as the "cid" parameter; 0 when the Intent has no "cid", matching the
	 * first CategoryGoods entry.
	 */
	protected static int Mycid = 0;// 当前选中分类ID
	protected Thread mThread = null;

	private ListView slistv; // 分类显示ListView

	private SharedPreferences pf;
	private ProgressDialog pd;

	private int displayWidth;// 屏幕宽度

	/**
	 * Set by a worker just before it posts code 0, which shows this text in the label and a toast.
	 */
	private static String Error = "";

	private int boo = 0;

	private CategoryShowAdapter showAdapter;

	/**
	 * Index into recentlytype: 0 keeps server order, 1 sorts by distance from the current
	 * location, and 2 to 4 are passed to AfinalUtil.dataToMapdata as the sort mode.
	 */
	private static int recentlyID = 1;// 当前排序方式
	/**
	 * FOR_CATEGORICAL_DATA reloads from the network and replies with code 3;
	 * FOR_CATEGORICAL_RECENTLY only forwards to code 3, re-sorting the list already held.
	 */
	public static final int FOR_CATEGORICAL_DATA = 1000;
	public static final int FOR_CATEGORICAL_RECENTLY = 1001;
	/**
	 * Static; case 2 clears it, so only the first sort result arrives as code 2 and later ones as
	 * code 4.
	 */
	private static boolean startSet = true;

	private LinearLayout category_btn_right, category_btn_map, category_btn_left,
			category_btn_1, category_btn_2, category_btn_3;
	private TextView category_btn_3_textv,category_btn_2_textv,category_btn_1_textv;
	private TextView category_settitle, category_show_pess;// 标题和提示文字
	private SelectDialog selectDialog;// 弹窗
	private Display currDisplay; // 获取手机分辨率

	/**
	 * Created during construction on the main thread, so every message is handled there even when
	 * it is posted by a worker. Codes: 0 load failed, 1 districts loaded, 2/4 show the sorted
	 * list, 3 sort, 5 location is off.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Once onDestroy has nulled sPoints, every code is dropped, including those that do
			// not read the list.
			if (sPoints == null)
				return;
			switch (msg.what) {
			// Sent when PreLoadShowGoods throws; it still binds an adapter to whatever sPoints
			// holds, so earlier rows stay visible and clickable.
			case 0:
				if (pd != null)
					pd.dismiss();
				if (mThread != null)
					mThread.stop();
				category_show_pess.setText(Error);
				Toast.makeText(CategoryShowActivity.this, Error,
						Toast.LENGTH_SHORT).show();
				category_show_pess.setVisibility(View.VISIBLE);
				showAdapter = new CategoryShowAdapter(
						CategoryShowActivity.this, sPoints);
				slistv.setAdapter(showAdapter);
				slistv.setOnItemClickListener(CategoryShowActivity.this);
				break;
			// Sent by LoadAreaGoods after aPoints is assigned; nothing on screen changes.
			case 1:
				if (pd != null)
					pd.dismiss();
				if (mThread != null)
					mThread.stop();
				break;
			case 2:
				if (pd != null)
					pd.dismiss();
				if (mThread != null)
					mThread.stop();
				showAdapter = new CategoryShowAdapter(
						CategoryShowActivity.this, sPoints);
				slistv.setAdapter(showAdapter);
				slistv.setOnItemClickListener(CategoryShowActivity.this);
				if (sPoints.isEmpty() == true) {
					category_show_pess.setText("亲，暂无数据！");
					category_show_pess.setVisibility(View.VISIBLE);
				} else {
					category_show_pess.setVisibility(View.GONE);
				}
				// From here on the sort thread reports through code 4.
				startSet = false;
				break;
			case 3:
				// Sorting runs on a new thread, and sPoints is reassigned from that thread before
				// it posts the display code.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						if (recentlyID == 1) {
							// Distance sort needs a location fix. If a fix exists but location is
							// switched off, code 5 is posted and the list stays unsorted. With no
							// fix, recentlyID falls back to 0.
							if(mApplication.locData!=null){
								if(BaiDuUtil.isLocation(CategoryShowActivity.this)){

									sPoints = AfinalUtil.dataToMapdata(sPoints,mApplication.locData.latitude,mApplication.locData.longitude,0);
								}else{
									Message msg=new Message();
									msg.what=5;
									msg.obj=getString(R.string.loction_not_open);
									CategoryShowActivity.this.handler.sendMessage(msg);
								}
							}else{
								recentlyID = 0;
								// 界面更新须在主线程执行
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										category_btn_3_textv.setText(recentlyPoints.get(0).get("name"));
										Toast.makeText(CategoryShowActivity.this, "还未定位成功！", Toast.LENGTH_SHORT).show();
									}
								});
							}
						} else if (recentlyID != 0) {
								// Reached for 2, 3 and 4; when recentlyID is 0 the list keeps
								// server order.
								sPoints = AfinalUtil.dataToMapdata(sPoints,recentlyID);
						}
						// Example: onCreate runs PreLoadShowGoods(3), then code 3 finds startSet
						// true and posts 2, which clears it. A later category pick goes
						// FOR_CATEGORICAL_DATA, then 3, then 4.
						if(startSet){
							handler.sendEmptyMessage(2);
						}else{
							handler.sendEmptyMessage(4);
						}
					}
				}).start();
				break;
			// Same display as case 2, but startSet is left alone.
			case 4:
				if (pd != null)
					pd.dismiss();
				if (mThread != null)
					mThread.stop();
				showAdapter = new CategoryShowAdapter(
						CategoryShowActivity.this, sPoints);
				slistv.setAdapter(showAdapter);
				slistv.setOnItemClickListener(CategoryShowActivity.this);
				if (sPoints.isEmpty() == true) {
					category_show_pess.setText("亲，暂无数据！");
					category_show_pess.setVisibility(View.VISIBLE);
				} else {
					category_show_pess.setVisibility(View.GONE);
				}
				break;
			case 5:
				// Only reached from the distance-sort branch when BaiDuUtil.isLocation returns
				// false.
				BaiDuUtil.setLocation(CategoryShowActivity.this);
				break;
			case FOR_CATEGORICAL_DATA:
				// The title is refreshed first; the reply code 3 makes the new list get sorted by
				// the current recentlyID before it is shown.
				category_settitle.setText(areaName + "-" + ctitle);
				PreLoadShowGoods(3);
				break;
			case FOR_CATEGORICAL_RECENTLY:
				CategoryShowActivity.this.handler.sendEmptyMessage(3);
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Defaults used when the Intent has no "name"; onCreate rewrites the same values.
	 */
	private String areaName = "深圳";// 地区名字
	/**
	 * When null, no district filter is sent to the product load.
	 */
	private String areaCode = null;// 地区名字编码

	private String ctitle = "全部";// 分类名字

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_show);
		aPoints = new ArrayList<Map<String, String>>();
		cPoints = new ArrayList<Map<String, String>>();
		qPoints = new ArrayList<Map<String, String>>();
		sPoints = new ArrayList<Map<String, String>>();
		recentlyPoints = new ArrayList<Map<String, String>>();
		Intent intent = getIntent();
		// Static, so a new instance overwrites whatever an earlier one left.
		Mycid = intent.getIntExtra("cid", 0);
		this.ctitle = intent.getStringExtra("ctitle");

		if (this.ctitle == null) {
			this.ctitle = "全部";
		}
		this.areaName = intent.getStringExtra("name");// 地区名字
		if (this.areaName == null) {
			this.areaName = "深圳";
		}
		this.areaCode = intent.getStringExtra("code");// 地区名字编码
		// Must be set before PreLoadAreaGoods starts, because that thread reads and writes the
		// district cache here.
		pf = this.getSharedPreferences("com.quanetix.ding", Context.MODE_PRIVATE);
        Log.d("devtag", "11111111111111111");
		this.cPoints = CategoryGoods();// 分类数据

		// recentlytype is a field initializer, so it is filled by the time onCreate runs; this
		// gives five rows in the same order.
		for (String str : recentlytype) {
			Map<String, String> recentlyMap = new HashMap<String, String>();
			recentlyMap.put("name", str);
			recentlyPoints.add(recentlyMap);
		}
		// Must run before category_btn_3_textv is used a few lines below.
		this.initView();
		slistv = (ListView) findViewById(R.id.category_show_listview);
		// Reset on each creation because the field is static, then dropped to 0 if location is off
		// so the first sort skips distance.
		recentlyID = 1;
		if (BaiDuUtil.isLocation(this) == false) {
			recentlyID = 0;
			category_btn_3_textv.setText(recentlytype[0]);
		}
		// Both loads run in parallel and may finish in either order; the district result only
		// fills aPoints.
		PreLoadAreaGoods();// 预先加载
		PreLoadShowGoods(3);
	}

	public void initView() {
		// Looks up the header and filter-bar views, shows the loading label, writes the starting
		// title and button texts, and routes all six buttons to onClick.
		category_btn_right = (LinearLayout) findViewById(R.id.category_btn_right);
		category_btn_map = (LinearLayout) findViewById(R.id.category_btn_map);
		category_settitle = (TextView) findViewById(R.id.category_settitle);
		category_btn_left = (LinearLayout) findViewById(R.id.category_btn_left);
		category_btn_1 = (LinearLayout) findViewById(R.id.category_btn_1);
		category_btn_2 = (LinearLayout) findViewById(R.id.category_btn_2);
		category_btn_3 = (LinearLayout) findViewById(R.id.category_btn_3);
		category_btn_3_textv = (TextView) findViewById(R.id.category_btn_3_textv);
		category_btn_2_textv=(TextView) findViewById(R.id.category_btn_2_textv);
		category_btn_1_textv=(TextView) findViewById(R.id.category_btn_1_textv);
		category_show_pess = (TextView) findViewById(R.id.category_show_pess);
		category_show_pess.setVisibility(View.VISIBLE);
		category_settitle.setText(areaName + "-" + ctitle);
		category_btn_1_textv.setText(ctitle);
		category_btn_2_textv.setText(areaName);
		category_btn_map.setOnClickListener(this);
		category_btn_right.setOnClickListener(this);
		category_btn_left.setOnClickListener(this);
		category_btn_1.setOnClickListener(this);
		category_btn_2.setOnClickListener(this);
		category_btn_3.setOnClickListener(this);
		
	}

	/**
	 * 分类数据
	 * */
	public static ArrayList<Map<String, String>> CategoryGoods() {
		// Fixed list in dialog order; each "cid" must stay an integer string because the category
		// dialog parses it with Integer.parseInt.
		ArrayList<Map<String, String>> CategoryPoints = new ArrayList<Map<String, String>>();
		Map<String, String> zh = new HashMap<String, String>();
		zh.put("cid", "0");
		zh.put("name", "全部");
		CategoryPoints.add(zh);

		Map<String, String> canyin = new HashMap<String, String>();
		canyin.put("cid", "3");
		canyin.put("name", "餐饮");
		CategoryPoints.add(canyin);

		Map<String, String> dianying = new HashMap<String, String>();
		dianying.put("cid", "5");
		dianying.put("name", "电影");
		CategoryPoints.add(dianying);

		Map<String, String> xiuxian = new HashMap<String, String>();
		xiuxian.put("cid", "4");
		xiuxian.put("name", "休闲娱乐");
		CategoryPoints.add(xiuxian);

		Map<String, String> shenghuo_bg = new HashMap<String, String>();
		shenghuo_bg.put("cid", "6");
		shenghuo_bg.put("name", "生活服务");
		CategoryPoints.add(shenghuo_bg);

		Map<String, String> meirong = new HashMap<String, String>();
		meirong.put("cid", "7");
		meirong.put("name", "美容保健");
		CategoryPoints.add(meirong);

		Map<String, String> lvyou = new HashMap<String, String>();
		lvyou.put("cid", "10");
		lvyou.put("name", "旅游");
		CategoryPoints.add(lvyou);

		return CategoryPoints;
	}

	/**
	 * 预先加载分类信息
	 */
	private void PreLoadShowGoods(final int what) {
		// Runs on a new thread. It replaces sPoints with the list returned for areaCode and Mycid,
		// then posts the caller's code; any exception stores the network error text and posts 0
		// instead.
		Thread mThread = new Thread() {
			public void run() {
				try {
					sPoints =  AfinalUtil.loadProductList(
        					areaCode,
        					Mycid + "", null, null).list;
					handler.sendEmptyMessage(what);
				} catch (Exception e) {
					e.printStackTrace();
					Error = getString(R.string.neterro);
					handler.sendEmptyMessage(0);
				}
			}
		};
		mThread.start();
	}

	/**
	 * 加载菜单类型 获取商品信息
	 */
	private void LoadShowGoods(final int what) {
		String saveBack = null;

		try {
			String urls=ApiUtil.api_getProduct11;
			Map<String, String> URL_load = new HashMap<String, String>();
			URL_load.put("cid", Mycid + "");
			if (areaCode != null) {
				URL_load.put("district", areaCode + "");
			}
		
			saveBack = Tools.sendGetRequest(urls, URL_load);
		} catch (Exception e) {
			e.printStackTrace();
			Error = getString(R.string.neterro);
			handler.sendEmptyMessage(0);
		}
		if (saveBack != null) {
			try {
				String str;
				JSONObject jsonObjct = new JSONObject(saveBack);
				str = jsonObjct.getString("data");
				if ((jsonObjct.getString("status")).equals("1")) {
					if (str != null && str.length() >= 2) {
						sPoints = AfinalUtil.analyzeGoodsJson(str);
					}else{
						sPoints = new ArrayList<Map<String, String>>();
					}
				}
			} catch (Exception e) {
				sPoints = new ArrayList<Map<String, String>>();
				e.printStackTrace();
			}
			handler.sendEmptyMessage(what);
		}
	}

	private void PreLoadAreaGoods() {
		// Runs LoadAreaGoods off the main thread because it makes a network request.
		Thread mThread = new Thread() {
			public void run() {
				LoadAreaGoods();
			}
		};
		mThread.start();
	}

	/**
	 * 加载地区数据
	 */
	private void LoadAreaGoods() {

		ArrayList<Map<String, String>> AreaPoints = new ArrayList<Map<String, String>>();
		// The district request always uses the fixed city code below, whatever areaName is
		// selected.
		String saveBack = null;
		// 深圳440300
		String urls=ApiUtil.api_getDistrict;
		Map<String, String> URL_load = new HashMap<String, String>();
		URL_load.put("city", "440300");
		try {
			saveBack = Tools.sendGetRequest(urls, URL_load, "POST");
			// A successful response is cached raw under "AreaSaveBack"; a null response or an
			// exception falls back to that cache.
			if (saveBack != null) {
				SharedPreferences.Editor editor = pf.edit();
				editor.putString("AreaSaveBack", saveBack);
				editor.commit();
			} else {
				saveBack = pf.getString("AreaSaveBack", null);
			}
		} catch (Exception e) {
			saveBack = pf.getString("AreaSaveBack", null);
		}

		try {
			// With no response and no cache, saveBack is null, parsing throws, and the catch
			// leaves aPoints unchanged without posting code 1.
			JSONObject jsonObjct = new JSONObject(saveBack);
			saveBack = jsonObjct.getString("data");
			JSONArray jsonObjs = new JSONArray(saveBack);

			int area_i = jsonObjs.length();
			for (int i = 0; i < area_i; i++) {

				Map<String, String> AreaMap = new HashMap<String, String>();
				JSONObject object = (JSONObject) jsonObjs.get(i);
				// Entries without "name" are skipped; an entry with "name" but no "code" or
				// "spell" throws and abandons the whole list.
				if (object.has("name")) {
					AreaMap.put("name", object.getString("name"));
					AreaMap.put("code",
							object.getString("code"));
					AreaMap.put("spell",
							object.getString("spell"));
					AreaPoints.add(AreaMap);
				}
			}
			// Assigned only after the loop finishes, so the dialog never sees a partly built list.
			aPoints = AreaPoints;
			handler.sendEmptyMessage(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.category_btn_left:// 返回
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			break;
		case R.id.category_btn_1:// 分类
			this.selectDialog = new SelectDialog(CategoryShowActivity.this,
					R.style.DialogStyle, getWindowManager(), cPoints, null,
					94, "category") {
				@Override
				public void setSelectDialogClickListener(
						AdapterView<?> parent, View view, int position, long id) {
					ctitle = cPoints.get(position).get("name");
					// Example: picking "电影" sets Mycid to 5, then FOR_CATEGORICAL_DATA reloads
					// with cid=5.
					Mycid = Integer.parseInt(cPoints.get(position).get("cid"));
					category_btn_1_textv.setText(ctitle);
					category_show_pess.setText("正在加载...");
					category_show_pess.setVisibility(View.VISIBLE);
					handler.sendEmptyMessage(FOR_CATEGORICAL_DATA);
					super.setSelectDialogClickListener(parent, view, position, id);
				}
			};
			this.selectDialog.setCanceledOnTouchOutside(true);
			this.selectDialog.show();
			break;
		case R.id.category_btn_2:// 地区
			currDisplay = getWindowManager().getDefaultDisplay();
			displayWidth = currDisplay.getWidth();
			this.selectDialog = new SelectDialog(CategoryShowActivity.this,
					R.style.DialogStyle, getWindowManager(), aPoints, 0, 94,"area") {
				@Override
				public void setSelectDialogClickListener(
						AdapterView<?> parent, View view, int position, long id) {
					areaName = aPoints.get(position).get("name");
					// A null code here removes the district filter from the next load.
					areaCode = aPoints.get(position).get("code");
					category_btn_2_textv.setText(areaName);
					category_show_pess.setText("正在加载...");
					category_show_pess.setVisibility(View.VISIBLE);
					handler.sendEmptyMessage(FOR_CATEGORICAL_DATA);
					super.setSelectDialogClickListener(parent, view, position, id);
				}
			};
			this.selectDialog.setCanceledOnTouchOutside(true);
			this.selectDialog.show();
			break;
		case R.id.category_btn_3:// 排序
			currDisplay = getWindowManager().getDefaultDisplay();
			displayWidth = currDisplay.getWidth();
			this.selectDialog = new SelectDialog(CategoryShowActivity.this,
					R.style.DialogStyle, getWindowManager(), recentlyPoints,
					displayWidth / 2 - 2, 94, "recently") {
				@Override
				public void setSelectDialogClickListener(
						AdapterView<?> parent, View view, int position, long id) {
					// The position becomes recentlyID directly, so recentlytype's order defines
					// the sort codes.
					recentlyID = position;
					category_btn_3_textv.setText(recentlyPoints.get(position).get(
							"name"));
					category_show_pess.setText("正在加载...");
					category_show_pess.setVisibility(View.VISIBLE);
					// Position 0 reloads from the network to get server order back; the other
					// positions re-sort the rows already held.
					if (position == 0) {
						handler.sendEmptyMessage(FOR_CATEGORICAL_DATA);
					} else {
						handler.sendEmptyMessage(3);
					}
					super.setSelectDialogClickListener(parent, view, position, id);
				}
			};
			this.selectDialog.setCanceledOnTouchOutside(true);
			this.selectDialog.show();
			break;
		case R.id.category_btn_right:// 搜索
			startActivity(new Intent(CategoryShowActivity.this,SearchActivity.class));
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
			break;
		case R.id.category_btn_map://  地图
			// Opens only with a location fix and a non-empty list, passing latitude as "addressX",
			// longitude as "addressY" and the rows as "data".
			if (mApplication.locData != null) {
				if (sPoints != null && sPoints.isEmpty() == false) {
					Intent intent = new Intent(CategoryShowActivity.this, CategoryMap.class);
					Bundle bundle = new Bundle();
					bundle.putDouble("addressX", mApplication.locData.latitude);
					bundle.putDouble("addressY", mApplication.locData.longitude);
					intent.putExtra("data", sPoints);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String flagShipName = getSubStringS(sPoints.get(position).get("flagship"));
		String profession = getSubStringS(sPoints.get(position).get("profession"));
		String site = getSubStringS(sPoints.get(position).get("flagship"));
		String title = getSubStringS(sPoints.get(position).get("title"));
		if (TextUtils.isEmpty(profession)
				&& TextUtils.isEmpty(flagShipName)) {
			Intent intent1 = new Intent(CategoryShowActivity.this,GoodsDetail.class);
			intent1.putExtra("title", getSubStringS(sPoints.get(position).get("title")));
			intent1.putExtra("id", sPoints.get(position).get("pid"));
			startActivity(intent1);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} else {
			if (new UsrMod(CategoryShowActivity.this).login == true) {
				Intent in = new Intent(this, Qjd_WebviewActivity.class);
				in.putExtra("profession",profession);
				in.putExtra("site", site);
				in.putExtra("title",title);

				startActivity(in);
			} else {
				Intent in=new Intent(CategoryShowActivity.this, Login.class);
				startActivity(in);
			}
		}
	}

	/**
	 * Returns the text before the first "#": "abc#12" gives "abc", "#x" gives "", and a string
	 * with no "#" is returned unchanged.
	 */
	public String getSubStringS(String string) {
		String str;
		if (-1 != (string.indexOf("#"))) {
			str = string.substring(0, string.indexOf("#"));
		} else {
			str = string;
		}
		return str;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		// The location client is shared through mApplication and is stopped whenever this screen
		// leaves the foreground.
		if (mApplication.mLocClient.isStarted()) {
			mApplication.mLocClient.stop();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Resumes the MobclickAgent analytics session that onPause closed.
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter is cleared before the lists are released.
		if (showAdapter != null) {
			showAdapter.clear();
		}
		// Lists are dropped on destroy. Handler messages that arrive after this find sPoints null
		// and are ignored.
		aPoints = null;
		cPoints = null;
		qPoints = null;
		sPoints = null;
		recentlyPoints = null;
	}

	/**
	 * The labels for the sort dialog; index 1 is the distance sort that case 3 handles with the
	 * location fix.
	 */
	private String[] recentlytype = { "智能排序", "离我最近", "免费排序", "折扣排序", "价格排序"};
}
