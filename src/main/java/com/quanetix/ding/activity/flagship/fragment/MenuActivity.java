/*
 * Loads the menu entries for the ship name passed in the SHIPNAME extra and shows them in a list.
 * onCreate calls getMenuContent, which shows the loading overlay and sends a GET request with
 * xUtils HttpUtils, then builds the FragmentMenuAdapter over the still-empty mList. When the reply
 * arrives, the callback parses the data array into a new mList and posts message 0 so mHandler
 * hands it to the adapter; each callback path hides the overlay.
 */
package com.quanetix.ding.activity.flagship.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.flagship.adapter.FragmentMenuAdapter;
import com.quanetix.ding.beans.MeunRequestData;
import com.quanetix.myutil.ApiUtil;
import com.quanetix.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuActivity extends Activity {
	private ListView mLv;
	private FragmentMenuAdapter mAdapter;
	/**
	 * Reassigned whole by the callback, so the adapter only sees the new entries through the
	 * updata call in the handler.
	 */
	private List<MeunRequestData> mList = new ArrayList<MeunRequestData>();
	private String mShipName;
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				mAdapter.updata(mList);
				break;
			default:
				break;
			}
		};
	};
	
	
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_menu);
		Intent intent = getIntent();
		mShipName = intent.getStringExtra("SHIPNAME");
		mLv = (ListView) findViewById(R.id.lv_menu);
		findViewById(R.id.iv_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		// The adapter is created right after the request is sent; the reply reaches it only
		// through the message posted to mHandler.
		getMenuContent();
		mAdapter = new FragmentMenuAdapter(this, mList, mLv);
		mLv.setAdapter(mAdapter);

	}

	/**
	 * 加载菜单
	 */
	private void getMenuContent() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("name", mShipName);
		showLoadingDialog("正在加载菜单"); 
		http.send(HttpRequest.HttpMethod.GET,
				ApiUtil.GET_FLAGSHIP_MENU, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						closeLoadingDialog();
						Toast.makeText(MenuActivity.this, "获取菜单失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						String resultData = result.result;
						try {
							JSONObject json = new JSONObject(resultData);
							// Status is read as an int here, so getInt also accepts a numeric
							// string such as "1"; any other value just hides the overlay and keeps
							// the empty list.
							int status = json.getInt("status");
							if (1 == status) {
								JSONArray jarray = json.getJSONArray("data");
								Gson gson = new Gson();
								mList = gson.fromJson(jarray.toString(),
										new TypeToken<List<MeunRequestData>>() {
										}.getType());
								for (MeunRequestData list : mList) {
									LogUtil.show("Fragment", list.getTitle());
								}
								// The overlay is hidden first, then the handler message makes the
								// adapter take the new list.
								closeLoadingDialog();
								mHandler.sendEmptyMessage(0);
							}else{
								closeLoadingDialog();
								
							}

						} catch (JSONException e) {
							// A malformed body, or a missing status or data key, ends here with
							// the overlay hidden and no toast.
							e.printStackTrace();
							closeLoadingDialog();
						}

					}
				});
	}

	
	private View loadingView;
	/**
	 * Same lazily created overlay as in CommentActivity: inflated once into the decor view, then
	 * only retitled and shown again.
	 */
	public void showLoadingDialog(String msg) {
		if (loadingView == null) {
			loadingView = View.inflate(this, R.layout.loading_view, null);
			ViewGroup decor = (ViewGroup) getWindow().getDecorView();
			decor.addView(loadingView);
		}
		TextView msgShow = (TextView) loadingView.findViewById(R.id.msg);
		msgShow.setText(msg);
		loadingView.setVisibility(View.VISIBLE);
	}

	public void closeLoadingDialog() {
		if (loadingView != null)
			loadingView.setVisibility(View.GONE);
	}

}
