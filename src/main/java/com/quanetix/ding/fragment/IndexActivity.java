/*
 * Runs the app's home screen: a pull-to-refresh goods list with header images, a search entry, an
 * area picker and an optional app-update flow. Worker threads fetch goods, header images, area
 * data and update state, then report back to the main-thread handler by message code. Code 2
 * replaces the list, 6 appends a page, 111 refreshes images, 10 and 11 end the area load, and 3, 5
 * and 12 to 15 drive the update dialogs. The workers share productinfo, cPoints and the two
 * adapter lists with the handler, and list changes are posted to the main thread. onCreate must
 * build the views and adapter in GoodsInitData before the first refresh can deliver results.
 */
package com.quanetix.ding.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.quanetix.ding.GoodsDetail;
import com.quanetix.ding.Login;
import com.quanetix.ding.R;
import com.quanetix.ding.activity.BaseActivity;
import com.quanetix.ding.activity.CategoryShowActivity;
import com.quanetix.ding.activity.PrompDialog;
import com.quanetix.ding.activity.Qjd_WebviewActivity;
import com.quanetix.ding.activity.SearchActivity;
import com.quanetix.ding.activity.SelectDialog;
import com.quanetix.ding.adapter.IndexAdapter;
import com.quanetix.ding.beans.IndexPricesInfo;
import com.quanetix.myutil.AfinalUtil;
import com.quanetix.myutil.ApiUtil;
import com.quanetix.myutil.ui.PullToRefreshBase;
import com.quanetix.myutil.ui.PullToRefreshListView;
import com.quanetix.myutil.up.UpAppUtil;
import com.quanetix.myutil.view.PagerListView;
import com.quanetix.util.LogUtil;
import com.quanetix.util.Tools;
import com.quanetix.util.UsrMod;
import com.quanetix.util.mApplication;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexActivity extends BaseActivity implements View.OnClickListener {
	private PullToRefreshListView mPullListView;
	private ListView mListView;
	private IndexAdapter madapter;
	/**
	 * Goods rows that back the adapter; the adapter shows two header rows before them, so list
	 * position p maps to index p - 2.
	 */
	private LinkedList<Map<String, String>> mListItems;
	/**
	 * Latest result of loadIndexItemList, replaced by each PreLoadShowGoods thread and set to null
	 * on failure so that cases 2 and 6 show a no-data or network-error state.
	 */
	protected IndexPricesInfo productinfo;
	private UpAppUtil util = null;
	/**
	 * Keeps the download progress polling loop started in case 5 alive; case 15 clears it to end
	 * that loop.
	 */
	private boolean updateBoo = true;
	/**
	 * Area entries from LoadAreaGoods, each map holding name, code and spell; handed to the area
	 * SelectDialog and indexed by the chosen position.
	 */
	private ArrayList<Map<String, String>> cPoints = new ArrayList<Map<String, String>>();
	private Tools tool = new Tools();
	private SelectDialog selectDialog;
	/**
	 * Current and total download counts; this class only reads them, to fill and refresh the
	 * progress bar in cases 5 and 13.
	 */
	public static int downloadnumber = 0;
	public static int downloadLength = 0;
	private ProgressDialog m_pDialog;
	public static String reContent = "正在更新，请稍后...";
	private SharedPreferences pf = null;
	private int updateItem = -1;
	private ArrayList<Map<String, String>> imageMaps;
	private UsrMod user;
	/**
	 * Created on the main thread, so every case below and every posted Runnable runs on the UI
	 * thread.
	 */
	private Handler handler = new Handler() {
		private Thread mThread;

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 1:
				if (mThread != null) {
					mThread.stop();
				}
				break;
			case 0:
				if (mThread != null) {
					mThread.stop();
				}
				break;
			// Update check result with the download URL in msg.obj; type "0" shows a dialog with
			// confirm and cancel, any other type an AlertDialog with only a confirm button, and
			// both start updateApp.
			case 3: {
				final String url = (String) msg.obj;
				boolean boo = util.updateVersion();
				Log.d("tianfei11", "URL:" + url);
				if (boo) {
					if (util.info.type.equals("0") == true) {
						PrompDialog myDialog = new PrompDialog(IndexActivity.this, R.style.DialogStyle, "我订网更新：", util.info.intro) {
							public void setConfirm() {
								util.updateApp(IndexActivity.this, url);
							}

							public void setCancel() {
							}
						};
						myDialog.show();
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								IndexActivity.this);
						builder.setTitle("我订网更新：");
						builder.setMessage(util.info.intro);
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										util.updateApp(IndexActivity.this, url);
									}
								});
						builder.show();
					}
				}
			}
				break;
			// Shows a non-cancelable horizontal progress dialog and starts a thread that sends 13
			// every 700 ms. Because the test is <=, with length 1000 the loop keeps polling even
			// at count 1000, until updateBoo is cleared.
			case 5:
				m_pDialog = new ProgressDialog(IndexActivity.this);
				m_pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				m_pDialog.setTitle("提示");
				m_pDialog.setMessage(reContent);
				m_pDialog.setIcon(R.drawable.icon);
				m_pDialog.setMax(downloadLength);
				m_pDialog.setProgress(downloadnumber);
				m_pDialog.setIndeterminate(false);
				m_pDialog.setCancelable(false);
				m_pDialog.show();
				updateBoo = true;
				new Thread() {
					public void run() {
						try {
							while (downloadnumber <= downloadLength && updateBoo) {
								Thread.sleep(700);
								Log.d("tianfei", "" + downloadnumber);
								handler.sendEmptyMessage(13);
							}
						} catch (InterruptedException e) {
							m_pDialog.cancel();
						}
					};
				}.start();
				break;
			case 12:
				if (m_pDialog != null)
					m_pDialog.cancel();
				break;
			// Assumes case 5 already created m_pDialog.
			case 13:

				m_pDialog.setProgress(downloadnumber);
				break;
			// Download timeout: closes the dialog and clears updateBoo so the polling thread from
			// case 5 exits.
			case 15:
				if (m_pDialog != null) {
					m_pDialog.cancel();
				}
				updateBoo = false;
				Toast.makeText(IndexActivity.this, "网络连接超时，请保证网速，重新下载！",
						Toast.LENGTH_LONG).show();
				break;
			// Download finished: the apk sits in the external storage root, and confirming passes
			// it to util.install.
			case 14: {
				file = new File(Environment.getExternalStorageDirectory(),
						"55Ding.apk");
				PrompDialog myDialog = new PrompDialog(IndexActivity.this, R.style.DialogStyle, "提示", reContent) {
					public void setConfirm() {
						util.install(file);
					}

					public void setCancel() {
					}
				};
				myDialog.show();
			}
				break;
			case 4:
				Toast.makeText(IndexActivity.this, getString(R.string.neterro), Toast.LENGTH_LONG).show();
				break;
			// First page loaded: replaces every row, or shows the no-data text when the fetch
			// failed or returned no list, then ends both refresh indicators and stamps the time.
			case 2:
				// 分类的数据加载完毕以后
				if (productinfo != null) {
					if (productinfo.list == null) {
						madapter.setTev(getString(R.string.neterro_no_data));
					} else {
						mListItems.clear();
						mListItems.addAll(productinfo.list);
					}
				} else {
					madapter.setTev(getString(R.string.neterro_no_data));
				}
				madapter.notifyDataSetChanged();
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				setLastUpdateTime();
				break;
			// Next page loaded: appends rows and stops paging once the server total is reached.
			// With num 25, 20 rows plus 5 new gives 25 <= 25, so hasMoreData becomes false.
			case 6:
				// 分页查看更多数据
				if (mThread != null) {
					mThread.stop();
				}
				if (productinfo != null) {
					if (productinfo.list != null) {
						for (Map<String, String> map : productinfo.list) {
							mListItems.addLast(map);
						}
						if (productinfo.num <= mListItems.size()) {
							hasMoreData = false;
						}
					} else {
						hasMoreData = false;
					}
				} else {
					Toast.makeText(IndexActivity.this, getString(R.string.neterro), Toast.LENGTH_LONG)
							.show();
				}
				madapter.notifyDataSetChanged();
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				mPullListView.setHasMoreData(hasMoreData);
				break;

			case 10:
				if (mThread != null) {
					mThread.stop();
				}
				Toast.makeText(IndexActivity.this,
						"没有获取地区数据！", 1).show();
				break;
			case 11: {
				if (mThread != null) {
					mThread.stop();
				}
			}
				break;
			case 111:
				// 首页的图片展示
				madapter.notifyDataSetChanged();
				break;
			}
		}

	};
	/**
	 * Formats the last-refreshed label as month-day hour:minute.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * Cleared by case 6 when no rows remain; onPullUpToRefresh checks it before requesting another
	 * page.
	 */
	public boolean hasMoreData = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab_shop);
		pf = getSharedPreferences("com.quanetix.ding",
				MODE_PRIVATE);
		// A stored "true" triggers one version check, and the flag is written back to "false"
		// first so later launches skip it until it is set again.
		String appString = pf.getString("startApp", "false");
		productinfo = new IndexPricesInfo();
		imageMaps = new ArrayList<Map<String, String>>();
		if (appString.equals("true")) {
			SharedPreferences.Editor edit = pf.edit();
			edit.putString("startApp", "false");
			edit.commit();
			util = new UpAppUtil(IndexActivity.this, getResources(), handler);
			util.selectVersion();
		}
		LinearLayout shop_search = (LinearLayout) this
				.findViewById(R.id.main_tab_li11);
		shop_search.setOnClickListener(this);
		mPullListView = (PullToRefreshListView) findViewById(R.id.shop_listv);
		LinearLayout shop_area = (LinearLayout) this
				.findViewById(R.id.tab_shop_area);
		shop_area.setOnClickListener(this);
		// Area data loads on its own thread and only fills cPoints, so the area picker shows
		// whatever has arrived when tapped.
		PreLoadAreaGoods(); // 加载所有区域的数据 用于跳转
		// Automatic loading at the list end is switched off here.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(false);
		GoodsInitData();
	}

	/**
	 * Builds the adapter over mListItems and imageMaps, wires item clicks, touch handling and
	 * refresh callbacks, then loads header images and starts the initial refresh.
	 */
	private void GoodsInitData() {
		mListItems = new LinkedList<Map<String, String>>();
		mListView = mPullListView.getRefreshableView();
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		madapter = new IndexAdapter(IndexActivity.this, getWindowManager(),
				mListItems, imageMaps);
		mListView.setAdapter(madapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions 0 and 1 are header rows and size + 2 is the row after the items, so
				// none of them opens anything; position 5 reads mListItems index 3.
				if (position == 0 || position == 1
						|| position == (mListItems.size() + 2)) {
				} else {
					String profesison = mListItems.get(position - 2).get("profession");
					String SHIPFLAGSHIP = mListItems.get(position - 2).get("flagship");
					String title = mListItems.get(position - 2).get("title");
					// Rows missing profession or flagship open the goods detail by pid; rows with
					// both open the web view, which first needs a logged-in user, otherwise Login
					// opens.
					if (TextUtils.isEmpty(profesison)
							|| TextUtils.isEmpty(SHIPFLAGSHIP)) {
						updateItem = position;
						Intent newintent = new Intent(IndexActivity.this,
								GoodsDetail.class);
						newintent.putExtra("title", AfinalUtil.getSubStringS(mListItems.get(
								position - 2).get("title")));
						newintent.putExtra("id", mListItems.get(position - 2)
								.get("pid"));
						startActivity(newintent);
						overridePendingTransition(R.anim.right_in,
								R.anim.left_out);
					} else {
						UsrMod user = new UsrMod(IndexActivity.this);
						if (user.login) {
							Intent in = new Intent(IndexActivity.this,
									Qjd_WebviewActivity.class);
							in.putExtra("profession", profesison);
							in.putExtra("site", SHIPFLAGSHIP);
							in.putExtra("title", title);
							startActivity(in);
						} else {
							Intent in = new Intent(IndexActivity.this,
									Login.class);
							startActivity(in);
						}
					}
				}
			}
		});
		// Returning canscoll true consumes the touch; it is reset to false on ACTION_UP, so each
		// gesture ends unconsumed.
		mListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				System.out.println("canscoll===" + event.getAction());
				if (event.getAction() == MotionEvent.ACTION_UP) {
					canscoll = false;
				}
				return canscoll;
			}
		});
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PagerListView>() {
					// Page counter starting at 1, incremented before each pull-up request while
					// hasMoreData holds.
					int page = 1;

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<PagerListView> refreshView) {
						// Clearing first makes loadIndexAllData fetch page 1 instead of only
						// re-rendering.
						mListItems.clear();
						loadIndexAllData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<PagerListView> refreshView) {
						if (hasMoreData) {
							page++;
							PreLoadShowGoods(6, String.valueOf(page));
						}
					}

				});
		/**
		 * 从网络加载首页头部图片
		 */
		LoadinitHeaderImage();
		// Starts the initial refresh.
		mPullListView.doPullRefreshing(false, 300);
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {

		// A time of zero gives an empty label.
		if (0 == time)
			return "";
		return mDateFormat.format(new Date(time));
	}

	private void loadIndexAllData() {
		// An empty list triggers a network fetch of page 1 reported as message 2; a non-empty list
		// is only re-rendered through the same message.
		if (mListItems != null && mListItems.isEmpty()) {
			PreLoadShowGoods(2, String.valueOf(1));
		} else {
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * 加载首页的图片
	 */
	private void LoadinitHeaderImage() {
		// Fetches header images off the main thread; the add is posted to the handler so imageMaps
		// changes on the UI thread, and message 111 queued after it notifies the adapter again. A
		// JSON failure leaves the images unchanged.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					final ArrayList<Map<String, String>> images = AfinalUtil.analyzeIndexHeaderImages(
							getApplicationContext(), null);
					if (images != null && !images.isEmpty()) {
						handler.post(new Runnable() {
							public void run() {
								imageMaps.addAll(images);
								madapter.notifyDataSetChanged();
							}
						});
						handler.sendEmptyMessage(111);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 预加载商品信息 网络获取 图片对象 用于展示
	 * 
	 * @param what
	 *            消息 page 页码
	 */
	private void PreLoadShowGoods(final int what, final String page) {
		// Fetches goods on a new thread, passing the uid only when logged in. The image copy is
		// posted before message what, so the handler applies the new images before the list case
		// runs. Any exception nulls productinfo, yet what is still sent, so cases 2 and 6 always
		// end the refresh.
		Thread mThread = new Thread() {
			public void run() {
				try {
					UsrMod user = new UsrMod(getApplicationContext());
					LogUtil.show("IndexActivity", "获取首页商品信息 " + user.login);
					productinfo = AfinalUtil.loadIndexItemList(getApplicationContext(),
							user.login ? user.uid : null);
					for (int i = 0; i < productinfo.imageMaps.size(); i++) {
						Map<String, String> map = productinfo.imageMaps.get(i);
						Set<String> keys = map.keySet();
						for (String key : keys) {
							LogUtil.show("IndexActivity", key + "____"
									+ map.get(key));
						}

					}
					final ArrayList<Map<String, String>> loaded = new ArrayList<Map<String, String>>(
							productinfo.imageMaps);
					handler.post(new Runnable() {
						public void run() {
							// Both branches leave imageMaps equal to loaded; clearing is needed
							// only when earlier images exist.
							if (imageMaps != null && !imageMaps.isEmpty()) {
								imageMaps.clear();
								imageMaps.addAll(loaded);
							} else {
								imageMaps.addAll(loaded);
							}
							madapter.notifyDataSetChanged();
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
					productinfo = null;
				}
				handler.sendEmptyMessage(what);
			}
		};
		mThread.start();
	}

	/**
	 * 网络加载地区数据
	 */
	private void PreLoadAreaGoods() {
		Thread mThread = new Thread() {
			public void run() {
				LoadAreaGoods();
			}
		};
		mThread.start();
	}

	/**
	 * 获取地区的数据
	 * 
	 */
	private void LoadAreaGoods() {
		// Requests districts for a fixed city code and caches a non-null response under
		// AreaSaveBack. A null response or an exception falls back to the cache, and with no cache
		// the parse fails and message 10 is sent.
		ArrayList<Map<String, String>> list2 = new ArrayList<Map<String, String>>();
		String urls = ApiUtil.api_getDistrict;
		Map<String, String> params = new HashMap<String, String>();
		params.put("city", "440300");
		String saveBack = "";
		try {
			saveBack = Tools.sendGetRequest(urls, params, "GET");
			if (saveBack != null) {
				SharedPreferences.Editor edit = pf.edit();
				edit.putString("AreaSaveBack", saveBack);
				edit.commit();
			} else {
				saveBack = pf.getString("AreaSaveBack", null);
			}
		} catch (Exception e) {
			saveBack = pf.getString("AreaSaveBack", null);
		}
		try {
			JSONObject jsonObject1 = new JSONObject(saveBack);
			String str = jsonObject1.getString("data");
			JSONArray data = new JSONArray(str);
			// Entries without name are skipped, but an entry with name and no code or spell
			// throws, which sends 10 and leaves cPoints unchanged.
			for (int i = 0; i < data.length(); i++) {
				HashMap<String, String> map1 = new HashMap<String, String>();
				JSONObject jsonObject = (JSONObject) data.get(i);
				if (jsonObject.has("name")) {
					map1.put("name", jsonObject.getString("name"));
					map1.put("code", jsonObject.getString("code"));
					map1.put("spell", jsonObject.getString("spell"));
					list2.add(map1);
				}
			}
			// cPoints is replaced in one assignment, so readers see either the old list or the
			// full new one.
			cPoints = list2;
			handler.sendEmptyMessage(11);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(10);
		}
	}

	public String getMyText(int id) {
		return (String) getResources().getText(id);
	}

	protected File file;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击搜索
		case R.id.main_tab_li11:
			Intent intent = new Intent(IndexActivity.this, SearchActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
			break;
		// 点击地区选择
		case R.id.tab_shop_area:
			// Opens the area picker over cPoints; a chosen position opens CategoryShowActivity
			// with that area's name and code before the base click handling runs.
			selectDialog = new SelectDialog(IndexActivity.this,
					R.style.DialogStyle, this.getWindowManager(), cPoints,
					null, 50, "area") {
				@Override
				public void setSelectDialogClickListener(AdapterView<?> parent,
						View view, int position, long id) {
					Intent intentArea = new Intent(IndexActivity.this,
							CategoryShowActivity.class);
					intentArea
							.putExtra("name", cPoints.get(position).get("name"));
					intentArea
							.putExtra("code", cPoints.get(position).get("code"));
					startActivity(intentArea);
					overridePendingTransition(R.anim.right_in, R.anim.left_out);
					super.setSelectDialogClickListener(parent, view, position,
							id);
				}
			};
			selectDialog.setCanceledOnTouchOutside(true);
			selectDialog.show();
			break;
		}
	}
	@Override
	protected void onDestroy() {
		// Clears the adapter before the base class tears down the activity.
		if (madapter != null) {
			madapter.clear();
		}
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Pauses analytics and stops the shared location client every time the screen leaves the
		// foreground.
		MobclickAgent.onPause(this);
		if (mApplication.mLocClient.isStarted()) {
		}
		mApplication.mLocClient.stop();
	}

	@Override
	protected void onResume() {
		// For a logged-in user each resume refetches page 1, sent as message 2, which replaces the
		// visible rows and resets paging to the first page's data.
		MobclickAgent.onResume(this);
		UsrMod user = new UsrMod(this);
		if(user.login){
			PreLoadShowGoods(2, String.valueOf(1));
		}
		super.onResume();
	}

	/**
	 * Shared with the list touch listener; true makes it consume touches until the next ACTION_UP.
	 */
	public static boolean canscoll = false;
	private static float xDistance = 0, yDistance = 0, xLast = 0, yLast = 0;
}
