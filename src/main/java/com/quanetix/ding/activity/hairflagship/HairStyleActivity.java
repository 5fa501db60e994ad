/*
 * Shows a flagship shop's hairstyle projects in a grid, with a detail dialog for the tapped one.
 * onCreate records the screen width, builds the request URL from the "name" extra, starts MyThread
 * and then binds the views and shows a loading overlay. MyThread fetches and parses the JSON and
 * posts a result code to handler, which on the main thread hides the overlay and either installs
 * the adapter or hides the grid and shows an error text. A grid tap dims the screen with the
 * yingying view and opens a dialog with the item's image, title, price and description; closing it
 * undims the screen.
 */
package com.quanetix.ding.activity.hairflagship;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.hairflagship.adapter.HairStyleAdapter;
import com.quanetix.ding.activity.hairflagship.beans.HairStyle;
import com.quanetix.myutil.ApiUtil;
import com.quanetix.myutil.imageadd.ImageLoader;
import com.quanetix.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 旗舰店发型风格界面
 *
 */
@SuppressLint("NewApi")
public class HairStyleActivity extends Activity {

	private GridView gridView;
	private FrameLayout layout;
	private LinearLayout left_back; 
	private View backview;
	
	/**
	 * Holds what the grid shows once the success message arrives; item clicks index into it by
	 * grid position, and clicks can only happen after the adapter is set.
	 */
	private List<HairStyle> list;
	private HairStyleAdapter adapter;
	private View loadingView;
	private TextView loading ;
	private View viewStyle;
	
	/**
	 * Screen width in pixels, used by the adapter and to size the dialog image.
	 */
	private int width = 0;
	
	private String totalUrl = ApiUtil.url + "thirdapi/app55ding.php/app/getFlagshipProject/name/";
	private String requestUrl;
	private ImageLoader imageLoader = new ImageLoader(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		viewStyle = View.inflate(this, R.layout.activity_hairstyle, null);
		setContentView(viewStyle);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);	
		
		width = dm.widthPixels;
		getData();
		initData();
		initView();
	}
	
	/**
	 * 获取传递过来的值
	 */
	private void getData() {
		String intentString = getIntent().getStringExtra("name");
		// A missing "name" extra makes concat throw a NullPointerException; e.g. name "abc" yields
		// the base URL ending in "/name/abc".
		requestUrl = totalUrl.concat(intentString);
	}
	
	/**
	 * 获取网络数据
	 */
	private void initData() {
		list = new ArrayList<HairStyle>();
		MyThread thread = new MyThread();
		thread.start();
	}	
	
	/**
	 * 加载控件
	 */
	private void initView() {
		loading = (TextView) findViewById(R.id.loadingfa);
		showLoadingDialog("正在加载....");
		backview = findViewById(R.id.yingying);
		layout = (FrameLayout) findViewById(R.id.gridview_background);
		left_back = (LinearLayout) findViewById(R.id.hairstyle_btn_back);
		left_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		gridView = (GridView) findViewById(R.id.hairstyle_gridview);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Show the dimming view before the dialog; each close path below hides it again.
				backview.setVisibility(View.VISIBLE);
				final Dialog dialog = new Dialog(HairStyleActivity.this,R.style.dialog);
				View view2 = getLayoutInflater().inflate(R.layout.dialog, null);
				dialog.setContentView(view2);
				dialog.show();
				LinearLayout layouts = (LinearLayout) view2.findViewById(R.id.cao);
				// Covers closing by back key or outside touch; dismiss() alone does not fire this
				// listener, so the click handler below hides backview itself.
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {							
					@Override
					public void onCancel(DialogInterface dialog) {
						backview.setVisibility(View.INVISIBLE);
						dialog.dismiss();
					}
				});
				layouts.setOnClickListener(new View.OnClickListener() {							
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						backview.setVisibility(View.INVISIBLE);
					}
				});
				ImageView imageView = (ImageView) view2.findViewById(R.id.hairstyledetail_img);
				TextView title = (TextView) view2.findViewById(R.id.hairstyledetail_title);
				TextView content = (TextView) view2.findViewById(R.id.hairstyledetail_content);		
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
				// The image is 20 pixels narrower than the screen and two thirds as tall as it is
				// wide, e.g. width 1080 gives 1060x706 after integer division.
				layoutParams.width = width - 20;
				layoutParams.height = layoutParams.width*2/3; 
				imageView.setLayoutParams(layoutParams);
				imageLoader.DisplayImage(list.get(position).getFileName(), imageView, false);
				// Title, then two spaces, a full-width yen sign and the sell price.
				title.setText(list.get(position).getTitle()+"  \uffe5"+list.get(position).getSellPrice());
				content.setText(list.get(position).getContent());
			}
		});
	}	
	
	/**
	 * Built as a field on the main thread, so messages from MyThread are handled there after
	 * onCreate has bound gridView; 404 and 500 are this class's own codes, not HTTP statuses.
	 */
	@SuppressWarnings("unchecked")
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				closeLoadingDialog();
				list = (List<HairStyle>) msg.obj;
				adapter = new HairStyleAdapter(HairStyleActivity.this, list,width);
				gridView.setAdapter(adapter);
				break;
			case 404:
				closeLoadingDialog();
				gridView.setVisibility(View.GONE);
				loading.setText("亲,暂时还没有读到数据哦！");			
				break;
			case 500:
				closeLoadingDialog();
				gridView.setVisibility(View.GONE);
				loading.setText("请检查您的网络连接！");			
				break;
			default:
				break;
			}
		}
	};
	
	class MyThread extends Thread{

		@Override
		public void run() {
			super.run();
			try {
				String jsonString = Tools.sendGetRequest(requestUrl, null);
				JSONObject jsonObject = new JSONObject(jsonString);
				int status = jsonObject.getInt("status");
				if (status == 1) {
					// Unlike the shop list, the projects sit in a "project" array inside the
					// "data" object; a missing key throws and is reported as code 500, while a
					// status other than 1 is reported as 404.
					JSONObject jsonObject2 = jsonObject.getJSONObject("data");
					JSONArray jsonArray = jsonObject2.getJSONArray("project");
					Gson gson = new Gson();
					List<HairStyle> datalist = new ArrayList<HairStyle>();
					datalist = gson.fromJson(jsonArray.toString(),
							new TypeToken<List<HairStyle>>() {
							}.getType());
					Message message = handler.obtainMessage();
					message.what = 1;
					message.obj = datalist;
					handler.sendMessage(message);
				}else {
					handler.sendEmptyMessage(404);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(500);
				e.printStackTrace();
			}
		}
		
	}
	
	public void showLoadingDialog(String msg) {
		// Inflated into the window's decor view once; later calls only change its text and
		// visibility.
		if (loadingView == null) {
			// 使用View的静态方法inflate从一个布局xml文件中初始化XML视图。
			loadingView = View.inflate(this, R.layout.loading_view, null);
			((ViewGroup) getWindow().getDecorView()).addView(loadingView);
		}

		// 显示提示信息
		TextView msgShow = (TextView) loadingView.findViewById(R.id.msg);
		msgShow.setText(msg);

		loadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏正在加载
	 */
	public void closeLoadingDialog() {
		// The null check lets this run even if the overlay was never created.
		if (loadingView != null)
			loadingView.setVisibility(View.GONE);
	}

}
