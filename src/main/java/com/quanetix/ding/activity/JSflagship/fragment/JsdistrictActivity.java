/*
 * Lists shops through a DistrictAdapter. callBack swaps in a new list and posts message 0, and the
 * handler then passes that list to mAdapter.update on the Looper of the thread that created the
 * fragment. A row tap reads the shop's isReserve flag: 0 shows an icon on that row and makes the
 * row non-clickable, 1 opens OrderOnlineActivity with the shop under "SHOPDATA", and any other
 * value does nothing. districtCallBack ignores its argument.
 */
package com.quanetix.ding.activity.JSflagship.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.orderonline.OrderOnlineActivity;
import com.quanetix.ding.activity.orderonline.adapter.DistrictAdapter;
import com.quanetix.ding.beans.OnlineOrderData;
import com.quanetix.ding.listener.FragmentCallBack;
import com.quanetix.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域模式
 */
public class JsdistrictActivity extends Fragment implements FragmentCallBack{

	private ListView mLv;

	private Activity mActivity;
	private View mView;
	private Context mContext;
	/**
	 * The list starts empty so the adapter built in onActivityCreated has a list before any
	 * callBack arrives.
	 */
	private List<OnlineOrderData> mList = new ArrayList<OnlineOrderData>();
	private DistrictAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		mActivity = getActivity();
		mView = View.inflate(mContext, R.layout.fragment_district, null);
		return mView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The views are looked up here because onCreateView has already set mView.
		mLv = (ListView) mView.findViewById(R.id.lv_district);

		mAdapter = new DistrictAdapter(mContext, mList);
		mLv.setAdapter(mAdapter);

		mLv.setOnItemClickListener(new DistrictItemClick());

	}

	@Override
	public void callBack(List<OnlineOrderData> list) {
		for (OnlineOrderData data : list) {
			LogUtil.show("Fragment", data.getName());
		}
		// mList is replaced by the caller's list, so row clicks index into the same list that the
		// handler hands to the adapter.
		mList = list;
		mHandler.sendEmptyMessage(0);
	}

	

	/**
	 * 根据商家点击的位置信息，判断是否可以预约
	 */
	class DistrictItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int positon,
				long id) {
			// positon indexes mList directly, which assumes mList matches the rows the adapter
			// shows.
			int isReserve = mList.get(positon).getIsReserve();

			switch (isReserve) {
			case 0:
				// 不可以预约，显示icon
				View mView2=view.findViewById(R.id.img_ding);
				mView2.setVisibility(View.VISIBLE);
				view.setClickable(false);
				break;
			case 1:
				// 可以预约跳转页面，传递商家位置信息
				Intent intent = new Intent(mActivity, OrderOnlineActivity.class);

				Bundle bundle = new Bundle();
				bundle.putSerializable("SHOPDATA", mList.get(positon));
				intent.putExtras(bundle);
				mActivity.startActivity(intent);

				break;

			default:
				break;
			}

		}
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The adapter receives the latest list here, on the handler's thread.
				mAdapter.update(mList);
				break;
			}
		}
	};

	@Override
	public void districtCallBack(String district) {
		
	}
	

}
