/*
 * Shows a list of designers fetched from the server for the store named in the launching intent's
 * "name" extra, and opens a detail dialog when a row is tapped. onCreate reads the screen width,
 * builds the request URL, starts MyThread and then binds the views. The thread parses the JSON
 * response, decodes a bitmap for each designer and reports back through handler with code 1 (the
 * list), 404 (status not 1) or 500 (any exception). The handler hides the loading overlay and
 * either binds a DesignerAdapter or hides the list and shows a message in the loading text view.
 * The list field is shared between the handler and the row-click listener, which reads entries by
 * position.
 */
package com.quanetix.ding.activity.hairflagship;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.hairflagship.adapter.DesignerAdapter;
import com.quanetix.ding.activity.hairflagship.beans.Designer;
import com.quanetix.myutil.ApiUtil;
import com.quanetix.myutil.imageadd.ImageLoader;
import com.quanetix.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设计师列表页面
 */
public class DesignerActivity extends Activity {
	private LinearLayout layout;// 返回键
	private ListView listView;// 列表
	private View backview;// 背景
	private TextView loading;// loading

	private View loadingView;

	private String requestUrl;// 请求地址

	/**
	 * Base endpoint; getData appends the store name directly after the trailing slash, with no
	 * encoding.
	 */
	private String totalUrl = ApiUtil.url + "thirdapi/app55ding.php/app/getFlagshipEmployee/name/";

	/**
	 * Screen width in pixels, set in onCreate before anything else uses it; passed to the adapter
	 * and used to size the dialog image.
	 */
	private int width = 0;// 屏幕宽度

	private List<Designer> list;// 信息集合

	private Bitmap bitmap = null;

	/**
	 * Created on the main thread during construction, so its messages are handled on the UI thread
	 * even though MyThread sends them.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 404:
				closeLoadingDialog();
				listView.setVisibility(View.GONE);
				loading.setText("亲,暂时还没有读到数据哦！");
				break;
			case 1:
				closeLoadingDialog();
				// Replaces the empty list made in initData; the row-click listener indexes this
				// list, so it must stay the same list the adapter shows.
				list = (List<Designer>) msg.obj;
				DesignerAdapter adapter = new DesignerAdapter(
						DesignerActivity.this, list, width);
				listView.setAdapter(adapter);
				break;
			case 500:
				closeLoadingDialog();
				listView.setVisibility(View.GONE);
				loading.setText("请检查您的网络连接！");
				break;
			default:
				break;
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_designer);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;

		// MyThread starts before initView binds listView and loading; this works because handler
		// messages are only processed after onCreate returns to the main looper.
		getData();
		initData();
		initView();

	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// A missing "name" extra yields null, and String.concat(null) throws a
		// NullPointerException inside onCreate.
		String intentUrl = getIntent().getStringExtra("name");
		requestUrl = totalUrl.concat(intentUrl);
	}

	/**
	 * 处理数据
	 */
	private void initData() {
		list = new ArrayList<Designer>();
		new MyThread().start();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		backview = findViewById(R.id.yingying);
		loading = (TextView) findViewById(R.id.loadingfa);
		// The overlay stays visible until the handler receives 1, 404 or 500; any other code
		// leaves it up.
		showLoadingDialog("正在加载....");
		layout = (LinearLayout) findViewById(R.id.designer_btn_back);
		layout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		listView = (ListView) findViewById(R.id.designer_listview);
		listView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 显示具体设计师信息
				backview.setVisibility(View.VISIBLE);
				final Dialog dialog = new Dialog(DesignerActivity.this,
						R.style.dialog);
				View dialogView = getLayoutInflater().inflate(
						R.layout.designer_dialog, null);
				LinearLayout layouts = (LinearLayout) dialogView.
						findViewById(R.id.cao);
				dialog.setContentView(dialogView);
				dialog.show();
				dialog.setOnCancelListener(new OnCancelListener() {

					public void onCancel(DialogInterface dialogInterface) {
						backview.setVisibility(View.INVISIBLE);
						dialog.dismiss();
					}
				});
				layouts.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						dialog.dismiss();
						backview.setVisibility(View.INVISIBLE);
					}
				});
				ImageView imageView = (ImageView) dialogView
						.findViewById(R.id.designer_img);
				TextView name = (TextView) dialogView.findViewById(R.id.designer_name);
				TextView shop = (TextView) dialogView.findViewById(R.id.designer_shop);
				TextView content = (TextView) dialogView
						.findViewById(R.id.designer_content);
				LayoutParams params = (LayoutParams) imageView.getLayoutParams();
				// The image spans the screen minus 20 px at a 3:2 ratio; for example, width 720
				// gives 700 wide and 1400 / 3 = 466 high after integer division.
				params.width = width - 20;
				params.height = params.width * 2 / 3;
				imageView.setLayoutParams(params);
				ImageLoader imageLoader = new ImageLoader(DesignerActivity.this);
				imageLoader.DisplayImage(list.get(position).getFileName(),
						imageView, false);
				name.setText(list.get(position).getNumber() + "号造型师   " + list.get(
						position).getName());
				shop.setText("服务门店：" + list.get(position).getShop());
				content.setText("个人介绍：" + list.get(position).getIntroduce());
				System.out.println(list.get(position).getIntroduce());
			}
		});
	}

	/** 加载显示 */
	public void showLoadingDialog(String msg) {
		// The overlay is inflated and attached to the window's decor view only once; later calls
		// just change its text and show it again.
		if (loadingView == null) {
			loadingView = View
					.inflate(this, R.layout.loading_view, null);
			((ViewGroup) getWindow().getDecorView()).addView(loadingView);
		}

		TextView msgShow = (TextView) loadingView.findViewById(R.id.msg);
		msgShow.setText(msg);

		loadingView.setVisibility(View.VISIBLE);
	}

	/** 加载关闭 */
	public void closeLoadingDialog() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}

	// 设计师数据加载线程

	class MyThread extends Thread {
		public void run() {
			super.run();
			try {
				// Results are collected locally and handed over in one message, so an exception on
				// any item sends 500 and no partial list reaches the UI.
				List<Designer> datalist = new ArrayList<Designer>();
				String jsonString = Tools.sendGetRequest(requestUrl, null);
				JSONObject jsonObject = new JSONObject(jsonString);// json对象
				// getInt throws if "status" is missing or not numeric, and that case is reported
				// as 500 rather than 404.
				int status = jsonObject.getInt("status");
				if (status == 1) {
					JSONArray array = jsonObject.getJSONArray("data");// 数据
					for (int i = 0; i < array.length(); i++) {
						Designer designer = new Designer();
						JSONObject jsonObject2 = array.getJSONObject(i);
						designer.setId(jsonObject2.getString("id"));
						designer.setCsid(jsonObject2.getString("csid"));
						designer.setFsid(jsonObject2.getString("fsid"));
						designer.setFileName(jsonObject2.getString("fileName"));
						designer.setName(jsonObject2.getString("name"));
						designer.setNumber(jsonObject2.getString("number"));
						designer.setIntroduce(jsonObject2
								.getString("introduce"));
						designer.setShop(jsonObject2.getString("shop"));
						// 获取图片将其转换成bitmap
						byte[] b = BitmapUtil.getBitmap(designer.getFileName());
						designer.setBitmap(BitmapFactory.decodeByteArray(b, 0,
								b.length));
						datalist.add(designer);
					}
					Message message = handler.obtainMessage();
					message.what = 1;
					message.obj = datalist;
					handler.sendMessage(message);
				} else {
					handler.sendEmptyMessage(404);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(500);
				e.printStackTrace();
			}
		}
	}

}
