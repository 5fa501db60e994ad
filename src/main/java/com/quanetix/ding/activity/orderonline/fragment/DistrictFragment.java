/*
 * Lists shops in a ListView backed by DistrictAdapter and receives new lists through
 * FragmentCallBack.callBack. callBack swaps the list field and sends message 0 to mHandler, whose
 * handleMessage passes that list to the adapter on the handler's thread. Tapping a row either
 * marks the shop as not bookable or opens OrderOnlineActivity with it.
 */
package com.quanetix.ding.activity.orderonline.fragment;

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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订餐页面  区Fragment
 *
 */
public class DistrictFragment extends Fragment implements FragmentCallBack {

    private Context mContext;
    private ListView mLv;
    private List<OnlineOrderData> mList = new ArrayList<OnlineOrderData>();
    private View mView;
    private DistrictAdapter mAdapter;
    private Activity mActivity;
    /**
     * The no-argument Handler constructor binds it to the looper of the thread that constructs the
     * fragment.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // mAdapter is set only in onActivityCreated, so this relies on no message 0
                    // being handled before then.
                    mAdapter.update(mList);
                    break;
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mContext = getActivity();
        mActivity = getActivity();
        // Inflated with no parent; its child views are looked up in onActivityCreated.
        mView = View.inflate(mContext, R.layout.fragment_district, null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mLv = (ListView) mView.findViewById(R.id.lv_district);
        mAdapter = new DistrictAdapter(mContext, mList);
        mLv.setAdapter(mAdapter);

        mLv.setOnItemClickListener(new DistrictItemClick());
    }


    @Override
    public void callBack(List<OnlineOrderData> list) {
        for (OnlineOrderData d : list) {
            LogUtil.show("Fragment", d.getName());
        }
        // The reference is replaced before the message is sent, so both the adapter update and the
        // click handler read this new list.
        mList = list;
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public void districtCallBack(String name) {
    }

    /**
     * 点击事件
     *
     */
    class DistrictItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int positon,
                                long id) {
            int isReserve = mList.get(positon).getIsReserve();
            // 0 shows the row's marker and stops further clicks on that view; 1 opens the booking
            // screen with the shop under SHOPDATA; any other value does nothing.
            switch (isReserve) {
                case (0):
                    view.findViewById(R.id.img_ding).setVisibility(
                            View.VISIBLE);
                    view.setClickable(false);
                    break;
                case (1):
                    Intent intent = new Intent(
                            mActivity,
                            OrderOnlineActivity.class);
                    Bundle bundle = new Bundle();
                    // The cast requires OnlineOrderData to implement Serializable.
                    bundle.putSerializable("SHOPDATA",
                            (Serializable) mList.get(positon));
                    intent.putExtras(bundle);

                    mActivity.startActivity(intent);
                    break;
            }
        }
    }

}
