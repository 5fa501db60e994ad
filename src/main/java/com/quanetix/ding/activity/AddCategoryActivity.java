/*
 * Shows a text from the server in the add_content view. The copy cached under "state" in the
 * "com.quanetix.ding" preferences appears at once, and a background thread then fetches
 * api_getIntroduce, parses the JSON reply and passes the result to the handler. A non-null "data"
 * string is cached under "state" for the next opening and shown; otherwise the reply's "info" is
 * toasted. The back button finishes the activity with a left-in, right-out animation.
 */
package com.quanetix.ding.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetix.ding.R;
import com.quanetix.myutil.ApiUtil;
import com.quanetix.util.Tools;
import com.quanetix.util.UsrMod;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 添加导航页面
 * 
 */

public class AddCategoryActivity extends Activity {
	private TextView tev;
	private UsrMod user;
	private SharedPreferences pf;
	/**
	 * Created on the main thread along with the activity, so handleMessage runs there: what 0
	 * replaces the text with msg.obj, and what 1 shows msg.obj as a long toast.
	 */
	private   Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 0:
				tev.setText((String)msg.obj);
				break;
			case 1:
				String str = (String)msg.obj;
				// obj is null when the request or parsing failed before "info" was read, and then
				// no toast appears.
				if(str!=null)Toast.makeText(AddCategoryActivity.this, (String)msg.obj, Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.category_add);
		initView();
		// Assigned before the thread starts, since the handler writes to it.
		tev = (TextView)findViewById(R.id.add_content);
		user=new UsrMod(this.getApplicationContext());
		pf = getSharedPreferences("com.quanetix.ding",Context.MODE_PRIVATE);
		String stateStr = pf.getString("state", null);
		if(stateStr!=null)tev.setText(stateStr);
		new Thread(new Runnable(){
			@Override
			public void run() {
				String info = null;
				try{
					String getdata = Tools.sendGetRequest(ApiUtil.api_getIntroduce, null, "post");
					JSONObject jsonObj = new JSONObject(getdata);
				    // A JSON null for "data" is taken as null, so the else branch is reached then;
				    // a missing key lands in the catch instead.
				    String data= jsonObj.get("data")==JSONObject.NULL ? null : jsonObj.getString("data");
				    info = jsonObj.getString("info");
				    if(data!=null){
				    	SharedPreferences.Editor ed = pf.edit();
						ed.putString("state", data);
						// Cached before the UI message, so a later opening shows the newest text
						// even before a reply arrives.
						ed.commit();
				    	Message msg = new Message();
						msg.obj = data;
						msg.what = 0;
						handler.sendMessage(msg);
				    }else {
						Message msg = new Message();
						msg.obj = info;
						msg.what = 1;
						handler.sendMessage(msg);
					}
				}catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.obj = info;
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}}).start();;
	}

	private void initView() {
		LinearLayout add_back = (LinearLayout) findViewById(R.id.category_add_back);
		add_back.setOnClickListener(new View.OnClickListener() {
			//点击返回按钮实现的动作
			public void onClick(View v) {
				AddCategoryActivity.this.finish();
				//左进右出动画
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
		});

	}
	protected void onResume() {
		user=new  UsrMod(this.getApplicationContext());
		//友盟统计用户行为分析
	    MobclickAgent.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		 MobclickAgent.onPause(this);
	}
}
