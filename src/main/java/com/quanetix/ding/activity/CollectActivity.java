/*
 * Shows the user's collected or ordered items in a list, depending on whether the "title" extra is
 * 我的关注. A background thread calls AfinalUtil.getCollectDatas, and the results come back as
 * messages to the handler on the main thread. The static sPoints list is the shared state: the
 * adapter, the click handlers, the popup's cancel request and the back logic all read or change it
 * by position. In 我的关注 mode, a long press records closeId and opens a popup whose button sends
 * AfinalUtil.sendCollect. On back, the rows still tagged "1" are counted into
 * BaseMainActivity.updatePush.
 */
package com.quanetix.ding.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetix.ding.GoodsDetail;
import com.quanetix.ding.R;
import com.quanetix.ding.adapter.CategoryShowAdapter;
import com.quanetix.myutil.AfinalUtil;
import com.quanetix.util.Tools;
import com.quanetix.util.UsrMod;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;

@SuppressLint("ShowToast")
public class CollectActivity extends Activity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private ListView order_goods_listv;
	private Tools tool = new Tools();
	private Context mContext;
	private TextView order_goods_set;
	private SharedPreferences pf;
	/**
	 * Each row is a string map read by the keys "title", "pid", "tag", "flagship", "profession"
	 * and "coid". Because the list is static, it outlives any one instance, and message 11 expects
	 * it to be filled by the time that message arrives.
	 */
	public static ArrayList<Map<String, String>> sPoints = new ArrayList<Map<String, String>>();
	private ProgressDialog pd;
	private Boolean HasNetWork;
	private String title;
	private CategoryShowAdapter adapter;
	private UsrMod uifo;
	/**
	 * Holds the position of the row last opened in GoodsDetail, and message 113 clears that row's
	 * tag. It is assigned only on the native-detail path of onItemClick.
	 */
	private int updateItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_goods_center);
		// The title must not be null, because initView, the handler, the click logic and
		// intentCollect all call title.equals on it.
		title = getIntent().getStringExtra("title");
		mContext = getApplicationContext();
		pf = getSharedPreferences("com.quanetix.ding", 0);
		HasNetWork = Tools.CheckNetwork(this,
				getString(R.string.neterro));
		uifo = new UsrMod(mContext);
		initView();
		// This has to run after initView, because it writes to order_goods_set and to the list
		// view that initView looks up.
		PreLoadAreaGoods();// 先加载列表，在异步加载数据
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
		LinearLayout order_goods_back = (LinearLayout) findViewById(R.id.order_goods_back);
		order_goods_back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				toBack();
			}
		});
		order_goods_set = (TextView) findViewById(R.id.order_goods_set);

		TextView dtltoptitle = (TextView) findViewById(R.id.dtltoptitle);
		String tText = title.equals("我的关注")?getResources().getString(R.string.myfave):getResources().getString(R.string.mybuys);
		dtltoptitle.setText(tText);
		order_goods_listv = (ListView) findViewById(R.id.order_goods_listv);

	}

	private void PreLoadAreaGoods() {
		// The placeholder stays visible and the list stays hidden until message 11 arrives with
		// arg1 1 and a non-empty sPoints.
		order_goods_set.setText("正在努力的加载...");
		order_goods_set.setVisibility(View.VISIBLE);
		order_goods_listv.setVisibility(View.GONE);

		Thread mThread = new Thread() {
			public void run() {
				AfinalUtil.getCollectDatas(CollectActivity.this, handler,
						pf, uifo.uid,title);
			}
		};
		mThread.start();
	}

	private Thread mThread;
	/**
	 * The handler is created while the activity is constructed on the main thread, so it handles
	 * messages there. Message codes: 0 shows a network-error toast, 1 only dismisses the dialog,
	 * 11 is the list-load result, 12 is the cancel-collect result, and 113 is the result of
	 * clearing a tag.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(mContext,
						getString(R.string.neterro), 1).show();
				if (pd != null) {
					pd.dismiss();
				}
				if (mThread != null) {
					mThread.stop();
				}
				break;
			case 1:
				if (mThread != null) {
					mThread.stop();
				}
				Log.d("tianfei","6");
				if (pd != null) {
					pd.dismiss();
				}
				break;
			case 11:
				if (pd != null) {
					pd.dismiss();
				}
				if (mThread != null) {
					mThread.stop();
				}
				// When arg1 is not 1, the error text is taken from the "info" string in the
				// message bundle.
				if (msg.arg1 == 1) {
					if (!sPoints.isEmpty()) {
						adapter = new CategoryShowAdapter(
								CollectActivity.this, sPoints);
						order_goods_listv.setAdapter(adapter);
						order_goods_set.setVisibility(View.GONE);
						order_goods_listv.setVisibility(View.VISIBLE);
						order_goods_listv
								.setOnItemClickListener(CollectActivity.this);
						// Long-press removal is wired up only in 我的关注 mode, so only that mode ever
						// sets closeId or shows the popup.
						if (title.equals("我的关注")) {
							order_goods_listv
									.setOnItemLongClickListener(CollectActivity.this);
						}
					} else {
						if (sPoints != null) {
							order_goods_set.setText("暂无商家！");
						} else {
							order_goods_set
									.setText(getString(R.string.neterro));
						}

					}
				} else {
					order_goods_set.setText(msg.getData().getString("info"));
				}
				break;
			case 12:
				if (pd != null) {
					pd.dismiss();
				}
				if (mThread != null) {
					mThread.stop();
				}
				// When arg1 is -2, the row at closeId, the position saved by the last long press,
				// is removed. For example, a long press on row 3 followed by a successful cancel
				// removes row 3.
				if (msg.arg1 == -2) {
					sPoints.remove(closeId);
					adapter.notifyDataSetChanged();
				}
				Toast.makeText(mContext, msg.getData().getString("info"), Toast.LENGTH_SHORT).show();
				break;
			case 113:
				if (pd != null) {
					pd.dismiss();
				}
				if (mThread != null) {
					mThread.stop();
				}
				if (msg.arg1 == 1) {
					// On success, the row opened from onItemClick has its tag set to "0", which
					// lowers the count that toBack reports.
					sPoints.get(updateItem).put("tag", "0");
					adapter.notifyDataSetChanged();
				}else{
					Toast.makeText(mContext, msg.getData().getString("info"), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	@SuppressLint("NewApi")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String mFlagShipName = AfinalUtil.getSubStringS(sPoints.get(position).get(
				"title"));
		String profession = AfinalUtil.getSubStringS(sPoints.get(position).get(
				"profession"));
		String site = AfinalUtil.getSubStringS(sPoints.get(position).get(
				"flagship"));
		// When both site and profession are empty, the native GoodsDetail screen opens; otherwise
		// Qjd_WebviewActivity opens with the coid, pid, profession and site values.
		if(TextUtils.isEmpty(site)&&TextUtils.isEmpty(profession)){
			Intent newintent = new Intent(getApplicationContext(),
					GoodsDetail.class);
			newintent.putExtra("title", AfinalUtil.getSubStringS(sPoints.get(position).get("title")));
			this.updateItem = position;
			newintent.putExtra("id", sPoints.get(position).get("pid"));
			newintent.putExtra("tag", sPoints.get(position).get("tag"));
			// Only 我的关注 mode waits for a result, so that onActivityResult can drop an item the
			// user unfollowed on the detail screen.
			if(title.equals("我的关注")){
				startActivityForResult(newintent,111);
			}else{
				startActivity(newintent);
			}
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
			// The opened item is marked as read locally. A "1" tag becomes "0", and the list
			// redraws so the change shows.
			if(sPoints.get(position).get("tag").equals("1")){
				sPoints.get(position).put("tag", "0");
				adapter.notifyDataSetChanged();
			}
		}else{
			Intent intent = new Intent(this,Qjd_WebviewActivity.class);
			intent.putExtra("coid", AfinalUtil.getSubStringS(sPoints.get(position).get("coid")));
			intent.putExtra("title",mFlagShipName);
			intent.putExtra("id", AfinalUtil.getSubStringS(sPoints.get(position).get("pid")));
			intent.putExtra("profession",profession);
			intent.putExtra("site", site);
			startActivity(intent);
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		boolean collectBoo;
		// The check is on the result code 111, not the request code. If collectBoo is absent it
		// defaults to true, and the list stays unchanged.
		if(data!=null&&resultCode == 111){
			collectBoo = data.getBooleanExtra("collectBoo", true);
			if(!collectBoo){
				String pid = data.getStringExtra("pid");
				for(Map<String, String> map:sPoints){
						if(map.get("pid").equals(pid)){
							// Breaking right after the removal stops the for-each loop before it
							// can advance over the changed list and throw
							// ConcurrentModificationException.
							sPoints.remove(map);
							break;
						}
				}
				adapter.notifyDataSetChanged();
				return;
			}
		}
	}
	/**
	 * This is static and holds the last long-pressed position. The popup's worker thread and
	 * message 12 both read it.
	 */
	private static int closeId = 0;
	private PopupWindow popWin;
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		closeId = position;
		int[] location = new int[2];
		view.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
		Display currDisplay = getWindowManager().getDefaultDisplay();
		// x is the item's left edge plus half the display width, minus 60 px. For an item at 0 on
		// a 720 px display, x is 300. y places the popup 40 dp above the item's top.
		int x = location[0] + currDisplay.getWidth() / 2 - 60;
		int y = location[1] - AfinalUtil.Dp2Px(getApplicationContext(), 40);
		View layout = View.inflate(mContext,R.layout.pop_dialog_collect, null);
		View ll_uninstall = layout.findViewById(R.id.pop_collect_r);
		ll_uninstall.setOnClickListener(new MyPopupWindowListener());
		popWin = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		// Giving the popup a background drawable is what lets it close when the user touches
		// outside it.
		popWin.setBackgroundDrawable(new BitmapDrawable());
		popWin.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
		// Returning true consumes the long press, so onItemClick does not also fire for the same
		// touch.
		return true;
	}

	class MyPopupWindowListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			popWin.dismiss();
			switch (v.getId()) {
			case R.id.pop_collect_r:
				// The guard matters because the thread reads sPoints.get(closeId). On an empty
				// list, no dialog or request is started.
				if(sPoints!=null&&!sPoints.isEmpty()){
					pd = ProgressDialog.show(CollectActivity.this, "提示",
							"正在取消收藏...");
					Thread mThread = new Thread() {
						public void run() {
							AfinalUtil.sendCollect(mContext, handler,
									sPoints.get(closeId).get("pid"), uifo.uid);
						}
					};
					mThread.start();
				}
				break;
			}
		}
		
	}
	private void toBack(){
		// The loop counts rows whose tag is "1". For example, two unread rows out of five store 2.
		// With an empty list, updatePush is left untouched.
		if(sPoints!=null&&!sPoints.isEmpty()){
			int tags = 0;
			for(Map<String, String> map:sPoints){
				if(map.get("tag").equals("1")){
					tags++;
				}
			}
			intentCollect(title,tags);
		}
		this.finish();
	}
	private void intentCollect(String title,int tag){
		Log.d("tianfei",title+":"+tag);
		if(title.equals("我的关注")){
			// The count is stored under "collect" in 我的关注 mode and under "order" in any other
			// mode.
			BaseMainActivity.updatePush.put("collect", tag);
		}else{
			BaseMainActivity.updatePush.put("order", tag);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs toBack, which finishes the activity. The super call still follows for every
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			toBack();
		}

		return super.onKeyDown(keyCode, event);
	}

}
