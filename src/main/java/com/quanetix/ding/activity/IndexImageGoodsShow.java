/*
 * Shows a list of merchants fetched in the background for the pid passed in the "pidString" extra.
 * onCreate resets the shared sPoints list, binds the views and calls PreLoadAreaGoods. That method
 * shows a loading text, hides the list and starts a thread that calls
 * AfinalUtil.getIndexImageGoodsShowDatas with this activity's handler. The handler builds the
 * adapter from sPoints once message 11 reports success. A row tap then opens either the native
 * goods detail or a web page, depending on that row's fields.
 */
package com.quanetix.ding.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetix.ding.GoodsDetail;
import com.quanetix.ding.R;
import com.quanetix.ding.adapter.CategoryShowAdapter;
import com.quanetix.myutil.AfinalUtil;
import com.quanetix.util.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;

/**
 * 商家展示列表
 * 
 */
public class IndexImageGoodsShow extends Activity implements AdapterView.OnItemClickListener
{
	private ProgressDialog pd;// 加载进度条
	private ListView order_goods_listv;
	private CategoryShowAdapter adapter;
	private TextView order_goods_set;//设置文字
	/**
	 * Public and static so that code outside this activity can reach it. This class only creates
	 * it empty, so it must hold the rows by the time message 11 arrives. onItemClick indexes it by
	 * list position, so its order must match the adapter's.
	 */
	public static ArrayList<Map<String,String>> sPoints;
	private Tools tool = new Tools();
	private Context mContext;
	private String pidString;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_goods_center);
		// Recreated on every onCreate so rows left by an earlier instance are not shown again.
		sPoints = new ArrayList<Map<String, String>>();
		mContext = getApplicationContext();
		// Null if the launching intent carries no "pidString" extra. The value is passed unchanged
		// to the loader.
		pidString = getIntent().getStringExtra("pidString");
		Tools.CheckNetwork(IndexImageGoodsShow.this,getString(R.string.neterro));
		initView();
		PreLoadAreaGoods();
	}
	@Override
	protected void onResume() 
	{
		//进入该页面时调用
		MobclickAgent.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause()
	{
		//跳出该页面时调用
		 super.onPause();
	     MobclickAgent.onPause(this);
	}   
	
	/**
	 * 初始化参数
	 */
	public void initView() 
	{
		((TextView)findViewById(R.id.dtltoptitle)).setText("商家展示");
		
		LinearLayout order_goods_back = (LinearLayout)findViewById(R.id.order_goods_back);
		order_goods_set = (TextView)findViewById(R.id.order_goods_set);//设置文字
		order_goods_back.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		order_goods_listv = (ListView)findViewById(R.id.order_goods_listv);
	}
	/**
	 * 开启线程加载数据
	 */
	private void PreLoadAreaGoods()
	{
		// The loading text stays visible and the list stays hidden until message 11 arrives with
		// arg1 1 and a non-empty sPoints.
		order_goods_set.setText("正在努力的加载...");
		order_goods_set.setVisibility(View.VISIBLE);
		order_goods_listv.setVisibility(View.GONE);
		//加载数据
		Thread mThread = new Thread()
		{
			// Runs the network load off the main thread. Its results come back only as messages to
			// the handler below.
			public void run()
			{
				Log.d("goodslog", pidString);
				//首页商品展示
				AfinalUtil.getIndexImageGoodsShowDatas(IndexImageGoodsShow.this.getApplicationContext(),handler,pidString);
			}
		};
		mThread.start();
	}
	
	private Handler handler = new Handler() 
	{
		private Thread mThread;
		// Message codes: 1 only dismisses the dialog, 0 also shows a long network-error toast, and
		// 11 carries the load result.
		public void handleMessage(android.os.Message msg) 
		{
			switch (msg.what)
			{
			case 1:
				if (mThread != null) 
				{
					mThread.stop();
				}
				Log.d("goodslog", "6");
				if (pd != null) 
				{
					pd.dismiss();
				}
				break;
			case 0:// 异常
				Toast.makeText(IndexImageGoodsShow.this.mContext,getString(R.string.neterro),Toast.LENGTH_LONG).show();
				if (pd != null) 
				{
					pd.dismiss();
				}
				if (mThread != null) 
				{
					mThread.stop();
				}
				break;
			case 11:
				if (pd != null) 
				{
					pd.dismiss();
				}
				if (mThread != null) 
				{
					mThread.stop();
				}
				// arg1 1 means success. For example, three rows give a three-row adapter, hide the
				// status text and show the list. An empty list leaves the list hidden and sets the
				// no-merchants text. Any other arg1 shows the "info" string from the message data.
				if (msg.arg1 == 1) 
				{
					if (!sPoints.isEmpty())
					{
						adapter = new CategoryShowAdapter(IndexImageGoodsShow.this,sPoints);
						order_goods_listv.setAdapter(adapter);
						order_goods_set.setVisibility(View.GONE);
						order_goods_listv.setVisibility(View.VISIBLE);
						order_goods_listv.setOnItemClickListener(IndexImageGoodsShow.this);
					}
					else 
					{
						if (sPoints!=null) 
						{
							order_goods_set.setText("暂无收藏商家！");
						}
						else 
						{
							order_goods_set.setText(getString(R.string.neterro));
						}
					}
				}
				else
				{
					order_goods_set.setText(msg.getData().getString("info"));
				}
				break;
			}
		};
	};
	/**
	 * listview点击
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The flagship, profession and title fields are read from the map at the tapped position,
		// which is the same list the adapter was built from.
		String site = sPoints.get(position).get("flagship");
		String profession = sPoints.get(position).get("profession");
		String title = sPoints.get(position).get("title");
		// When flagship and profession are both null or empty, the native detail opens. If either
		// has text, the web view opens; for example, an empty flagship with profession "x" goes to
		// the web view.
		if(TextUtils.isEmpty(site)&&TextUtils.isEmpty(profession))
		{
			Intent newintent = new Intent(getApplicationContext(),GoodsDetail.class);
			// Only this branch passes the title through AfinalUtil.getSubStringS; the web branch
			// passes the raw title.
			newintent.putExtra("title", AfinalUtil.getSubStringS(sPoints.get(position).get("title")));
			newintent.putExtra("id", sPoints.get(position).get("pid"));
			startActivity(newintent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}else
		{
			Intent in = new Intent(IndexImageGoodsShow.this,Qjd_WebviewActivity.class);
			in.putExtra("site", site);
			in.putExtra("profession", profession);
			in.putExtra("title", title);
			startActivity(in);
		}
	}
}
