/*
 * Shows the results of a keyword search as a list that the user can filter by category, narrow by
 * district and reorder. onCreate loads the district menu into aPoints on a background thread and
 * requests results through getSearchResultData. Each response replaces mListData, rebuilds the
 * category menu in mListMap, and derives mList by applying the selected category (typeID) and sort
 * (recentlyID). Three SelectDialog menus change those selections, and mHandler pushes mList into
 * the adapter and updates the button labels. Each static filter and sort helper returns a new
 * list, with matching items first and all others appended in their input order.
 */
package com.quanetix.ding.activity.nearby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetix.ding.GoodsDetail;
import com.quanetix.ding.Login;
import com.quanetix.ding.R;
import com.quanetix.ding.activity.Qjd_WebviewActivity;
import com.quanetix.ding.activity.SelectDialog;
import com.quanetix.ding.activity.nearby.adapter.SearchDataAdapter;
import com.quanetix.ding.beans.SearchReasultData;
import com.quanetix.myutil.AfinalUtil;
import com.quanetix.myutil.ApiUtil;
import com.quanetix.myutil.mapbaidu.BaiDuUtil;
import com.quanetix.util.LogUtil;
import com.quanetix.util.Tools;
import com.quanetix.util.UsrMod;
import com.quanetix.util.mApplication;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the back button and the three menu buttons: category, district and sort.
 */
public class SearchResultActivity extends Activity implements View.OnClickListener{

	private ListView mLv;
	private SearchDataAdapter mAdapter;
	private SelectDialog mDialog;
	/**
	 * Static, so it is shared across instances. The distance sort sets it to true and every other
	 * sort sets it to false, and onCreate resets it to true.
	 */
	public static boolean mFlag = true;
	
	private String mSearchTerm;
	
	private View loadingView;
	/**
	 * mList is the filtered and sorted view that the list shows, while mListData holds the
	 * unfiltered items from the last accepted response. mList is always replaced by a new list and
	 * never changed in place.
	 */
	private List<SearchReasultData> mList = new ArrayList<SearchReasultData>();
	private List<SearchReasultData> mListData = new ArrayList<SearchReasultData>();
	private Display currDisplay;  
    private int displayWidth;  
    /**
     * District menu entries with "name", "code" and "spell" keys, filled by LoadAreaGoods on a
     * background thread.
     */
    protected ArrayList<Map<String, String>> aPoints;   
	protected ArrayList<Map<String, String>> recentlyPoints; 
	
	/**
	 * Labels for the sort menu. Their order matches the position cases in the sort dialog and in
	 * getListWithRecently: 0 distance, 1 free, 2 discount, 3 price.
	 */
	private String [] recentlytype = {"离我最近","免费排序","折扣排序","价格排序"};
	//用来做分类的id
	private int typeID = 0;
	//当前的排序, recentlytype的下标
	private int recentlyID = 0;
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
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		// The term comes from the SEARCHTERM extra. If it is empty, the title keeps its layout
		// text.
		mSearchTerm = getIntent().getStringExtra("SEARCHTERM");
		System.out.println("00000000000000000000000000接收到的内容是"+mSearchTerm);
		// LoadAreaGoods makes a blocking request, so it runs off the main thread.
		new Thread(new Runnable(){

			@Override
			public void run() {
			
				LoadAreaGoods();
			}
			
		}).start();
		
		mLv = (ListView) findViewById(R.id.lv_search_result);
		// The adapter starts with the empty mList, and results reach it later through mHandler.
		mAdapter = new SearchDataAdapter(this, mList,mLv);
		mLv.setAdapter(mAdapter);
		
		findViewById(R.id.category_btn_1).setOnClickListener(this);
		findViewById(R.id.category_btn_2).setOnClickListener(this);
		findViewById(R.id.category_btn_3).setOnClickListener(this);
		findViewById(R.id.category_btn_left).setOnClickListener(this);
		
		if(!TextUtils.isEmpty(mSearchTerm)){
			((TextView)findViewById(R.id.tv_search_term)).setText(mSearchTerm);
		}
		// Sort entries use the same map-with-"name" format that the other two menus pass to
		// SelectDialog.
		recentlyPoints = new ArrayList<Map<String, String>>();
		for (String str : recentlytype) {
			Map<String, String> point = new HashMap<String, String>();
			point.put("name",str);
			recentlyPoints.add(point);
		}
		// 打开时按离我最近排序
		mFlag = true;
		// A null area makes getSearchResultData fall back to its default district code.
		getSearchResultData(null);
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				UsrMod user = new UsrMod(SearchResultActivity.this);	
				SearchReasultData data = (SearchReasultData) mAdapter.getItem(arg2);
				String digitals = data.getFlagship();
				String profession = data.getProfession();
				String topic = data.getTitle();
				
