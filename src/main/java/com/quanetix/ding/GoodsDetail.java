/*
 * Shows one product's details, packages, shops and reviews, and lets the user pick a package, set
 * a quantity and phone number, then place an order or mark the product as a favourite. onCreate
 * reads the product id from the launching extras, and setLoginView starts a worker thread running
 * LoadGoods. LoadGoods fetches and parses the product JSON into fields, then posts code 1 to
 * mHandler, whose GoodsInitData binds those fields to views. The order, cover-image and favourite
 * threads also report back through mHandler message codes, so views change on the main thread. The
 * package choice lands in Mypid, orderlimit1 and MyPtitle, which sendOrder checks before DoBuy
 * sends the order and GoReslut opens the result screen.
 */
package com.quanetix.ding;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.quanetix.ding.activity.Comments;
import com.quanetix.ding.activity.CommentsImageShow;
import com.quanetix.ding.activity.GoodsAddressActivity;
import com.quanetix.ding.activity.GoodsImgCharInfoActivity;
import com.quanetix.ding.activity.PrompDialog;
import com.quanetix.myutil.AfinalUtil;
import com.quanetix.myutil.ApiUtil;
import com.quanetix.myutil.TelUtil;
import com.quanetix.myutil.share.Laiwang;
import com.quanetix.myutil.share.ShareUtil;
import com.quanetix.util.LogUtil;
import com.quanetix.util.PriceAdapter;
import com.quanetix.util.Tools;
import com.quanetix.util.UsrMod;
import com.quanetix.util.mApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsDetail extends Activity implements OnItemClickListener,
		OnClickListener {

	private TextView pricesumary,toptitle, address_tomap, goodsdetail_pess;
	/**
	 * pid and merchanID both come from the "id" extra; pid's "0" only holds until onCreate
	 * overwrites it. title, deputyTitle, sumary, coIntro, coid and mainpic are filled by LoadGoods
	 * on a worker thread.
	 */
	private String title, deputyTitle, sumary, coIntro, pid = "0", coid,
			mainpic, merchanID;
	private ProgressDialog pd;
	private UsrMod uifo;
	private ListView listView;
	private EditText mobileT;
	private TextView numT;
	private ImageView face, gone_image;
	protected ImageView imageView;
	protected ImageView tab1, tab2, tab3;
	protected Bitmap faceBitMap;
	/**
	 * points holds one map per package (title, ppid, summary, stock and limit fields, remain)
	 * built by LoadGoods. It stays null until the first load succeeds, and onClick uses that as a
	 * loaded check. addressPoint holds one map per shop.
	 */
	private ArrayList<Map<String, String>> points = null, addressPoint;
	/**
	 * num is the last valid quantity and starts at 1. Mypid is the selected package's ppid, where
	 * -1 means none is selected, which sendOrder refuses.
	 */
	private int num = 1, Mypid = -1;
	private PriceAdapter mAdapter;
	/**
	 * images lists the detail image URLs opened by tapping the cover; useFlow holds the usage
	 * steps shown as a bullet list.
	 */
	private ArrayList<String> images, useFlow;
	private ImageView collect_img;
	/**
	 * These are static, so every instance shares them. boo records whether the last sendOrder
	 * check passed and gates the dialog's confirm. collectBoo is the favourite state. toLoginBoo
	 * marks that the login screen was opened, so onResume rebuilds the view.
	 */
	private static boolean boo = false, collectBoo = false, toLoginBoo = false;
	public static final String classname = "GoodsDetail";
	private Button buy, reduce, add;
	private Bundle bl;
	private LinearLayout gone_content, error_linear, collectLinear;
	/**
	 * score is the average rating rounded to one decimal; commentNum is the review count, and 0
	 * switches the review row to its empty text.
	 */
	private float score;
	private int commentNum;
	/**
	 * Optional "orderNumber" extra; when present it is sent with the new order and passed on to
	 * the result screen.
	 */
	private String orderNumber;
	protected String MyPtitle = "";
	private LinearLayout scrollView1;
	private Tools tool = new Tools();
	private Map<Integer, String> PPID = new HashMap<Integer, String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodsdetail);
		
		images = new ArrayList<String>();
		// 软键盘弹出时调整布局大小
		getWindow()
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		LinearLayout bt_back = (LinearLayout) findViewById(R.id.bt_back);
		LinearLayout share = (LinearLayout) findViewById(R.id.goodsdetail_share);
		share.setOnClickListener(this);
		collectLinear = (LinearLayout) findViewById(R.id.goodsdetail_collect);
		collectLinear.setOnClickListener(this);
		collect_img = (ImageView) findViewById(R.id.goodsdetail_collect_img);
		//初始化分享
		ShareSDK.initSDK(this);  
		// The extra share platform is registered after initSDK, and connect and read timeouts are
		// set to 5000 and 10000 ms, ready for the share action in onClick.
		ShareSDK.registerPlatform(Laiwang.class);
		ShareSDK.setConnTimeout(5000);  
	    ShareSDK.setReadTimeout(10000); 
		mobileT = (EditText) findViewById(R.id.buy_mobile);
		pricesumary = (TextView) findViewById(R.id.pricesumary);
		buy = (Button) findViewById(R.id.buyproduct);

		gone_image = (ImageView) findViewById(R.id.goodsdetail_gone_image);
		gone_content = (LinearLayout) findViewById(R.id.goodsdetail_gone_content);
		error_linear = (LinearLayout) findViewById(R.id.error_linear);
		Button error_btn = (Button) findViewById(R.id.error_btn);
		error_btn.setOnClickListener(this);
		Intent intent = getIntent();
		bl = intent.getExtras();
		orderNumber = intent.getStringExtra("orderNumber");
		toptitle = (TextView) findViewById(R.id.dtltoptitle);
		goodsdetail_pess = (TextView) findViewById(R.id.goodsdetail_pess);
		scrollView1 = (LinearLayout) findViewById(R.id.scrollView_linear);
		// Both product ids come from the "id" extra, so bl must hold it; LoadGoods later reads the
		// optional "tag" extra from the same bundle.
		pid = bl.getString("id");
		merchanID = bl.getString("id");
		bt_back.setOnClickListener(this);
		buy.setOnClickListener(this);
		// Besides setting up the login-dependent views, this call starts the product load.
		setLoginView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	/**
	 * Starts the product load when the network check passes; otherwise shows a network message
	 * with the content hidden. Then styles the buy button and the phone row by login state.
	 * onResume calls it again after the login screen returns, so each call fetches the product
	 * again, which also refreshes the favourite flag sent back for the user.
	 */
	public void setLoginView() {
		uifo = new UsrMod(this);
			//网络判断
			Boolean HasNetWork = Tools.CheckNetwork(this,
					getString(R.string.neterro));
			if (!HasNetWork) {
				scrollView1.setVisibility(View.GONE);
				goodsdetail_pess.setText("您的网络不好，请检查网络!");
				goodsdetail_pess.setVisibility(View.VISIBLE);
			} else {
				// The content stays hidden behind a loading text until handler code 1 reveals it.
				scrollView1.setVisibility(View.GONE);
				goodsdetail_pess.setText("正在加载中...");
				goodsdetail_pess.setVisibility(View.VISIBLE);
				PreLoadGoods();
			}
		if (!uifo.login) {//未登录
			gone_image.setVisibility(View.GONE);
			gone_content.setVisibility(View.GONE);
			buy.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.button_11));
			buy.setText("登录并预订");
		} else {//已登录

			// When logged in, the phone field is prefilled with the account's mobile, which
			// sendOrder then validates and sends.
			gone_image.setVisibility(View.VISIBLE);
			gone_content.setVisibility(View.VISIBLE);
			mobileT.setText(uifo.mobile);
			buy.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_style_red));
			buy.setText(getString(R.string.ordernow));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Set when sendOrder or the favourite button opened the login screen. The view is rebuilt
		// once and the flag cleared, so ordinary resumes do not reload.
		if (toLoginBoo == true) {
			setLoginView();
		}
		toLoginBoo = false;
	}

	/**
	 * Receives every worker-thread result on the main thread, keyed by msg.what: 0 order reply, 1
	 * product loaded, 2 product unavailable, 3 cover image ready, 10 and 11 package selection, 12
	 * favourite reply, 13 a text toast, 99 request or parse failure.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (pd != null) {
					pd.dismiss();
				}
				if (mThread != null) {
					mThread.stop();
				}
				// msg.obj is the Bundle DoBuy built, with the raw reply under "code".
				GoReslut((Bundle) msg.obj);

				break;
			case 1:
				if (pd != null) {
					pd.dismiss();
				}
				scrollView1.setVisibility(View.VISIBLE);
				goodsdetail_pess.setVisibility(View.GONE);
				// LoadGoods set all fields before posting this code, so GoodsInitData sees the
				// complete data.
				GoodsInitData();
				if (mThread != null) {
					mThread.stop();
				}
				break;
			case 2:
				if (pd != null) {
					pd.dismiss();
				}

				toptitle.setText("产品详情");
				goodsdetail_pess.setVisibility(View.GONE);
				scrollView1.setVisibility(View.GONE);
				error_linear.setVisibility(View.VISIBLE);
				break;
			case 3:
				face.setImageBitmap(faceBitMap);
				break;
			case 10:
				// arg2 carries the ppid directly. The per-order limit is reset to 0, which
				// isNumCompare treats as no limit.
				Mypid = msg.arg2;
				orderlimit1 = 0;
				Log.d("goodslog", "handle/10/Mypid/字符串--> Mypid");
				break;
			case 11:
				try {
					// arg1 is an index into points. A non-numeric ppid is only logged, and the
					// previous selection is kept.
					Mypid = Integer.valueOf(points.get(msg.arg1).get("ppid"));
					MyPtitle = points.get(msg.arg1).get("title");
				} catch (Exception e) {
					Log.d("goodslog", "handle/11/Mypid/字符串--> int");
				}
				break;
			case 12://获取网络数据发送收藏消息
				// Ends the busy state begun in onClick's favourite branch. arg1 of 1 marks the
				// favourite and -2 unmarks it; any other value keeps collectBoo and only shows the
				// server's info text.
				collectLinear.setClickable(true);
				animation.cancel();
				Toast.makeText(getApplicationContext(),
						msg.getData().getString("info"), Toast.LENGTH_SHORT)
						.show();
				if (msg.arg1 == 1) {
					collectBoo = true;
				} else if (msg.arg1 == -2) {
					collectBoo = false;
				}
				if (collectBoo == false) {
					collect_img
							.setImageResource(R.drawable.ic_action_favorite_off);
				} else {
					collect_img
							.setImageResource(R.drawable.ic_action_favorite_on);
				}
				break;
			case 13:
				Toast.makeText(getApplicationContext(), (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			case 99:
				if (pd != null) {
					pd.dismiss();
				}
				if (mThread != null) {
					mThread.stop();
				}
				// Reached when any request or JSON step fails: the loading text becomes the
				// save-error message and the content stays hidden.
				goodsdetail_pess
						.setText(getString(R.string.netsaveerro));
				scrollView1.setVisibility(View.GONE);
				break;
			}
		}

	};
	OnItemClickListener PucharseGoods = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
		}
	};

	/**
	 * Adds the product title, product id, selected ppid and any order number to the reply Bundle
	 * from DoBuy, then opens OrderResultl with it.
	 */
	private void GoReslut(Bundle res) {
		Intent resultIntent = new Intent();
		resultIntent.setClass(this, OrderResultl.class);
		res.putString("title", title);
		res.putString("pid", merchanID);
		res.putString("ppid", String.valueOf(Mypid));
		res.putString("orderN", orderNumber);
		resultIntent.putExtras(res);
		startActivity(resultIntent);
	}

	/**
	 * Binds the loaded product fields to the views and wires their listeners. It must run on the
	 * main thread after LoadGoods has filled the fields, which handler code 1 ensures.
	 */
	private void GoodsInitData() {

		TextView pd_title = (TextView) findViewById(R.id.dtl_title);
		TextView pd_sumary = (TextView) findViewById(R.id.dtl_subtitle);
		TextView pd_coIntro1 = (TextView) findViewById(R.id.cointros1);

		LinearLayout end_linear1 = (LinearLayout) findViewById(R.id.dtl_end_linear1);
		end_linear1.setOnClickListener(this);

		// Fills the rating row from score and commentNum and makes it open the review list.
		sendAndIntoComment();

		numT = (TextView) findViewById(R.id.buy_quantity);
		numT.setText(String.valueOf(num));
		LinearLayout btnView = (LinearLayout) findViewById(R.id.dtl_below_info);
		btnView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//详情
				Intent intens = new Intent();
				intens.setClass(GoodsDetail.this,
						GoodsImgCharInfoActivity.class);
				intens.putExtra("pid", pid);
				intens.putExtra("title", title);
				startActivity(intens);
				GoodsDetail.this.overridePendingTransition(R.anim.right_in,
						R.anim.left_out);
			}
		});
		face = (ImageView) findViewById(R.id.face);
		int width = (getWindowManager().getDefaultDisplay().getWidth());
		// The cover is sized to 65% of the screen width, so a 720 px wide screen gives a 468 px
		// tall image.
		face.getLayoutParams().height = (int) (width * 0.65);// 按比例显示图片
		face.setOnClickListener(this);
		add = (Button) findViewById(R.id.buy_add);
		// 点击监听器
		add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				try {
					LogUtil.show("加号点击", "加号被点击了");
					// Reads the text field rather than num, so a typed value counts: "3" becomes
					// 4. On a parse failure num keeps its last value and the field is reset to it.
					num = Integer.parseInt(numT.getText().toString()) + 1;
				} catch (Exception e) {
					Toast.makeText(GoodsDetail.this, "输入错误，请重新输入！",
							Toast.LENGTH_LONG).show();
				}
				numT.setText(String.valueOf(num));

			}
		});

		reduce = (Button) findViewById(R.id.buy_reduce);
		reduce.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				try {
					// Going below 1 is clamped: "1" gives 0, which becomes 1 with a warning.
					num = Integer.parseInt(numT.getText().toString()) - 1;
					if (num < 1) {
						num = 1;
						Toast.makeText(GoodsDetail.this, "输入数量不能少于1份！",
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(GoodsDetail.this, "输入错误，请重新输入！",
							Toast.LENGTH_LONG).show();
				}
				numT.setText(String.valueOf(num));

			}
		});

		// 页面效果
		pd_title.setText(title);
		if (collectBoo == false) {
			collect_img.setImageResource(R.drawable.ic_action_favorite_off);
		} else {
			collect_img.setImageResource(R.drawable.ic_action_favorite_on);
		}

		pd_sumary.setText(Html.fromHtml(deputyTitle));

		// With no usage steps the row is hidden; otherwise listToString joins them as an HTML
		// bullet list.
		if ((useFlow.isEmpty()) || (useFlow.size() == 0)) {

			end_linear1.setVisibility(View.GONE);

		} else {
			pd_coIntro1.setText(Html.fromHtml(listToString(useFlow)));
		}
		//放图片
		addBitMap();

		// The package list appears only when at least one package was parsed; the adapter is given
		// mHandler to report selection.
		if (points != null && points.size() > 0) {
			listView = (ListView) findViewById(R.id.dtl_prod1);
			mAdapter = new PriceAdapter(this, points, mHandler, pricesumary);
			listView.setAdapter(mAdapter);
			listView.setOnItemClickListener(this);
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// The list gets a fixed height of 45 dp per row so every row shows without its own
			// scrolling; 3 packages give 135 dp, converted to pixels.
			params.height = (AfinalUtil.Dp2Px(getApplicationContext(), 45))
					* points.size();
			listView.setLayoutParams(params);
			LinearLayout odbox = (LinearLayout) findViewById(R.id.orderbox);
			odbox.setVisibility(View.VISIBLE);
		}
		// 查找分店信息
		LinearLayout addressInfo = (LinearLayout) findViewById(R.id.goods_address_info);
		address_tomap = (TextView) findViewById(R.id.goods_show_address_tomap);
		TextView address_title = (TextView) findViewById(R.id.goods_show_address_title);
		TextView address_tel = (TextView) findViewById(R.id.goods_show_address_tel);
		TextView address_distance = (TextView) findViewById(R.id.goods_show_address_distance);
		// 手机直接拨打门店电话
		LinearLayout iphone = (LinearLayout) findViewById(R.id.goods_address_iphone);
		iphone.setOnClickListener(this);
		// 根据当前地址查最近的门店
		addressPoint = AfinalUtil.dataToLong(addressPoint, mApplication.locData.latitude, mApplication.locData.longitude);
		// dataToLong receives the current latitude and longitude, and sarchMinDistance reads each
		// shop's "distance" entry from the list it returns. The nearest shop fills the title,
		// address and distance texts.
		Map<String, String> mapMinD = sarchMinDistance(addressPoint);
		address_title.setText(mapMinD.get("title"));
		address_tel.setText(mapMinD.get("address"));
		address_distance.setText("距离:"+mapMinD.get("distance"));
		addressInfo.setOnClickListener(this);
			
		// Several shops show the count label; exactly one keeps the row but hides the count; none
		// hides the row.
		if (addressPoint.size() > 1) {
			addressInfo.setVisibility(View.VISIBLE);
			address_tomap.setText(String.valueOf(addressPoint.size()) + "家分店");
		} else if (addressPoint == null || addressPoint.size() == 0) {
			addressInfo.setVisibility(View.GONE);
		} else {
			address_tomap.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * True only for text that parses as an int above zero: "2" passes, while "0", "-1" and "abc"
	 * fail.
	 */
	public boolean isNum(String str) {
		boolean z = false;
		try {
			int n = Integer.parseInt(str);
			if (n > 0) {
				z = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return z;
	}

	/**
	 * Per-order quantity cap of the selected package, set in onItemClick; 0 means no cap.
	 */
	private int orderlimit1 = 0;

	/**
	 * Checks only the cap; non-numeric text passes here so that isNum reports it. With cap 5, "5"
	 * passes and "6" fails; with cap 0 everything passes.
	 */
	public boolean isNumCompare(String str) {
		int n;
		try {
			n = Integer.parseInt(str);
		} catch (NumberFormatException e) {
			// 非数字的输入由 isNum 判定为错误
			return true;
		}
		if (orderlimit1 == 0 || n <= orderlimit1) {
			return true;
		} else {
			return false;
		}
	}

	private Thread mThread = null;

	/**
	 * Shows a blocking progress dialog, then sends the order from a worker thread; handler code 0
	 * or 99 dismisses the dialog.
	 */
	private void PreloadBuy(final String mobileT, final String numT) {
		pd = ProgressDialog.show(this, getString(R.string.tips),
				getString(R.string.tipswait));
		Thread mThread = new Thread() {
			public void run() {
				DoBuy(mobileT, numT);
			}
		};
		mThread.start();
	}

	/**
	 * Sends the order as a GET with the selected ppid, user id, phone and quantity; orderNumber is
	 * added only when the screen was opened with one. A reply goes to code 0 in a Bundle under
	 * "code"; no reply or any exception goes to code 99.
	 */
	private void DoBuy(String mobileT, String numT) {
		String urls = ApiUtil.api_sendOrder;
		Map<String, String> params = new HashMap<String, String>();
		params.put("mod", "App");
		params.put("ac", "addOrderNew");
		params.put("ppid", String.valueOf(Mypid));
		params.put("uid", uifo.uid);
		params.put("mobile", mobileT);
		params.put("num", numT);
		params.put("date", null);
		if (orderNumber != null) {
			params.put("orderNumber", orderNumber);
		}
		try {
			String getWay = Tools.sendGetRequest(urls, params);
			if (getWay != null) {
				Message msg = new Message();
				msg.what = 0;
				Bundle bl = new Bundle();
				bl.putString("code", getWay);
				msg.obj = bl;
				mHandler.sendMessage(msg);
			} else {
				mHandler.sendEmptyMessage(99);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(99);
		}

	}

	/**
	 * Runs LoadGoods off the main thread, since it performs network I/O.
	 */
	private void PreLoadGoods() {
		Thread mThread = new Thread() {
			public void run() {
				LoadGoods();
			}
		};
		mThread.start();
	}

	@SuppressLint("NewApi")
	private void LoadGoods() {
		ArrayList<Map<String, String>> list2 = new ArrayList<Map<String, String>>();
		String urls = ApiUtil.api_scan_push_product;
		String status;
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", pid);
		try {
			// status first carries the uid and is later reused for the data string.
			if (uifo.login) {
				status = uifo.uid;
			} else {
				status = null;
			}
			params.put("uid", status);
			params.put("status", bl.getString("tag", "0"));
			String getWay = Tools.sendGetRequest(urls, params);
			if (getWay != null) {
				JSONObject jsonObjct = new JSONObject(getWay);
				status = jsonObjct.getString("data");
				String status1 = jsonObjct.getString("status");
				// 根据STATUS判断返回的数值问题
				if (status1.equals("-2") || status == null) {
					mHandler.sendEmptyMessage(2);
				} else {
					// data 转化为 JSONObject
					JSONObject data = new JSONObject(status);
					// 产品
					JSONObject prod = data.getJSONObject("product");
					// isCollect maps "1" to true and anything else to false.
					collectBoo = isCollect(prod.getString("isCollect"));

					// 门店
					JSONObject company = data.getJSONObject("company");
					JSONArray shopInfo = company.getJSONArray("shopInfo");
					addressPoint = new ArrayList<Map<String, String>>();
					for (int i = 0; i < shopInfo.length(); i++) {
						JSONObject shopobj = (JSONObject) shopInfo.get(i);
						// Shop entries without a name are skipped.
						if (shopobj.has("name")) {
							Map<String, String> map = new HashMap<String, String>();
							map.put("title",
									AfinalUtil.getJsonToString(shopobj, "name"));
							map.put("tel",
									AfinalUtil.getJsonToString(shopobj, "tel"));
							map.put("address",
									AfinalUtil.getJsonToString(shopobj,
											"address"));
							map.put("addressX",
									AfinalUtil.getJsonToString(shopobj,
											"coordinateX"));
							map.put("addressY",
									AfinalUtil.getJsonToString(shopobj,
											"coordinateY"));
							map.put("wifi",
									AfinalUtil.getJsonToString(shopobj, "wifi"));
							map.put("time",
									AfinalUtil.getJsonToString(shopobj, "time"));
							map.put("pos",
									AfinalUtil.getJsonToString(shopobj, "pos"));
							addressPoint.add(map);
						}
					}

					// 评论
					JSONObject comment = data.getJSONObject("comment");
					// Rounded to one decimal: 4.26 becomes 42.6, rounds to 43, then gives 4.3.
					score = Math.round(Float.parseFloat(comment
							.getString("score")) * 10) / (float) 10;
					commentNum = comment.getInt("num");

					deputyTitle = prod.getString("deputyTitle");

					title = AfinalUtil
							.getSubStringS(prod.getString("title"));
					sumary = prod.getString("summary");
					coIntro = prod.getString("coIntro");
					coid = prod.getString("coid");

					JSONArray useFlows = prod.getJSONArray("useFlow");

					useFlow = new ArrayList<String>();
					for (int j = 0; j < useFlows.length(); j++) {
						useFlow.add(useFlows.getString(j));
					}

					JSONObject mianpics = data.getJSONObject("files");
					// The first entry of files.files is the cover image URL that addBitMap later
					// loads.
					mainpic = mianpics.getJSONArray("files").get(0).toString();

					JSONArray imagess = mianpics.getJSONArray("content");
					if (imagess != null) {
						images = new ArrayList<String>();
						for (int j = 0; j < imagess.length(); j++) {
							images.add(imagess.getString(j));
						}
					}

					// 套餐
					JSONArray prices = data.getJSONArray("prices");

					for (int i = 0; i < prices.length(); i++) {
						HashMap<String, String> map = new HashMap<String, String>();
						JSONObject jsonObject = (JSONObject) prices.get(i);
						// Packages without a title are skipped. "order" is itself a JSON string,
						// and only its first element's "remain" is kept.
						if (jsonObject.has("title")) {

							map.put("title", jsonObject.getString("title"));
							map.put("ppid", jsonObject.getString("ppid"));
							map.put("summary", jsonObject.getString("summary"));
							map.put("goodsNumber",
									jsonObject.getString("goodsNumber"));
							map.put("buyNumber",
									jsonObject.getString("buyNumber"));
							map.put("personLimit",
									jsonObject.getString("personLimit"));
							map.put("orderLimit",
									jsonObject.getString("orderLimit"));
							JSONArray orderArray = new JSONArray(
									jsonObject.getString("order"));
							map.put("remain",
									((JSONObject) (orderArray.get(0)))
											.getString("remain"));
							list2.add(map);
						}
					}
					// points is assigned only after every package is parsed, and code 1 follows
					// it, so the main thread never sees a partly built list.
					points = list2;
					mHandler.sendEmptyMessage(1);
				}
			} else {
				mHandler.sendEmptyMessage(99);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(99);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Stores the tapped package's order limit for isNumCompare and highlights the row; Mypid
		// is set only by handler codes 10 and 11, not here.
		orderlimit1 = Integer.parseInt(points.get(position).get("orderLimit"));
		mAdapter.setSelectedIndex(position);
	
		// PriceAdapter数据变动时调用,调用后会执行一次getView
		mAdapter.notifyDataSetChanged();
	}

	PlatformActionListener paListener = new PlatformActionListener() {
		
		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			onError(arg0, arg1, arg2);
		}
		
		@Override
		public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
			onComplete(arg0, arg1, arg2);
		}
		@Override
		public void onCancel(Platform arg0, int arg1) {
			onCancel(arg0, arg1);
		}
	};

	/**
	 * Hands back result code 111 carrying collectBoo and pid, then finishes.
	 */
	private void exitGoods() {

		Intent intent = new Intent();
		intent.putExtra("collectBoo", collectBoo);
		intent.putExtra("pid", pid);
		this.setResult(111, intent);
		finish();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets the result and finishes before the default key handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitGoods();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * null becomes a single space. Text longer than 17 chars keeps its first 16 plus "...", so 20
	 * chars become 19; exactly 17 chars are kept.
	 */
	public String subString(String str) {
		if (str == null) {
			str = " ";
		} else if (str.length() > 17) {
			str = str.substring(0, 16) + "...";
		}
		return str;
	}

	/**
	 * Turns each item into "● item<br/>" for Html.fromHtml, so [A, B] gives "● A<br/>● B<br/>",
	 * then strips [a] markers; an empty list gives "".
	 */
	public String listToString(ArrayList<String> list) {
		StringBuilder buff = new StringBuilder();
		if (list.isEmpty() || list.size() == 0) {
			return "";
		} else {
			for (int i = 0; i < list.size(); i++) {
				buff.append("● ");
				buff.append(list.get(i));
				buff.append("<br/>");
			}
			String str = buff.toString();
			return removeA(str);
		}

	}

	/**
	 * Removes every "[a]" and "[/a]" marker; text without either is returned unchanged.
	 */
	private String removeA(String str) {
		if (str.indexOf("[a]") == -1 && str.indexOf("[/a]") == -1) {
		} else {
			String str2 = str.replace("[a]", "");
			str = str2.replace("[/a]", "");
		}
		return str;
	}

	/**
	 * Downloads the cover image from mainpic on a worker thread and passes it to handler code 3,
	 * which sets it on face. GoodsInitData calls this after looking up face.
	 */
	public void addBitMap() {
		Log.d("goodslog", "进入addBitMap");
		new Thread(new Runnable() {
			@Override
			public void run() {
				faceBitMap = AfinalUtil.returnBitMap(mainpic);
				Log.d("goodslog", "进入addBitMap33");
				mHandler.sendEmptyMessage(3);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		// One click handler for every view that registered this activity, dispatched by view id.
		int id = v.getId();
		if (id == R.id.bt_back) {
			exitGoods();
			GoodsDetail.this.overridePendingTransition(R.anim.left_in,
					R.anim.right_out);

		} else if (id == R.id.face) {
			if (images != null && !images.isEmpty()) {
				Intent intent = new Intent(GoodsDetail.this,
						CommentsImageShow.class);
				intent.putStringArrayListExtra("data", images);
				startActivity(intent);
			}
		} else if (id == R.id.error_btn) {
			exitGoods();
			GoodsDetail.this.overridePendingTransition(R.anim.left_in,
					R.anim.right_out);
		} else if (id == R.id.goods_address_iphone) {//拨号
			// Dials the nearest shop, chosen the same way as the shop row's text.
			telU.sendTel(sarchMinDistance(addressPoint).get("tel"));
		} else if (id == R.id.dtl_end_linear1 || id == R.id.goods_address_info) {
			Intent toAddressIntent = new Intent();
			Bundle bundle = new Bundle();
			// With no shops only a toast is shown and no screen opens.
			if (addressPoint == null || addressPoint.size() == 0) {
				Toast.makeText(GoodsDetail.this, "没有分店！",
						Toast.LENGTH_LONG).show();
				return;
			} else {
				bundle.putSerializable("data", addressPoint);
				toAddressIntent
						.setClass(GoodsDetail.this, GoodsAddressActivity.class);
			}
			toAddressIntent.putExtras(bundle);
			startActivity(toAddressIntent);
			GoodsDetail.this.overridePendingTransition(R.anim.right_in,
					R.anim.left_out);
		} else if (id == R.id.buyproduct) {

			sendOrder();
		} else if (id == R.id.goods_comment_linear) {
			Intent comment = new Intent(GoodsDetail.this, Comments.class);
			comment.putExtra("avgScore", score);
			comment.putExtra("title", title);
			comment.putExtra("pid", pid);
			startActivity(comment);
			GoodsDetail.this.overridePendingTransition(R.anim.right_in,
					R.anim.left_out);
		} else if (id == R.id.goodsdetail_share) {
			// points is non-null only after a successful load, so sharing waits for the product
			// data that getContent and the share call use.
			if (points != null) {
				String url = "http://www.shop.example/item-" + pid + ".html";
				String appUrl = "http://www.shop.example/download.php";
				ShareUtil.showShare(this, mHandler, false, null, title, url,
						getContent(url), mainpic, appUrl, sumary);
			}
		} else if (id == R.id.goodsdetail_collect) {//收藏
			// Ignored until the product has loaded.
			if (points == null) {
				return;
			}
			// When logged out, opens the login screen with this screen's name, the product id and
			// title, and sets toLoginBoo so onResume rebuilds the view.
			if (uifo.login != true) {
				Intent setintent = new Intent();
				setintent.setClass(this, Login.class);
				Bundle mbundle = new Bundle();
				mbundle.putString("classname", "GoodsDetail");
				mbundle.putString("id", pid);
				mbundle.putString("title", bl.getString("title"));
				setintent.putExtras(mbundle);
				startActivity(setintent);
				// 返回时，要重新设定登陆后的页面
				toLoginBoo = true;
				return;
			} else {
				if (!Tools.CheckNetwork(getApplicationContext(),
						getString(R.string.neterro))) {
					return;
				} else {
					// The button stays disabled and its icon animates until handler code 12
					// restores it.
					collectLinear.setClickable(false);
					animation = AnimationUtils.loadAnimation(GoodsDetail.this,
							R.anim.update_collect_anim);
					LinearInterpolator lin = new LinearInterpolator();
					animation.setInterpolator(lin);
					collect_img.setAnimation(animation);
					//向后台发送收藏请求
					new Thread(new Runnable() {
						@Override
						public void run() {
							AfinalUtil.sendCollect(GoodsDetail.this,
									mHandler, pid, uifo.uid);
						}
					}).start();
				}
			}
		}

	}

	TelUtil telU=new TelUtil(this);
	/**
	 * The server marks favourites with "1"; any other string gives false.
	 */
	private boolean isCollect(String str) {
		return str.equals("1");
	}

	private Animation animation = null;

	/**
	 * Sends a logged-out user to log in. Otherwise checks the phone, then the quantity, then the
	 * package, in that order, and shows a dialog whose confirm places the order only when every
	 * check passed.
	 */
	private void sendOrder() {
		if (uifo.login != true) {
			Intent setintent = new Intent();
			setintent.setClass(this, Login.class);
			Bundle mbundle = new Bundle();
			mbundle.putString("classname", "GoodsDetail");
			mbundle.putString("id", pid);
			mbundle.putString("title", bl.getString("title"));
			setintent.putExtras(mbundle);
			startActivity(setintent);
			toLoginBoo = true;
			return;
		} else {
			Boolean mobileNumboo, numTboo, numTboo1;

			mobileNumboo = Tools.matchCheck(mobileT.getText().toString(), 0);
			numTboo = isNum(numT.getText().toString());
			numTboo1 = isNumCompare(numT.getText().toString());

			String prompt = null, prompt_content = null;
			if (mobileNumboo != true) {
				prompt = "您输入手机号码有误，请重新输入！";
				boo = false;
			} else if (numTboo == false || numTboo1 == false) {
				boo = false;
				if (numTboo1 == false) {
					if (orderlimit1 != 0) {
						prompt = "此套餐每次限订" + orderlimit1 + "份!";
					}
				} else {
					prompt = "您输入数量有误，请重新输入！";
				}
			} else if (Mypid != -1) {
				boo = true;
				StringBuffer buff = new StringBuffer();
				buff.append("套餐：" + MyPtitle + "\t\n");
				buff.append("数量：" + numT.getText().toString() + "份" + "\t\n");
				buff.append("发送至手机号：" + mobileT.getText().toString() + "\t\n");
				prompt_content = buff.toString();
				prompt = "确认信息无误后，点击确定！";
			} else if (Mypid == -1) {
				boo = false;
				prompt = "请选中您所需要的套餐！";
			}

			Log.d("goodslog", "goodDetail-->到myDialog");
			PrompDialog myDialog = new PrompDialog(this, R.style.DialogStyle,
					"提示", prompt_content, prompt) {
				@Override
				public void setConfirm() {
					// boo is read when the user confirms, so it reflects this call's checks;
					// spaces are removed from the phone before sending.
					if (boo == true) {
						Log.d("goodslog", "goodDetail-->到PreloadBuy");
						PreloadBuy(mobileT.getText().toString()
								.replaceAll(" ", ""), numT.getText().toString());

					}
				}

				@Override
				public void setCancel() {

				}
			};
			myDialog.show();
		}
	}

	/**
	 * With reviews, the average and count are shown; with none, the average is hidden and an empty
	 * text shown. The row opens the review list.
	 */
	private void sendAndIntoComment() {
		RatingBar ratingBar = (RatingBar) findViewById(R.id.goods_ratingBar1);
		TextView commentara = (TextView) findViewById(R.id.goods_rating_tev);
		TextView commentNumTev = (TextView) findViewById(R.id.goods_rating_comment_tev);
		ratingBar.setRating(score);
		if (commentNum != 0) {
			commentara.setText("平均星数：" + String.valueOf(score));
			commentNumTev.setText("已有" + commentNum + "人评论");
		} else {
			commentara.setVisibility(View.GONE);
			commentNumTev.setText("暂无评论");
		}

		LinearLayout commentLinear = (LinearLayout) findViewById(R.id.goods_comment_linear);
		commentLinear.setOnClickListener(this);
	}

	/**
	 * Builds the share text around a 140-character budget. The base is title, ":", "。", the link
	 * and a footer; if 140 minus its length is positive, the summary is kept whole when it fits,
	 * else cut to that room minus 5. A 60-char base with a 100-char summary keeps 75 chars, giving
	 * 136; with no room, the base is returned.
	 */
	public String getContent(String Url) {
		StringBuffer buff = new StringBuffer();
		buff.append(title);
		buff.append(":");
		buff.append("。");
		buff.append(Url);
		buff.append("\n ---");
		buff.append("示例商城。");
		String buffString = buff.toString();
		int buffInt = 140 - (buffString).length();
		if (buffInt > 0) {
			if (sumary.length() <= (buffInt)) {
				buff = new StringBuffer("");
				buff.append(title);
				buff.append(":");
				buff.append(sumary);
				buff.append("...");
				buff.append(Url);
				buff.append("\n --");
				buff.append("示例商城。");
				buffString = buff.toString();
			} else {
				String mysumary = sumary.substring(0, 140
						- (buff.toString().length()) - 5);
				StringBuffer buff1 = new StringBuffer("");
				buff1.append(title);
				buff1.append(":");
				buff1.append(mysumary);
				buff1.append("...");
				buff1.append(Url);
				buff1.append("\n --");
				buff1.append("示例商城。");
				buffString = buff1.toString();
			}
		}
		return buffString;
	}

	/**
	 * Only the default state is saved; on recreation onCreate fetches the product again.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	// 找出距离最近的门店
	private Map<String, String> sarchMinDistance(
			ArrayList<Map<String, String>> addressPoint) {
		// With several shops, returns the one with the smallest distance, parsed after dropping
		// the string's last two characters, with a missing distance counted as 100000. With one
		// shop it returns that shop unparsed; with none it returns an empty map, so the callers'
		// get calls return null.
		Map<String, String> map = null;
		float parseFloat,distanceNum=100000;
		if(addressPoint.size()>1){
			for (Map<String,String> m:addressPoint) {
				String dS=m.get("distance");
				if (dS != null) {
					Log.d("goodslog",dS.substring(0, dS.length()-2));
				}
				parseFloat =dS!=null?Float.parseFloat(dS.substring(0, dS.length()-2)):100000;
				if(parseFloat<distanceNum){
					distanceNum=parseFloat;
					map=m;
				}
			}
		}else {
			map=addressPoint.isEmpty()?new HashMap<String, String>():addressPoint.get(0);
		}
		return map;
	}

}
