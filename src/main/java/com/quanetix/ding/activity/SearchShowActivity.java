/*
 * Shows a list of goods filtered by category id, district code and sort mode, loading data on
 * background threads and routing every result through one Handler that rebuilds the list adapter
 * on the main thread. onCreate reads the cid, ctitle, name and code extras and builds the sort
 * options. It then starts the district load, which posts message 1, and a product load, which
 * posts message 3. Message 3 re-sorts sPoints on another thread, then posts 2 on the first display
 * or 4 afterwards, and both of these show the list. The category, district and sort dialogs change
 * the shared state (Mycid, areaCode, recentlyID) and re-enter the flow through
 * FOR_CATEGORICAL_DATA or message 3.
 */
package com.quanetix.ding.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetix.ding.GoodsDetail;
import com.quanetix.ding.R;
import com.quanetix.ding.adapter.CategoryShowAdapter;
import com.quanetix.ding.beans.CategoryShowInfo;
import com.quanetix.myutil.AfinalUtil;
import com.quanetix.myutil.ApiUtil;
import com.quanetix.myutil.mapbaidu.BaiDuUtil;
import com.quanetix.util.Tools;
import com.quanetix.util.mApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchShowActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView category_settitle,category_show_pess;
	private TextView category_btn_1_textv,category_btn_2_textv,category_btn_3_textv;
	private LinearLayout category_btn_right,category_btn_map,category_btn_left,category_btn_1,category_btn_2,category_btn_3;
    public List<CategoryShowInfo> data = null;
    private ListView slistv;
	/**
	 * 区域数据
	 */
    protected ArrayList<Map<String, String>> aPoints;
	/**
	 * 商品分类
	 */
    protected ArrayList<Map<String, String>> cPoints;
    protected ArrayList<Map<String, String>> qPoints;
	/**
	 * 获取得数据
	 */
    protected ArrayList<Map<String, String>> sPoints;
	/**
	 * 智能排序
	 */
    protected ArrayList<Map<String, String>> recentlyPoints;
    
    private CategoryShowAdapter showAdapter;
    
    /**
     * Cache for the district response, stored under "AreaSaveBack" and read back when the district
     * request fails or returns null.
     */
    private SharedPreferences pf;
    /**
	 * 获取全部
	 */
    public static final int FOR_CATEGORICAL_DATA = 1000;
    /**
	 * 获取全部--- 智能排序
	 */
    public static final int FOR_CATEGORICAL_RECENTLY = 1001;
    private ProgressDialog pd; 
	protected Tools tool = new Tools();
	protected Thread mThread = null;
    /**
     * Static; worker threads set it before posting message 0, and case 0 shows it both as the hint
     * text and as a toast.
     */
    private static String Error = "";
	private Display currDisplay;
	private int displayWidth;
  	private SelectDialog selectDialog;
  	/**
  	 * Index into recentlytype. 0 means no local re-sort, 1 means sort by distance (needs a
  	 * location fix), and 2 to 4 are passed straight to AfinalUtil.dataToMapdata. Being static, it
  	 * carries over to the next instance in the same process.
  	 */
  	private static int recentlyID = 1;//当前排序方式，默认离我最近
  	/**
  	 * Static; sent as the cid parameter of every product load.
  	 */
  	protected static int Mycid = 0;//当前请求分类的cid
  	private String areaName = "深圳";//默认查询的区域名称
  	/**
  	 * Null means no district filter: LoadShowGoods then leaves out the district parameter.
  	 */
  	private String areaCode = null ;
  	private String ctitle = "全部";//默认查询的商品分类
  	
    public ListView dialog_listv;
    /**
     * Static and cleared only in case 2, so only the first display in the process goes through
     * case 2; later ones go through case 4.
     */
    private static boolean startSet = true;
    /**
     * Set in onDestroy so that messages arriving after the lists are nulled are ignored.
     */
    private boolean destroyed = false;
	/**
	 * 智能排序的种类
	 */
  	private String[] recentlytype ={"智能排序","离我最近","免费排序","折扣排序","价格排序"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_show);
		aPoints = new ArrayList<Map<String, String>>();
		cPoints = new ArrayList<Map<String, String>>();
		qPoints = new ArrayList<Map<String, String>>();
		sPoints = new ArrayList<Map<String, String>>();
		recentlyPoints = new ArrayList<Map<String, String>>();
		/**
		 * 获取传过来的值 cid 获取坐标分类
		 */
        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing, which is the "all" category.
        Mycid = intent.getIntExtra("cid", 0);
		String title = intent.getStringExtra("ctitle");
		if (title == null) {
			title = "全部";
		}
		this.ctitle = title;
		String name = intent.getStringExtra("name");
		if (name == null) {
			name = "深圳";
		}
		this.areaName = name;
		this.areaCode =intent.getStringExtra("code");
        pf = getSharedPreferences("com.quanetix.ding", Context.MODE_PRIVATE);
		Log.d("tianfei", "11111111111111111");
		// The category list comes from CategoryShowActivity.CategoryGoods, not from this class's
		// own CategoryGoods method.
		cPoints = CategoryShowActivity.CategoryGoods();
        /**
         * 种类数据
         */
    	for(String str : recentlytype){
    		Map<String, String> h = new HashMap<String, String>();
    		h.put("name", str);
    		recentlyPoints.add(h);
    	}

        // Must run before the location check below, which writes to category_btn_3_textv.
        initView();
        slistv = (ListView) findViewById(R.id.category_show_listview);
        /**
         * 导入数据
         */
        if(!BaiDuUtil.isLocation(SearchShowActivity.this)){
        	recentlyID = 0;
    		category_btn_3_textv.setText(recentlytype[0]);
		}
        // Both loads run at the same time; the district list arrives separately through message 1.
        PreLoadAreaGoods();
		PreLoadShowGoods(3);
		
	}
	
    /**
     * Binds the header, the three filter buttons and the hint text, shows "area-title" in the
     * header, and routes every button to onClick.
     */
    public void initView(){
    	category_btn_right = (LinearLayout) findViewById(R.id.category_btn_right);
    	category_btn_map = (LinearLayout) findViewById(R.id.category_btn_map);
    	category_settitle = (TextView) findViewById(R.id.category_settitle);
    	category_btn_left = (LinearLayout) findViewById(R.id.category_btn_left);
    	category_btn_1 = (LinearLayout) findViewById(R.id.category_btn_1);
    	category_btn_2 = (LinearLayout) findViewById(R.id.category_btn_2);
    	category_btn_3 =(LinearLayout) findViewById(R.id.category_btn_3);
    	category_btn_3_textv = (TextView) findViewById(R.id.category_btn_3_textv);
    	category_btn_2_textv = (TextView) findViewById(R.id.category_btn_2_textv);
    	category_btn_1_textv = (TextView) findViewById(R.id.category_btn_1_textv);
    	category_show_pess = (TextView) findViewById(R.id.category_show_pess);
    	category_show_pess.setVisibility(View.VISIBLE);
    	category_settitle.setText(areaName+"-"+ctitle);
    	category_btn_1_textv.setText(ctitle);
    	category_btn_2_textv.setText(areaName);
    	/**
    	 * 按钮 监听
    	 */
    	category_btn_map.setOnClickListener(this);
    	category_btn_right.setOnClickListener(this);
    	category_btn_left.setOnClickListener(this);
    	category_btn_1.setOnClickListener(this);
    	category_btn_2.setOnClickListener(this);
    	category_btn_3.setOnClickListener(this);
    }
    /**
     * 商品分类首页
     * @return 商品分类首页
     */
    public ArrayList<Map<String, String>> CategoryGoods(){
    	 ArrayList<Map<String, String>> list = new ArrayList<Map<String,String>>();
    	 Map<String, String> hashMap = new HashMap<String, String>();
    	 hashMap.put("cid", "0");
    	 hashMap.put("name", "全部");
    	 list.add(hashMap);
    	 hashMap = new HashMap<String, String>();
    	 hashMap.put("cid", "3");
    	 hashMap.put("name", "电影");
    	 list.add(hashMap);
    	 hashMap = new HashMap<String, String>();
    	 hashMap.put("cid", "5");
    	 hashMap.put("name", "休闲娱乐");
    	 list.add(hashMap);
    	 hashMap = new HashMap<String, String>();
    	 hashMap.put("cid", "4");
    	 hashMap.put("name", "生活服务");
    	 list.add(hashMap);
    	 hashMap = new HashMap<String, String>();
    	 hashMap.put("cid", "6");
    	 hashMap.put("name", "美容保健");
    	 list.add(hashMap);
    	 hashMap = new HashMap<String, String>();
    	 hashMap.put("cid", "7");
    	 hashMap.put("name", "旅游");
    	 list.add(hashMap);
    	 return list;
    }
  
  	/**
  	 * sPoints 显示数据
  	 * what   消息要发送的地址 
  	 */
    private void PreLoadShowGoods(final int msgWhat) { 
	    Thread mThread = new Thread(){
	            public void run() {
	            	try {
						sPoints = AfinalUtil.loadProductList(areaCode,Mycid+"",null,null).list;
						handler.sendEmptyMessage(msgWhat);
					} catch (Exception e) {
						e.printStackTrace();
						Error = getString(R.string.neterro);
						handler.sendEmptyMessage(0);
					}
	            }  
	    };
	    mThread.start();  
    } 
  	/**
  	 * sPoints 显示数据
  	 * what   消息要发送的地址 
  	 */
    private void LoadShowGoods(int msgWhat) { 
	        String saveBack=null;
        	try {
        		 String urls = ApiUtil.api_getProduct11;
        		 Map<String,String> params = new HashMap<String, String>();
        		 params.put("cid", Mycid+"");
        		 if(areaCode!=null){
	        		 params.put("district", areaCode+"");
        		 }
        		 saveBack = Tools.sendGetRequest(urls,params);
        	} catch (Exception e) {
        		e.printStackTrace();
        		Error = getString(R.string.neterro);
				handler.sendEmptyMessage(0);
        	}
        	if (saveBack != null) {
        		try {
        			JSONObject jsonObjct = new JSONObject(saveBack);
        			String str = jsonObjct.getString("data");
        			String status =jsonObjct.getString("status");
        			if (status.equals("1")) {
        				// Data shorter than two characters, such as "", becomes an empty list;
        				// "[]" has length 2 and goes to analyzeGoodsJson.
        				if (str == null || str.length() < 2) {
        					sPoints = new  ArrayList<Map<String,String>>();
						}else{
	        				sPoints = AfinalUtil.analyzeGoodsJson(str);
						}
        			}
				} catch (Exception e) {
					// A parse failure also yields an empty list, so the handler's empty-data
					// branch shows the no-data hint instead of failing.
					sPoints = new  ArrayList<Map<String,String>>();
					e.printStackTrace();
				}
        		handler.sendEmptyMessage(msgWhat);
        	}
    }
	/**
	 * 处理数据加载结果并刷新列表
	 */
  	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// After onDestroy the lists are null, so every message is dropped.
			if (destroyed) {
				return;
			}
			switch (msg.what) {
			// Error path: shows the message and still builds the adapter from whatever sPoints
			// currently holds.
			case 0:
				if(pd!=null){
					pd.dismiss();
				}
				if(mThread!=null){
					mThread.stop();
				}
				category_show_pess.setText(Error);
				Toast.makeText(SearchShowActivity.this,Error, Toast.LENGTH_SHORT).show();
				category_show_pess.setVisibility(View.VISIBLE);
	    		showAdapter = new CategoryShowAdapter(SearchShowActivity.this, sPoints);
		        slistv.setAdapter(showAdapter);
		        slistv.setOnItemClickListener(SearchShowActivity.this);
				break;

			// District list ready; aPoints was already assigned by the worker, so only the
			// progress dialog is closed here.
			case 1:
				if(pd!=null){
					pd.dismiss();
				}
				if(mThread!=null){
					mThread.stop();
				}
				break;
			// First display: sets the adapter and toggles the no-data hint, then clears startSet
			// so later loads go through case 4.
			case 2:
				if(pd!=null){
					pd.dismiss();
				}
				if(mThread!=null){
					mThread.stop();
				}
	    		showAdapter = new CategoryShowAdapter(SearchShowActivity.this, sPoints);
		        slistv.setAdapter(showAdapter);
		        slistv.setOnItemClickListener(SearchShowActivity.this);
		        if(sPoints.isEmpty()){
		        	category_show_pess.setText("亲，暂无数据！");
		        	category_show_pess.setVisibility(View.VISIBLE);
		        }else{
		        	category_show_pess.setVisibility(View.GONE);
		        }
		        startSet = false;
				break;
			// Sorting runs off the main thread and hands the result back with message 2 or 4.
			case 3:
				/**
				 * 按当前排序方式整理数据
				 */
				    new Thread(new Runnable() {
						@Override
						public void run() {
							if(recentlyID==1){
				        		// Distance sort uses the fix stored in mApplication.locData,
				        		// passing latitude, longitude and 0.
				        		if(mApplication.locData!=null){//判断是否定位成功
					        		if (BaiDuUtil.isLocation(SearchShowActivity.this)) {
					        			sPoints = AfinalUtil.dataToMapdata(sPoints,mApplication.locData.latitude,mApplication.locData.longitude,0);
									}else{
		        		        		// Location services are off: message 5 asks the user to
		        		        		// turn them on. sPoints stays unsorted, and it is still
		        		        		// displayed below.
		        		        		Message msg = new Message();
		        		        		msg.what = 5;
		        		        		msg.obj = getString(R.string.loction_not_open);
		        		        		handler.sendMessage(msg);
									}
								}else{
				        			// No fix yet: the mode reverts to smart sort and the label is
				        			// updated on the UI thread.
				        			recentlyID = 0;
				        			// 界面操作需在主线程执行
				        			runOnUiThread(new Runnable() {
										@Override
										public void run() {
											category_btn_3_textv.setText(recentlyPoints.get(0).get("name"));
											Toast.makeText(SearchShowActivity.this,"还未定位成功！", Toast.LENGTH_SHORT).show();
										}
									});
				        		}
				        	}else if(recentlyID!=0){
				        		// Modes 2 to 4 hand the index straight to dataToMapdata.
				        		sPoints = AfinalUtil.dataToMapdata(sPoints,recentlyID);
				        	}
							// Example: on the first load startSet is true, so message 2 is sent;
							// after a dialog change it is false, so message 4 is sent.
							if(startSet){
								handler.sendEmptyMessage(2);
							}else{
								handler.sendEmptyMessage(4);
							}
						}
					}).start();
				break;
			// Same display as case 2, but leaves startSet unchanged.
			case 4:
				if(pd!=null){
					pd.dismiss();
				}
				if(mThread!=null){
					mThread.stop();
				}
	    		showAdapter = new CategoryShowAdapter(SearchShowActivity.this, sPoints);
		        slistv.setAdapter(showAdapter);
		        slistv.setOnItemClickListener(SearchShowActivity.this);
		        if(sPoints.isEmpty()){
		        	category_show_pess.setText("亲，暂无数据！");
		        	category_show_pess.setVisibility(View.VISIBLE);
		        }else{
		        	category_show_pess.setVisibility(View.GONE);
		        }
				break;
			case 5:
        		BaiDuUtil.setLocation(SearchShowActivity.this);
				break;
			// Reload after a category or district change; the load's callback re-sorts through
			// message 3.
			case FOR_CATEGORICAL_DATA:
				category_settitle.setText(areaName + "-" + ctitle);
				PreLoadShowGoods(3);
				break;
			// Re-sorts the current data without fetching again.
			case FOR_CATEGORICAL_RECENTLY:
					handler.sendEmptyMessage(3);
				break;

			default:
				break;
			}
		}
	};
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.category_btn_left:
			
			SearchShowActivity.this.finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			break;
		case R.id.category_btn_1:
			// Picking a category sets ctitle and Mycid, then reloads. Integer.parseInt throws if a
			// cid is not numeric.
			selectDialog = new SelectDialog(SearchShowActivity.this, R.style.DialogStyle, getWindowManager(), cPoints, null,94, "category"){
				@Override
				public void setSelectDialogClickListener(AdapterView<?> parent,
						View view, int position, long id) {
					ctitle = cPoints.get(position).get("name");
					Mycid = Integer.parseInt(cPoints.get(position).get("cid"));
					category_btn_1_textv.setText(ctitle);
					category_show_pess.setText("正在加载...");
					category_show_pess.setVisibility(View.VISIBLE);
					handler.sendEmptyMessage(FOR_CATEGORICAL_DATA);
					super.setSelectDialogClickListener(parent, view, position, id);
				}
			};
			selectDialog.setCanceledOnTouchOutside(true);
			selectDialog.show();
			break;
		case R.id.category_btn_2:
			currDisplay = getWindowManager().getDefaultDisplay();
			displayWidth = currDisplay.getWidth();	
			// aPoints may still be empty if message 1 has not arrived. Selection reads the "name"
			// and "code" keys filled in by LoadAreaGoods.
			selectDialog = new SelectDialog(SearchShowActivity.this, R.style.DialogStyle, getWindowManager(), aPoints, 0,94, "area"){
				@Override
				public void setSelectDialogClickListener(AdapterView<?> parent,
						View view, int position, long id) {
					areaName = aPoints.get(position).get("name");
					areaCode = aPoints.get(position).get("code");
					category_btn_2_textv.setText(areaName);
					category_show_pess.setText("正在加载...");
					category_show_pess.setVisibility(View.VISIBLE);
					handler.sendEmptyMessage(FOR_CATEGORICAL_DATA);
					super.setSelectDialogClickListener(parent, view, position, id);
				}
			};
			selectDialog.setCanceledOnTouchOutside(true);
			selectDialog.show();
			break;
		case R.id.category_btn_3:
			currDisplay = getWindowManager().getDefaultDisplay();
			displayWidth = currDisplay.getWidth();	
			selectDialog = new SelectDialog(SearchShowActivity.this, R.style.DialogStyle, getWindowManager(), recentlyPoints, displayWidth/2-2, 94, "recently"){
				@Override
				public void setSelectDialogClickListener(AdapterView<?> parent,
						View view, int position, long id) {
					recentlyID = position;
					category_btn_3_textv.setText(recentlyPoints.get(position).get("name"));
					category_show_pess.setText("正在加载...");
					category_show_pess.setVisibility(View.VISIBLE);
					// Position 0 reloads from the server, since smart sort applies no local order.
					// Other positions re-sort the current list through message 3.
					if(position==0){
	        			handler.sendEmptyMessage(FOR_CATEGORICAL_DATA);
	        		}else{
	        			handler.sendEmptyMessage(3);
	        		}
					super.setSelectDialogClickListener(parent, view, position, id);
				}
			};
			selectDialog.setCanceledOnTouchOutside(true);
			selectDialog.show();
			break;
		case R.id.category_btn_right:
			Intent in = new Intent(this,SearchActivity.class);
			startActivity(in);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		break;
		case R.id.category_btn_map:
			// Opens the map only with a location fix and a non-empty list. The whole sPoints is
			// passed as an extra, with latitude as addressX and longitude as addressY.
			if(mApplication.locData!=null && sPoints!=null && !sPoints.isEmpty()){
				Intent intent = new Intent(this,CategoryMap.class);
				Bundle bundle = new Bundle();
				bundle.putDouble("addressX", mApplication.locData.latitude);
				bundle.putDouble("addressY", mApplication.locData.longitude);
				intent.putExtra("data", sPoints);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	

	/**
	 * Entries with both "profession" and "flagship" open the web view. All others open the goods
	 * detail page with "pid" and a trimmed title.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		String profession = sPoints.get(position).get("profession");
		String flagship = sPoints.get(position).get("flagship");
		String title = sPoints.get(position).get("title");
		if(!TextUtils.isEmpty(profession)&&!TextUtils.isEmpty(flagship))
		{
			Intent in=new Intent(this,Qjd_WebviewActivity.class);
			in.putExtra("profession", profession);
			in.putExtra("site", flagship);
			in.putExtra("title", title);
			startActivity(in);
		}
		else
		{
			Intent in = new Intent(this, GoodsDetail.class);
			in.putExtra("title", getSubStringS(sPoints.get(position).get("title")));
			in.putExtra("id", sPoints.get(position).get("pid"));
			startActivity(in);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}
	/**
	 * Cuts the title at the first '#': "Film#2" becomes "Film", and a title without '#' is
	 * returned unchanged. A null title throws NullPointerException.
	 */
	public String getSubStringS(String title){
		String str = title;
		if(-1!= str.indexOf("#")){
			str = title.substring(0, title.indexOf("#"));
		}
		return str;
	}
	/**
	 * 坐标分类 
	 */
	private void PreLoadAreaGoods() { 
	    Thread mThread = new Thread(){
	            public void run() {
	            	LoadAreaGoods();
	            }
	    };
	    mThread.start();
    } 
  	/**
  	 * 坐标分类，请求失败时使用缓存
  	 */
    private void LoadAreaGoods() { 
    	 ArrayList<Map<String, String>> list =  new ArrayList<Map<String,String>>();
         String saveBack=null;
         String htUrl = ApiUtil.api_getDistrict;
         Map<String,String> params = new HashMap<String, String>();
         params.put("city", "440300");
         try {
     		saveBack = Tools.sendGetRequest(htUrl,params,"POST");
     		if (saveBack != null) {
     			SharedPreferences.Editor edit = pf.edit();
     			edit.putString("AreaSaveBack", saveBack);
     			edit.commit();
			}else{
				saveBack = pf.getString("AreaSaveBack", null);
			}
 		}  catch (Exception e) {
 			saveBack = pf.getString("AreaSaveBack", null);
 		}
        try {
        	String str = new JSONObject(saveBack).getString("data");//获取坐标分类
			 JSONArray data = new JSONArray(str);
			 JSONObject jsonObject ;
			 int dataLength = data.length();
			 for(int i=0;i<dataLength;i++)
			 {
				 HashMap<String, String> hashMap = new HashMap<String, String>();
				 jsonObject = (JSONObject)data.get(i);
				 // Entries without "name" are skipped. An entry that has "name" but lacks "code"
				 // or "spell" throws, which aborts the whole parse.
				 if (jsonObject.has("name")) {
					 hashMap.put("name",jsonObject.getString("name"));
					 hashMap.put("code",jsonObject.getString("code"));
					 hashMap.put("spell",jsonObject.getString("spell"));//拼音
					 list.add(hashMap);
				 }
			 }
			 // Replaces the list as a whole rather than appending, so repeated loads do not
			 // duplicate districts.
			 aPoints = list; 
			 handler.sendEmptyMessage(1);
        } catch (Exception e) {
			e.printStackTrace();
        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPause() {
		// Stops the location client while the activity is not in the foreground; onResume hands it
		// back to BaiDuUtil.Location.
		if(mApplication.mLocClient.isStarted()){
			mApplication.mLocClient.stop();
		}
		super.onPause();
	}
	@Override
	protected void onResume() {
		BaiDuUtil.Location(SearchShowActivity.this, mApplication.mLocClient);
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set before the lists are nulled, so the handler stops touching them.
		destroyed = true;
		if(showAdapter!=null){
			showAdapter.clear();
		}
		aPoints = null;
		cPoints = null;
		qPoints = null;
		sPoints = null;
		recentlyPoints = null;
	}
}
