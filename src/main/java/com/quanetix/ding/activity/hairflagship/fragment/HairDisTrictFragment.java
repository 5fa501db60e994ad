/*
 * Shows the shops handed in by the host as a list, and turns a tap on a row into either a
 * selection report or a booking screen. The host pushes data through callBack, which swaps mList
 * and posts message 0 so the handler hands the new list to the adapter. On a tap, when
 * ChooseHairShopActivity.RECHOOSE is "1", the shop name and csid go back to the host through
 * OnArticleSelectedListner, which onAttach requires the host activity to implement. Otherwise
 * BookHairActivity is started with the tapped HairData.
 */
package com.quanetix.ding.activity.hairflagship.fragment;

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
import com.quanetix.ding.activity.hairflagship.BookHairActivity;
import com.quanetix.ding.activity.hairflagship.ChooseHairShopActivity;
import com.quanetix.ding.activity.hairflagship.HairFragmentCallBack;
import com.quanetix.ding.activity.hairflagship.adapter.HairdIStrictAdapter;
import com.quanetix.ding.activity.hairflagship.beans.HairData;
import com.quanetix.util.LogUtil;
import com.quanetix.util.mApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 商圈
 * 
 */
public class HairDisTrictFragment extends Fragment implements HairFragmentCallBack {
	OnArticleSelectedListner mListner;
	private Context mContext;
	private ListView mLv;
	/**
	 * Replaced wholesale by callBack. Row clicks index into whichever list this field currently
	 * holds, so positions match the rows only after the adapter has been updated with the same
	 * list.
	 */
	private List<HairData> mList = new ArrayList<HairData>();// 这里是我自己定义的数据
	private HairdIStrictAdapter mAdapter;
	private Activity mActivity;
	private View mView;

	// 用于解决非Ui线程操作Ui控件的问题
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mAdapter.update(mList);
				break;

			default:
				break;
			}
		}

	};

	@Override
	public void onPause() {
		super.onPause();
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();// 上下文对象
		mActivity = getActivity();// Activity对象
		mView = View.inflate(mContext, R.layout.fragment_district, null);// 加载布局
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mLv = (ListView) mView.findViewById(R.id.lv_district);// 初始化控件
		mAdapter = new HairdIStrictAdapter(mContext, mList);// 初始化自己的适配器
		mLv.setAdapter(mAdapter);
		mLv.setOnItemClickListener(new DistrictItemClick());// ListView代理
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the interface fails here at attach time rather than
			// on the first row tap.
			mListner = (OnArticleSelectedListner) activity;
		} catch (Exception e) {
			throw new ClassCastException(activity.toString()
					+ "must implement OnArticleSelectedListener");
		}

	}

	/**
	 * ListView的点击实现
	 * 
	 */
	class DistrictItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long id) {
			// The tapped position is kept in a static application field; it indexes mList, e.g.
			// tapping the third row stores 2.
			mApplication.store_postion = position;
			
			mList.get(position).getIsReserve();
			// 所有店都按可预约处理
			int isReserve = 1;
			switch (isReserve) {
			case 1:// 可预约
				if ("1".equals(ChooseHairShopActivity.RECHOOSE)) {// 重新选择美容院界面跳转
				// 将点击店名称回传
					mListner.onArticleSelectedLisentner(mList.get(position).getName(),
							mList.get(position).getCsid());
				} else {
					// Both branches start BookHairActivity with the tapped HairData under the
					// "SHOPDATA" key.
					if ("mr".equals(ChooseHairShopActivity.mr)) {

						Intent in = new Intent(mActivity,
								BookHairActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("SHOPDATA", mList.get(position));
						in.putExtras(bundle);
						mActivity.startActivity(in);

					} else {
						// 跳转到预约界面
						Intent intent = new Intent(mActivity,
								BookHairActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("SHOPDATA", mList.get(position));
						intent.putExtras(bundle);// 传递数据
						mActivity.startActivity(intent);
					}
				}
				break;
			case 0:// 不可预约
				if ("1".equals(ChooseHairShopActivity.RECHOOSE)) {// 重新选择美容院界面跳转
					// 将点击店名称回传
					view.findViewById(R.id.selected).setVisibility(
							View.VISIBLE);
					mListner.onArticleSelectedLisentner(mList.get(position).getName(),
							mList.get(position).getCsid());
				} else {
					view.findViewById(R.id.img_ding).setVisibility(View.VISIBLE);// 显示订了
					view.setClickable(false);// 设置为不可点击
				}
				break;
			}

		}

	}

	public interface OnArticleSelectedListner {

		public void onArticleSelectedLisentner(String shopName, String csid);

	}

	@Override
	public void callBack(List<HairData> list) {
		for (HairData data : list) {
			LogUtil.show("Fragment", data.getName());
		}
		// The adapter keeps its old list until the handler runs update with this one.
		mList = list;
		mHandler.sendEmptyMessage(0);
	}

	@Override
	public void districtCallBack(String district) {

	}
}