				String username = user.username;
				String site = data.getFlagship();
				String title = data.getTitle();
				// An item with neither a profession nor a flagship site opens the native goods
				// detail by pid. Any other item opens the web view, but only for a logged-in user;
				// otherwise the Login screen starts instead.
				if(TextUtils.isEmpty(profession) && TextUtils.isEmpty(site)){
					Intent in1 = new Intent(SearchResultActivity.this, GoodsDetail.class);
					in1.putExtra("id", data.getPid());
				    startActivity(in1);
				    overridePendingTransition(R.anim.left_out, R.anim.right_in);
				}else{
					if(new UsrMod(SearchResultActivity.this).login){
						Intent in1 = new Intent(SearchResultActivity.this, Qjd_WebviewActivity.class);
						in1.putExtra("site", site);
						in1.putExtra("profession", profession);
						in1.putExtra("title", title);
						startActivity(in1);
					}else{
						Intent in = new Intent(SearchResultActivity.this, Login.class);
		                startActivity(in);
					}
					
				}
				
				
			}
		});
	}
	
	/**
	 * Sends a GET request with the search word and district. The loading overlay is shown first
	 * and is closed on failure, on success and on a JSON error.
	 */
	private void getSearchResultData(String areaCode){
		showLoadingDialog("正在查询结果......");
		HttpUtils http=new HttpUtils();
		RequestParams params= new RequestParams();
		String strArea = areaCode;
		// A null or empty code falls back to 440300, the same value LoadAreaGoods sends as its
		// city.
		if(TextUtils.isEmpty(areaCode)){
			strArea = "440300";
		}
		params.addQueryStringParameter("word", mSearchTerm);
		params.addQueryStringParameter("district", strArea);		
    	String url = ApiUtil.SEARCH_TERM;
    	// Builds a readable URL for logging only. The params list's toString is stripped of
    	// brackets and ", " becomes "&", so [word=a, district=b] logs as word=a&district=b.
    	String result =  params.getQueryStringParams().toString();
    	LogUtil.show("SearchResultActivity", url+"?"+result.replaceAll("\\[", "").replaceAll("]", "").replaceAll(", ", "&"));
    	http.send(HttpRequest.HttpMethod.GET, url,params, new RequestCallBack<String>() {
    	    @Override
    	    public void onFailure(HttpException error, String msg) {
    	    	closeLoadingDialog();
        		Toast.makeText(SearchResultActivity.this, "获取信息失败，请稍后在试1",Toast.LENGTH_SHORT).show();
    	    }
    	    @Override
    	    public void onSuccess(ResponseInfo<String> resultData) {
    	    	String result = resultData.result;
    	    	try {
    	    		JSONObject json = new JSONObject(result);
    	    		Gson gson = new Gson();
    	    		LogUtil.show("SearchResultActivity", "status___"+json.getString("status"));
    	    		// Only status "1" replaces mListData. With any other status, the previous
    	    		// results are filtered and shown again.
    	    		if("1".equals(json.getString("status"))){
    	    			mListData = gson.fromJson(json.getJSONArray("data").toString(), new TypeToken<List<SearchReasultData>>() {}.getType());
    	    		}
					
					System.out.println("------------>"+mListData.toString());
					
					// The category menu is rebuilt per response and starts with 全部 (cid 0).
					listInt.clear();
					listInt.add(0);
					mListMap.clear();
					// Each cid is added once, in first-seen order, after the leading 0.
					for(SearchReasultData data : mListData){
						int cid = Integer.parseInt(data.getCid());
						if(!listInt.contains(cid)){
							listInt.add(cid);
						}
					}
					
					
					int sum = mListMap.size();
					Iterator coll=  listInt.iterator(); 
					HashMap<String, String> map;
					 // Only cids listed in the switch get a menu entry. For example, cids [0, 3,
					 // 8] produce 全部 and 餐饮, and items with cid 8 appear only under 全部.
					 while(coll.hasNext()&&sum>=0){
						 switch ((Integer)coll.next()) {
						case 0:
							  map = new HashMap<String, String>();
							  map.put("cid", "0");
							  map.put("name", "全部");
							  mListMap.add(map);
							
							break;
						case 3:
							  map = new HashMap<String, String>();
							  map.put("cid", "3");
							  map.put("name", "餐饮");
							  mListMap.add(map);
							break;
						case 4:
							  map = new HashMap<String, String>();
							  map.put("cid", "4");
							  map.put("name", "休闲娱乐");
							  mListMap.add(map);
							break;
						case 5:
							  map = new HashMap<String, String>();
							  map.put("cid", "5");
							  map.put("name", "电影");
							  mListMap.add(map);
							break;
						case 6:
							  map = new HashMap<String, String>();
							  map.put("cid", "6");
							  map.put("name", "生活服务");
							  mListMap.add(map);
							break;
						case 7:
							  map = new HashMap<String, String>();
							  map.put("cid", "7");
							  map.put("name", "美容保健");
							  mListMap.add(map);
							break;
						case 10:
							  map = new HashMap<String, String>();
							  map.put("cid", "10");
							  map.put("name", "旅游");
							  mListMap.add(map);
							break;

						}
							 
						}
					
					
					// Re-applies the currently selected category and sort so a fresh load keeps the
					// user's filter and order; typeID 0 means all categories.
					mList = getListWithRecently(getListWithType(mListData, typeID+""));
					
					// Message 0 only refreshes the adapter and leaves the menu labels unchanged.
					mHandler.sendEmptyMessage(0);
					closeLoadingDialog();
				} catch (JSONException e) {
					e.printStackTrace();
					closeLoadingDialog();
					Toast.makeText(SearchResultActivity.this, "获取信息失败，请稍后在试", Toast.LENGTH_SHORT).show();
				} 
    	    }
    	});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.category_btn_left:
			onBackPressed();
			overridePendingTransition(R.anim.right_out, R.anim.left_in);
			break;
		case R.id.category_btn_1:
			
			
			// The dialog shows mListMap as it stands at click time. A choice sets typeID,
			// refilters the full mListData and then reapplies the current sort. Message 1 carries
			// the position so the label can be set.
			mDialog = new SelectDialog(this, R.style.DialogStyle, getWindowManager(), mListMap, null, 94,"category") {
				@Override
				public void setSelectDialogClickListener(
						AdapterView<?> parent, View view, int position,
						long id) {
					String cid = mListMap.get(position).get("cid");
	
					typeID = Integer.parseInt(cid);
					System.out.println("cid->"+cid);
					mList = getListWithRecently(getListWithType(mListData, cid));
					Message msg = new Message();
					msg.what = 1;
					msg.obj = position;
					mHandler.sendMessage(msg);
					super.setSelectDialogClickListener(parent, view, position, id);
				}
			};
			mDialog.setCanceledOnTouchOutside(true);
			mDialog.show();
			
			
			break;
		case R.id.category_btn_2:
			
			currDisplay = getWindowManager().getDefaultDisplay();  
            displayWidth = currDisplay.getWidth(); //获取屏幕的宽  
			// If the districts have not loaded yet, an empty menu is shown. LoadAreaGoods later
			// assigns a new list to aPoints instead of filling this one.
			if (aPoints == null) {
				aPoints = new ArrayList<Map<String, String>>();  
			}
			mDialog = new SelectDialog(this, R.style.DialogStyle, getWindowManager(), aPoints, 0, 94,"area") {
				
				@Override
				public void setSelectDialogClickListener(AdapterView<?> parent,
						View view, int position, long id) {
					
					// Choosing a district queries the server again, and the response reapplies the
					// category and sort. Message 2 updates the label at once and shows the old
					// mList until that response arrives.
					String  areaCode = aPoints.get(position).get("code");
					
					getSearchResultData(areaCode);
					Message msg = new Message();
					msg.what = 2;
					msg.obj = aPoints.get(position).get("name");
					mHandler.sendMessage(msg);
					super.setSelectDialogClickListener(parent, view, position, id);
				}
			};
			
			mDialog.setCanceledOnTouchOutside(true);
			mDialog.show();
			break;
		case R.id.category_btn_3:
			
			currDisplay = getWindowManager().getDefaultDisplay();  
            displayWidth = currDisplay.getWidth(); //获取屏幕的宽  
           
			mDialog = new SelectDialog(this, R.style.DialogStyle, getWindowManager(), recentlyPoints, displayWidth/2 -2,94,"recently") {
				
				@Override
				public void setSelectDialogClickListener(AdapterView<?> parent,
						View view, int position, long id) {
					
					// recentlyID is stored even when the distance sort cannot run here, so later
					// responses still apply this choice through getListWithRecently.
					recentlyID = position;
					switch (position) {
					case 0:
						mFlag = true;
						// The distance sort needs a fix in mApplication.locData and location
						// enabled. Otherwise a toast is shown and mList keeps its order.
						if(mApplication.locData != null){
							if(BaiDuUtil.isLocation(SearchResultActivity.this)){
								mList = getListWithDistance(mList);
							}else{
								Toast.makeText(SearchResultActivity.this, R.string.loction_not_open, Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(SearchResultActivity.this, "还未定位成功！", Toast.LENGTH_SHORT).show();
						}
						
						break;
						
					case 1:
						mFlag = false;
						// The sorts work on the current mList, which is already filtered by
						// category, not on mListData.
						mList = getListWithFree(mList);
						break;
					case 2:
						mFlag = false;
						mList = getListWithDiscount(mList);
						break;
					case 3:
						mFlag = false;
						mList = getListWithPrice(mList);
						break;

					default:
						break;
					}
					Message msg = new Message();
					msg.what = 3;
					msg.obj = position;
					mHandler.sendMessage(msg);
					
					super.setSelectDialogClickListener(parent, view, position, id);
				}
			};
			
			
			mDialog.setCanceledOnTouchOutside(true);
			mDialog.show();
			break;
			
		default:
			break;
		}
	}
	 
	/**
	 * Message codes: 0 refreshes the list, 1 also sets the category label, 2 sets the district
	 * label and 3 sets the sort label. Updates to mList and the views are funnelled through here.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mAdapter.updata(mList);
				break;
			case 1:
				int position = (Integer) msg.obj;
				((TextView)findViewById(R.id.category_btn_1_textv)).setText(mListMap.get(position).get("name"));
				mAdapter.updata(mList);
				break;
			case 2:
				String addressTitle = (String) msg.obj;
				((TextView)findViewById(R.id.category_btn_2_textv)).setText(addressTitle);
				mAdapter.updata(mList);
				break;
			case 3:
				int index = (Integer) msg.obj;
				mAdapter.updata(mList);
				((TextView)findViewById(R.id.category_btn_3_textv)).setText(recentlytype[index]);
				break;

			default:
				break;
			}
			
		}
	};
	/**
	 * Distinct cids from the latest response, always starting with 0.
	 */
	private List<Integer> listInt = new ArrayList<Integer>();
	/**
	 * Category menu entries with "cid" and "name" keys, shared by the response handler, the
	 * category dialog and mHandler.
	 */
	private ArrayList<Map<String, String>> mListMap = new ArrayList<Map<String,String>>();

	
	/**
	 * Posts the city code and caches the raw reply in SharedPreferences under AreaSaveBack. When
	 * the reply is null or the request throws, the cached copy is used. With no cache, parsing
	 * fails, the failure is caught, and aPoints stays as it was.
	 */
	private void LoadAreaGoods() {
		ArrayList<Map<String, String>> list2 = new ArrayList<Map<String, String>>();
		
			String urls = ApiUtil.api_getDistrict; 					// 访问
			Map<String, String> params = new HashMap<String, String>();
			params.put("city", "440300");
		    String saveBack = null;
		    SharedPreferences sp = getSharedPreferences("com.quanetix.ding",Context.MODE_PRIVATE);
			try {
				saveBack = new Tools().sendGetRequest(urls, params, "POST");
				if (saveBack != null) {
					SharedPreferences.Editor edit = sp.edit();
					edit.putString("AreaSaveBack", saveBack);
					edit.commit();
				} else {
					saveBack = sp.getString("AreaSaveBack", null);
				}
			} catch (Exception e) {
				saveBack = sp.getString("AreaSaveBack", null);
			}
		try {
			JSONObject jsonObjct = new JSONObject(saveBack);
			
			// 区域
			String str = jsonObjct.getString("data");
		    JSONArray data = new JSONArray(str);
		    int dataLength = data.length();
				for (int i = 0; i < dataLength; i++) {
					HashMap<String, String> map1 = new HashMap<String, String>();
					JSONObject jsonObject = (JSONObject) data.get(i);
					// Entries without "name" are skipped. An entry with a name but no "code" or
					// "spell" throws and ends the whole parse, so aPoints is not assigned.
					if (jsonObject.has("name")) {
						map1.put("name", jsonObject.getString("name"));
						map1.put("code", jsonObject.getString("code"));
						map1.put("spell", jsonObject.getString("spell"));
						list2.add(map1);
					}
			}
		
			aPoints = list2;

		} catch (Exception e) {
			e.printStackTrace();

		}
	
	}
	
    /**
     * The overlay is inflated and added to the decor view only once and reused afterwards.
     * closeLoadingDialog hides it.
     */
    public void showLoadingDialog(String msg){
    	if(loadingView == null){
    		loadingView = View.inflate(this, R.layout.loading_view, null);
    		((ViewGroup)getWindow().getDecorView()).addView(loadingView);
    	}
    	TextView msgShow = (TextView) loadingView.findViewById(R.id.msg);
    	msgShow.setText(msg);
    	loadingView.setVisibility(View.VISIBLE);
    }
    
    public void closeLoadingDialog(){
    	if(loadingView != null)
    		loadingView.setVisibility(View.GONE);
    }
	/**
	 * 用来做分类
	 * @param list 从服务器上得到的列表
	 * @param cid 分类的id  0 为全部
	 */
	public static List<SearchReasultData> getListWithType(List<SearchReasultData> list,String cid){
		List<SearchReasultData> listData = new ArrayList<SearchReasultData>();
		
		// A cid of "0" keeps every item; any other cid keeps exact string matches, in input order.
		// For example, cid "3" on items with cids 3, 4, 3 keeps the first and third.
		for(SearchReasultData data : list){
			System.out.println("data.getCid()-->"+data.getCid());
			if(cid.equals(data.getCid())){
				listData.add(data);
			}else if("0".equals(cid)){
				listData.add(data);
			}
		}
		
		for(SearchReasultData data : listData){
			LogUtil.show("SearchResultActivity", data.getCid()+"___"+data.getTitle());
		}
		return listData;
	}
	
	/**
	 * 按标签上的排序方式排序
	 */
	private List<SearchReasultData> getListWithRecently(List<SearchReasultData> list){
		// Any recentlyID above 2 sorts by price. Case 0 checks only BaiDuUtil.isLocation and
		// returns the input unchanged when it is false.
		switch (recentlyID) {
		case 0:
			if(BaiDuUtil.isLocation(this)){
				return getListWithDistance(list);
			}
			return list;
		case 1:
			return getListWithFree(list);
		case 2:
			return getListWithDiscount(list);
		default:
			return getListWithPrice(list);
		}
	}
	
	/**
	 * 用来按距离进行排序
	 */
	public static List<SearchReasultData> getListWithDistance(List<SearchReasultData> listD){
		// An item's distance is the smallest over all of its coordinates. Items without a usable
		// coordinate follow the sorted ones in their input order.
		List<SearchReasultData> listData = new ArrayList<SearchReasultData>();
		List<SearchReasultData> listData1 = new ArrayList<SearchReasultData>();
		// 每项最近的坐标的距离
		final Map<SearchReasultData, Double> map = new HashMap<SearchReasultData, Double>();
		for(SearchReasultData data : listD){
			List<SearchReasultData> l = data.getCoordinate();
			for(SearchReasultData d : l){
				LogUtil.show("SearchResultActivity", "X="+d.getCoordinateX()+"____Y="+d.getCoordinateY());
				// Coordinates with X or Y empty are skipped.
				if(TextUtils.isEmpty(d.getCoordinateX()) || TextUtils.isEmpty(d.getCoordinateY())){
					continue;
				}
				double X = Double.parseDouble(d.getCoordinateX());
				double Y = Double.parseDouble(d.getCoordinateY());
				// Requires mApplication.locData to be non-null; the sort-by-distance menu checks
				// this first.
				double dis = AfinalUtil.getDistanceFromX2Y(mApplication.locData.latitude, mApplication.locData.longitude, X, Y);
				LogUtil.show("SearchResultActivity", "dis="+dis);
				// Keeps the minimum: distances 3.0 then 1.5 leave 1.5.
				if(!map.containsKey(data) || dis < map.get(data)){
					map.put(data, dis);
				}
			}
			if(map.containsKey(data)){
				listData.add(data);
			}else{
				listData1.add(data);
			}
		}
		
		// Collections.sort is stable, so items at equal distance keep their input order.
		Collections.sort(listData, new Comparator<SearchReasultData>() {
			@Override
			public int compare(SearchReasultData a, SearchReasultData b) {
				return map.get(a).compareTo(map.get(b));
			}
		});
		for(SearchReasultData d : listData1){
			listData.add(d);
		}
		return listData;
	}
	
	/**
	 * 用来按价格进行排序
	 */
	public static List<SearchReasultData> getListWithPrice(List<SearchReasultData> list){
		// Only items whose market price is non-empty and not "0" are ranked. The first character
		// of the price is dropped and the rest is parsed as an int, so a price "x25" with pid "7"
		// gets the key 25.7. Items whose parse fails, or that fall outside the rule, go to the
		// end.
		List<SearchReasultData> listData = new ArrayList<SearchReasultData>();
		List<SearchReasultData> listD = new ArrayList<SearchReasultData>();
		List<Float> l = new ArrayList<Float>();
		// Items are keyed by a float built from price and pid; an item whose float is already a
		// key (long pids lose digits to float precision) takes the next key up, so both are kept,
		// in their order.
		Map<Float, SearchReasultData> map = new HashMap<Float, SearchReasultData>();
		for(SearchReasultData data : list){
			if(!"0".equals(data.getMarketPrice()) && !TextUtils.isEmpty(data.getMarketPrice())){
				try {
					// 过滤 价格
					String str = data.getPrice();
					str = str.substring(1,str.length());
					int price = Integer.parseInt(str);
					float pr = Float.parseFloat(price+"."+data.getPid());
					while(map.containsKey(pr)){
						pr = Math.nextUp(pr);
					}
					l.add(pr);
					map.put(pr, data);
				} catch (Exception e) {
					listD.add(data);
				}
			}else{
				listD.add(data);
			}
		}
		// Sorts keys ascending, so equal prices are ordered by the pid digits read as a fraction:
		// pid "12" gives 25.12, which comes before 25.7.
		Collections.sort(l);
		for(float f : l){
			listData.add(map.get(f));
		}
		
		for(SearchReasultData d : listD){
			listData.add(d);
		}
		
		return listData;
	}
	
	/**
	 * Items with market price "0" whose price begins with 免费 come first, in input order. A price
	 * shorter than two characters throws and joins the rest.
	 */
	public static List<SearchReasultData> getListWithFree(List<SearchReasultData> list){
		List<SearchReasultData> listData = new ArrayList<SearchReasultData>();
		List<SearchReasultData> listD = new ArrayList<SearchReasultData>();
		for(SearchReasultData data : list){
			if("0".equals(data.getMarketPrice())){
				try {
					String s = data.getPrice().substring(0, 2);
					if("免费".equals(s)){
						listData.add(data);
					}else{
						listD.add(data);
					}
				} catch (Exception e) {
					listD.add(data);
				}
			}else{
				listD.add(data);
			}
		}
		
		for(SearchReasultData d : listD){
			listData.add(d);
		}
		return listData;
	}
	
	/**
	 * Ranks items with market price "0" by the first digit of the price, with the pid as a
	 * fraction: "8…" with pid "3" gives 8.3. A non-digit first character throws, and that item
	 * goes to the end.
	 */
	public static List<SearchReasultData> getListWithDiscount(List<SearchReasultData> list){
		List<SearchReasultData> listData = new ArrayList<SearchReasultData>();
		List<SearchReasultData> listD = new ArrayList<SearchReasultData>();
		List<Float> l = new ArrayList<Float>();
		Map<Float, SearchReasultData> map = new HashMap<Float, SearchReasultData>();
		for(SearchReasultData data : list){
			if("0".equals(data.getMarketPrice())){
				try {
					String s = data.getPrice().substring(0, 1);
					int price = Integer.parseInt(s);
					float pr = Float.parseFloat(price+"."+data.getPid());
					while(map.containsKey(pr)){
						pr = Math.nextUp(pr);
					}
					l.add(pr);
					map.put(pr, data);
				} catch (Exception e) {
					listD.add(data);
				}
			}else{
				listD.add(data);
			}
		}
		// Same keying as the price sort. Math.nextUp above separates colliding keys, and sorting
		// the keys ascending orders the items.
		Collections.sort(l);
		for(float f : l){
			listData.add(map.get(f));
		}
		
		for(SearchReasultData d : listD){
			listData.add(d);
		}
		
		return listData;
	}
}
