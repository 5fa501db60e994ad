/*
 * Shows a title-less screen with two options and a back control. The first option opens
 * HairShopActivity and passes the caller's name. The second option checks the user's login flag: a
 * logged-in user goes to ChooseHairShopActivity with uid, fsid, name, ppid and mr, and anyone else
 * goes to Login. onCreate wires the listeners before it reads the intent extras. That order does
 * no harm, because the fields are read only inside onClick, after onCreate has returned.
 */
package com.quanetix.ding.activity.wedding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quanetix.ding.Login;
import com.quanetix.ding.R;
import com.quanetix.ding.activity.hairflagship.ChooseHairShopActivity;
import com.quanetix.ding.activity.hairflagship.HairShopActivity;
import com.quanetix.util.UsrMod;

/**
 * 美容院弹窗
 */
public class WedmdfbActivity extends Activity implements OnClickListener{
	private RelativeLayout first;//美容院官网
	private RelativeLayout second;//预约美容院
	private LinearLayout back;
	private String fsid;
	private String name;
	private String ppid;
	private String mr;
	UsrMod user;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wedmdfb);
		// init follows setContentView so that its findViewById lookups find the views.
		init();
		Intent in=getIntent();
		// Missing extras are stored as null and forwarded as null on the routes that use them.
		fsid=in.getStringExtra("fsid");
		name=in.getStringExtra("name");
		ppid=in.getStringExtra("ppid");
		mr=in.getStringExtra("mr");
	}
	
	private void init() {
		back=(LinearLayout) findViewById(R.id.zhongjian_btn_back);
		back.setOnClickListener(this);
		first = (RelativeLayout) findViewById(R.id.first);
		second = (RelativeLayout) findViewById(R.id.second);

		first.setOnClickListener(this);
		second.setOnClickListener(this);
	}
	
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.wedmdfb, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhongjian_btn_back:
			finish();
			break;
		case R.id.first:
			Intent in=new Intent(WedmdfbActivity.this,HairShopActivity.class);
			in.putExtra("name",name);
			startActivity(in);
			break;
		case R.id.second:
			// A new UsrMod is built on every tap of this option, not once in onCreate. Its login
			// flag and uid are read right after it is built.
			user = new UsrMod(WedmdfbActivity.this);
			Intent intent = new Intent(WedmdfbActivity.this,
					ChooseHairShopActivity.class);
			// When logged in, the intent carries uid plus the four values saved in onCreate.
			// Otherwise it is replaced by a plain intent for Login, which carries no extras.
			if (user.login) {
				intent = new Intent(WedmdfbActivity.this,
						ChooseHairShopActivity.class);
				intent.putExtra("uid", user.uid);
				intent.putExtra("fsid", fsid);
				intent.putExtra("name", name);
				intent.putExtra("ppid", ppid);
				intent.putExtra("mr", mr);
			} else {
				intent = new Intent(WedmdfbActivity.this, Login.class);
			}
			startActivity(intent);

			break;

		default:
			break;
		}
		
	}
}
