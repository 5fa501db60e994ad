/*
 * Shows the city-wide product list. Each onResume calls BaiDuUtil.Location and starts a worker
 * thread that fetches products. The worker orders them by distance when a fix exists and
 * BaiDuUtil.isLocation agrees, then hands the list to the main-thread handler. The handler swaps
 * the contents of sPoints, the list the adapter was built on, and shows or hides the hint text.
 * Taps open a product page, a web page for rows with both profession and flagship set, or login.
 */
package com.quanetix.ding.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetix.ding.GoodsDetail;
import com.quanetix.ding.Login;
import com.quanetix.ding.R;
import com.quanetix.ding.activity.BaseActivity;
import com.quanetix.ding.activity.Qjd_WebviewActivity;
import com.quanetix.ding.activity.SearchActivity;
import com.quanetix.ding.adapter.RecommendShowAdapter;
import com.quanetix.myutil.AfinalUtil;
import com.quanetix.myutil.mapbaidu.BaiDuUtil;
import com.quanetix.util.UsrMod;
import com.quanetix.util.mApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;

/**
 * 附近：全城商品，定位成功时按离我最近排序
 */
public class RecommendActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ListView goodslist;
	private TextView main_tab_pess;// 提示文字
	private RecommendShowAdapter adapter;
	/**
	 * The same list object is kept for the whole activity life; the handler clears and refills it
	 * instead of reassigning, because the adapter was given this reference in onCreate.
	 */
	private ArrayList<Map<String, String>> sPoints = new ArrayList<Map<String, String>>();

	/**
	 * 0 加载失败，2 数据加载完毕，5 提示打开定位
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// On a failed load the old rows are dropped, the adapter is told to show the
				// network-error text, and the hint view is hidden.
				sPoints.clear();
				adapter.setTev(getString(R.string.neterro_no_data));
				adapter.notifyDataSetChanged();
				main_tab_pess.setVisibility(View.GONE);
				break;
			case 2:
				sPoints.clear();
				// msg.obj must be the ArrayList sent by PreLoadShowGoods; an empty list shows the
				// no-data hint instead of a blank screen.
				sPoints.addAll((ArrayList<Map<String, String>>) msg.obj);
				adapter.notifyDataSetChanged();
				if (sPoints.isEmpty()) {
					main_tab_pess.setText("亲，暂无数据！");
					main_tab_pess.setVisibility(View.VISIBLE);
				} else {
					main_tab_pess.setVisibility(View.GONE);
				}
				break;
			case 5:
				BaiDuUtil.setLocation(RecommendActivity.this);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab_recomm);
		LinearLayout search = (LinearLayout) findViewById(R.id.main_tab_li111);
		search.setOnClickListener(this);
		main_tab_pess = (TextView) findViewById(R.id.main_tab_pess);
		goodslist = (ListView) findViewById(R.id.goodslist);
		adapter = new RecommendShowAdapter(this, sPoints);
		goodslist.setAdapter(adapter);
		goodslist.setOnItemClickListener(this);
	}

	/**
	 * 加载全城商品，按距离排序
	 */
	private void PreLoadShowGoods() {
		new Thread() {
			public void run() {
				ArrayList<Map<String, String>> list;
				try {
					// Requests category "0" with no district, page, count or keyword; any failure,
					// including a non-1 status, sends message 0 and stops here.
					list = AfinalUtil.loadProductList(null, "0", null, null).list;
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0);
					return;
				}
				// Without a fix the list is still posted below, only unsorted; with a fix but
				// BaiDuUtil.isLocation false, message 5 is sent and the unsorted list still
				// follows.
				if (mApplication.locData != null) {
					if (BaiDuUtil.isLocation(RecommendActivity.this)) {
						list = AfinalUtil.dataToMapdata(list, mApplication.locData.latitude,
								mApplication.locData.longitude, 0);
					} else {
						handler.sendEmptyMessage(5);
					}
				} else {
					// A toast must be shown from the main thread, not from this worker.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(RecommendActivity.this, "还未定位成功！", Toast.LENGTH_SHORT).show();
						}
					});
				}
				handler.sendMessage(handler.obtainMessage(2, list));
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击搜索
		case R.id.main_tab_li111:
			startActivity(new Intent(RecommendActivity.this, SearchActivity.class));
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 第0行是提示
		if (position == 0) {
			return;
		}
		// The row position is shifted by one, so row 1 maps to sPoints index 0.
		Map<String, String> map = sPoints.get(position - 1);
		String profession = map.get("profession");
		String flagship = map.get("flagship");
		// If either field is empty, the row is a plain product: its detail page gets the title cut
		// before any "#", e.g. "Cake#Fresh" passes "Cake". If both are set and the user is logged
		// in, Qjd_WebviewActivity gets them as profession and site; otherwise Login opens.
		if (TextUtils.isEmpty(profession) || TextUtils.isEmpty(flagship)) {
			Intent intent = new Intent(RecommendActivity.this, GoodsDetail.class);
			intent.putExtra("title", AfinalUtil.getSubStringS(map.get("title")));
			intent.putExtra("id", map.get("pid"));
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} else if (new UsrMod(RecommendActivity.this).login) {
			Intent in = new Intent(RecommendActivity.this, Qjd_WebviewActivity.class);
			in.putExtra("profession", profession);
			in.putExtra("site", flagship);
			in.putExtra("title", map.get("title"));
			startActivity(in);
		} else {
			startActivity(new Intent(RecommendActivity.this, Login.class));
		}
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		// 首页onPause会停止定位
		BaiDuUtil.Location(this, mApplication.mLocClient);
		// The list reloads on every resume, so returning from a detail page fetches it again.
		PreLoadShowGoods();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		if (mApplication.mLocClient.isStarted()) {
			mApplication.mLocClient.stop();
		}
	}

	@Override
	protected void onDestroy() {
		adapter.clear();
		super.onDestroy();
	}
}
