/*
 * Shows a search screen that first loads a list of hot keywords from the server and shows them in
 * a grid, then opens a result screen for whatever the user types or taps. Worker threads fetch the
 * data and never touch views; they post numbered messages to `handler`, which updates the UI on
 * the main thread. `sPoints` is the one list shared by the worker, the list adapter and the
 * item-click handler. A `TextWatcher` switches between the keyword panel (empty box) and the
 * result list (non-empty box).
 */
package com.quanetix.ding.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetix.ding.GoodsDetail;
import com.quanetix.ding.R;
import com.quanetix.ding.activity.nearby.SearchResultActivity;
import com.quanetix.ding.adapter.CategoryShowAdapter;
import com.quanetix.ding.adapter.SearchKeywordAdapter;
import com.quanetix.myutil.AfinalUtil;
import com.quanetix.myutil.ApiUtil;
import com.quanetix.util.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends Activity implements
		OnItemClickListener, OnClickListener {
	private EditText search_editV;
	private ListView searsh_listv;
	private Button search_butn;
	private TextView clearV, search_pess;
	private LinearLayout search_linear;
	private GridView search_grid1V;
	/**
	 * Hot keywords, each a map with "pid" and "name". `LoadKeywordsGoods` replaces this list with
	 * a new one, and message 2 builds the grid adapter from it.
	 */
	private ArrayList<Map<String, String>> kPoints;
	private CategoryShowAdapter adapter;
	/**
	 * This same instance is handed to the list adapter in `initView`, so it is always filled in
	 * place with clear/addAll and never reassigned.
	 */
	private ArrayList<Map<String, String>> sPoints;
	private ProgressDialog pd;
	private ProgressBar progress;
	private Tools tool = new Tools();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		sPoints = new ArrayList<Map<String, String>>();
		kPoints = new ArrayList<Map<String, String>>();
		Tools.CheckNetwork(SearchActivity.this,
				getString(R.string.neterro));
		initView();
		// Called after `initView` so that the grid and progress bar already exist when message 2
		// arrives.
		PreLoadKeywordGoods();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void initView() {
		LinearLayout order_goods_back = (LinearLayout) findViewById(R.id.search_bt_back);
		order_goods_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SearchActivity.this.finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
		});
		search_editV = (EditText) findViewById(R.id.search_editV);
		search_editV.addTextChangedListener(tw);
		search_butn = (Button) findViewById(R.id.search_butn);
		search_butn.setOnClickListener(this);
		search_pess = (TextView) findViewById(R.id.search_pess);
		searsh_listv = (ListView) findViewById(R.id.searsh_listv);
		search_grid1V = (GridView) findViewById(R.id.search_gridV);
		search_linear = (LinearLayout) findViewById(R.id.search_linear);
		clearV = (TextView) findViewById(R.id.seach_clear);
		clearV.setOnClickListener(this);
		progress = (ProgressBar) findViewById(R.id.search_progressbar);
		adapter = new CategoryShowAdapter(this, sPoints);
		searsh_listv.setAdapter(adapter);
	}

	/**
	 * Fetches products matching `content`, passing it as the last argument with the other filters
	 * null, and reports the outcome with message 1 (loaded) or 0 (failed).
	 */
	private void PreLoadAreaGoods(final String content) {
		Thread mThread = new Thread() {

			public void run() {
				try {
					sPoints.clear();
					sPoints.addAll(AfinalUtil.loadProductList(null, null, null,
							null, content).list);
					// Sent only after `addAll` returns, so the main thread sees the full list when
					// it refreshes the adapter.
					handler.sendEmptyMessage(1);

				} catch (Exception e) {
					e.printStackTrace();
					sPoints.clear();
					Log.d("tianfei", "进入Exception");
					handler.sendEmptyMessage(0);
				}
				Log.d("tianfei", "Thread后");
			}
		};
		mThread.start();
	}

	/**
	 * Created while the activity is being built on the main thread, so `handleMessage` runs there.
	 * Codes: 0 is product load failed, 1 is products loaded, 2 is keywords ready, 3 is keyword
	 * request failed.
	 */
	private Handler handler = new Handler() {
		private Thread mThread;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (mThread != null)
					mThread.stop();
				Log.d("tianfei", "6");
				// An empty product result shows the same no-data text and hidden list as a failed
				// load.
				if (!sPoints.isEmpty()) {
					adapter.notifyDataSetChanged();
					search_pess.setVisibility(View.GONE);
					searsh_listv.setOnItemClickListener(SearchActivity.this);
				} else {
					search_pess.setText("没有搜索到数据！");
					search_pess.setVisibility(View.VISIBLE);
					searsh_listv.setVisibility(View.GONE);
				}
				if (pd != null)
					pd.dismiss();
				break;

			case 0:
				if (pd != null) {
					pd.dismiss();
				}
				if (mThread != null)
					mThread.stop();
				search_pess.setText("没有搜索到数据！");
				search_pess.setVisibility(View.VISIBLE);
				searsh_listv.setVisibility(View.GONE);
				break;
			case 2:
				// The adapter is built here on the main thread from `kPoints`, read after
				// `LoadKeywordsGoods` has put the new list in it.
				search_grid1V.setAdapter(new SearchKeywordAdapter(SearchActivity.this,kPoints));
				search_grid1V.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterview,
							View view, int position, long id) {
						// Writing the name into the box fires `afterTextChanged`, which hides the
						// keyword panel. `searchData` then reads this same text back.
						search_editV.setText(kPoints.get(position).get("name"));
						searchData();
					}
				});
				// The progress bar is hidden only on success; case 3 just shows a timeout toast.
				progress.setVisibility(View.GONE);
				break;

			case 3:
				Toast.makeText(SearchActivity.this, "请求超时，请检查网络！",
						Toast.LENGTH_LONG).show();
				break;
			}
		}

	};

	// 加载关键词
	private void PreLoadKeywordGoods() {
		Thread mThread = new Thread() {
			public void run() {
				Log.d("tianfei", "Thread后");
				LoadKeywordsGoods();
			}
		};
		mThread.start();
	}

	// 获取关键词
	private void LoadKeywordsGoods() {
		// Runs on the worker thread. It expects an object whose "data" value is read as a string
		// and parsed again as an array. Entries without "pid" are skipped: three entries with one
		// lacking "pid" give two keywords.
		Log.d("tianfei", "进入LoadCategoryGoods");
		ArrayList<Map<String, String>> list2 = new ArrayList<Map<String, String>>();
		try {
			String saveBack = Tools.sendGetRequest(
					ApiUtil.api_HotSearch, null);
			JSONObject jsonObjct = new JSONObject(saveBack);

			Log.d("tianfei", "jsonObjct:" + jsonObjct.toString());

			String str = jsonObjct.getString("data");
			JSONArray data = new JSONArray(str);
			for (int i = 0; i < data.length(); i++) {
				HashMap<String, String> map1 = new HashMap<String, String>();
				JSONObject jsonObject = (JSONObject) data.get(i);
				if (jsonObject.has("pid")) {
					map1.put("pid",
							AfinalUtil.getJsonToString(jsonObject, "pid"));
					map1.put("name",
							AfinalUtil.getJsonToString(jsonObject, "name"));
				} else
					continue;

				list2.add(map1);
			}
			kPoints.clear();
			// The new list is assigned before message 2 is sent, so the grid adapter built in case
			// 2 receives it.
			kPoints = list2;
			Log.d("tianfei", kPoints.toString());
			handler.sendEmptyMessage(2);
		} catch (Exception e) {
			e.printStackTrace();
			sPoints.clear();
			Log.d("tianfei", "进入Exception");
			handler.sendEmptyMessage(3);
		}
	}

	// 搜索框监听
	private TextWatcher tw = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Any text hides the keyword panel and shows the result list and the clear button.
			// Clearing the box brings the panel back and empties the list.
			if (search_editV.length() != 0) {
				search_linear.setVisibility(View.GONE);
				search_grid1V.setClickable(false);
				searsh_listv.setVisibility(View.VISIBLE);
				searsh_listv.setClickable(true);
				clearV.setVisibility(View.VISIBLE);
			} else {
				search_linear.setVisibility(View.VISIBLE);
				search_grid1V.setClickable(true);
				searsh_listv.setVisibility(View.GONE);
				searsh_listv.setClickable(false);
				// The list is emptied before `notifyDataSetChanged`, so the list redraws with no
				// rows.
				if (sPoints != null && !sPoints.isEmpty())
					sPoints.clear();
				adapter.notifyDataSetChanged();
				search_pess.setVisibility(View.GONE);
				clearV.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent newintent = new Intent(SearchActivity.this, GoodsDetail.class);

		// `position` indexes `sPoints`, the same list the adapter shows. The product's "pid" is
		// passed under the key "id".
		newintent.putExtra("title", sPoints.get(position).get("title"));
		newintent.putExtra("id", sPoints.get(position).get("pid"));
		SearchActivity.this.startActivity(newintent);
		SearchActivity.this.overridePendingTransition(R.anim.right_in,
				R.anim.left_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_butn:

			searchData();
			break;
		case R.id.seach_clear:
			// Setting empty text runs the watcher's empty branch, which restores the keyword grid.
			search_editV.setText("");
			break;
		}
	}

	private void searchData() {
		// The text is trimmed, so " shoes " is sent as "shoes", and input made only of spaces
		// becomes empty and gets the prompt toast.
		String content = search_editV.getText().toString().trim();
		// The list is made visible even when the input is empty and the search does not start.
		searsh_listv.setVisibility(View.VISIBLE);
		if (content != null && content.length() > 0) {
			Intent intent = new Intent(SearchActivity.this,
					SearchResultActivity.class);
			intent.putExtra("SEARCHTERM", content);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} else {
			Toast.makeText(SearchActivity.this, "请输入您需要查询的数据！",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDestroy() {
		// The adapter is cleared before the activity is torn down.
		if (adapter != null)
			adapter.clear();
		super.onDestroy();
	}

}
