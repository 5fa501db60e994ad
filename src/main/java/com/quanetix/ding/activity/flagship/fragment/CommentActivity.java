/*
 * Shows the comments for one ship name passed in the launching intent, and lets a logged-in user
 * go on to write one. onCreate reads the SHIPNAME and FSID extras, binds a CommenAdapter to the
 * list and, when a name is present, calls getCommentData, which sends a GET request and shows the
 * loading overlay. The callback parses the JSON reply into a new mList and posts message 0 to
 * mHandler, which hands that list to the adapter; every callback branch hides the overlay again.
 */
package com.quanetix.ding.activity.flagship.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetix.ding.Login;
import com.quanetix.ding.R;
import com.quanetix.ding.activity.SendComment;
import com.quanetix.ding.activity.flagship.adapter.CommenAdapter;
import com.quanetix.ding.activity.flagship.listener.ImageListener;
import com.quanetix.ding.beans.CommenData;
import com.quanetix.ding.request.HttpRequestCallBack;
import com.quanetix.ding.request.Request;
import com.quanetix.myutil.ApiUtil;
import com.quanetix.util.LogUtil;
import com.quanetix.util.UsrMod;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends Activity implements View.OnClickListener {
	private ListView mLv;
	private String mShipName;
	private CommenAdapter mAdapter;
	/**
	 * Starts empty so the adapter has a list before any data arrives; onSuccess later replaces
	 * this reference instead of filling the list, which is why the handler passes the new list to
	 * updata.
	 */
	private List<CommenData> mList = new ArrayList<CommenData>();
	private Button mBtn;
	private String mFisd;
	/**
	 * Created during construction on the main thread, so messages posted here from the callback
	 * run the adapter update on that thread; only what 0 does anything.
	 */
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
	/**
	 * Reports the screen to Umeng analytics so session time is recorded; onPause below closes the
	 * session.
	 */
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

		mLv = (ListView) findViewById(R.id.lv_menu);
		mBtn = (Button) findViewById(R.id.btn_commen);
		mBtn.setVisibility(View.VISIBLE);
		Intent intent = getIntent();
		mShipName = intent.getStringExtra("SHIPNAME");
		mFisd = intent.getStringExtra("FSID");
		mAdapter = new CommenAdapter(this, mList, mLv, mListener);
		mLv.setAdapter(mAdapter);
		TextView textView = (TextView) findViewById(R.id.tv_headline_title);
		textView.setText(R.string.account_commen);
		// Without a ship name no request is sent, so the list stays empty and no loading overlay
		// appears.
		if (!TextUtils.isEmpty(mShipName)) {
			getCommentData();
		}

		mBtn.setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
	}

	/**
	 * Passed to the adapter for image taps; it only shows a toast with the tapped position and
	 * ignores the image list.
	 */
	ImageListener mListener = new ImageListener() {

		@Override
		public void imageClick(List<String> list, int position) {
			Toast.makeText(CommentActivity.this, "点击第"+position+"图片",
					Toast.LENGTH_SHORT).show();

		}
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.iv_back:
			onBackPressed();
			break;
		case R.id.btn_commen:
			 // Login state is read from a new UsrMod on each tap rather than cached in a field.
			 UsrMod user = new UsrMod(getApplicationContext());  
		        if(user.login){
					Intent intent = new Intent(this, SendComment.class);
					intent.putExtra("pid", "123");
					// The ID received under FSID is forwarded under the key FISD, alongside a
					// fixed pid value.
					intent.putExtra("FISD", mFisd);
					startActivity(intent);
				}else{
					Toast.makeText(CommentActivity.this, "登录后才能评论!", Toast.LENGTH_SHORT).show();
	            Intent setintent = new Intent(CommentActivity.this,Login.class);
	            startActivity(setintent);
	          }
			break;

		default:
			break;
		}

	}

	/**
	 * 加载评论数据
	 */
	private void getCommentData() {
		Request request = new Request();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("name", mShipName);
		request.requestGet(
				ApiUtil.GET_COMMEN, params,
				callBack);
		showLoadingDialog("加载评论数据");
	}

	/**
	 * 回调
	 */
	HttpRequestCallBack callBack = new HttpRequestCallBack() {

		@Override
		public void onSuccess(String result) {
			try {
				JSONObject json = new JSONObject(result);
				LogUtil.show("Fragment", json.toString());

				// Status is compared as a string, so any reply whose status is not "1" leaves the
				// current list as it is and only hides the overlay; a missing status or data key
				// throws JSONException, handled below.
				if ("1".equals(json.getString("status"))) {
					JSONArray array = json.getJSONArray("data");
					Gson gson = new Gson();
					mList = gson.fromJson(array.toString(),
							new TypeToken<List<CommenData>>() {
							}.getType());
					for (CommenData list : mList) {
						LogUtil.show("Fragment", list.getAtime());
					}
					// Message 0 makes mHandler pass the freshly parsed list to the adapter.
					mHandler.sendEmptyMessage(0);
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
			// On a network failure the list keeps its old contents and a toast asks the user to
			// try again later.
			closeLoadingDialog();
			Toast.makeText(CommentActivity.this, "获取数据失败,请稍后在试", Toast.LENGTH_SHORT)
					.show();
		}
	};

	private View loadingView;

	/**
	 * Inflates the overlay once and adds it to the window's decor view so it covers the content;
	 * later calls reuse it, only changing the text and making it visible again.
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

	/**
	 * Does nothing if the overlay was never shown, since loadingView is created lazily.
	 */
	public void closeLoadingDialog() {
		if (loadingView != null)
			loadingView.setVisibility(View.GONE);
	}

}
