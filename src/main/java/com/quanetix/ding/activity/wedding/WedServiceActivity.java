/*
 * Shows a title-less menu of four tappable panels and a back control, each of which leads to a
 * different screen. onCreate copies name, profession, fsid, ppid and mr from the launching intent
 * into fields, then calls init to attach this activity as the click listener. onClick then picks a
 * route by the tapped view's id. Only the first panel forwards any of the saved values; the other
 * three panels start their screens with no extras.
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

import com.quanetix.ding.R;

/**
 * 挚友服务
 */
public class WedServiceActivity extends Activity implements OnClickListener{
	private RelativeLayout first;// 挚友服务
	private RelativeLayout second;// 秀出风采
	private RelativeLayout third;// 场景推荐
	private RelativeLayout fourth;// 秀出婚纱

	private String profession;
	private String name;
	private String fsid;
	private String ppid;
	private String mr;

	private LinearLayout back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, because the platform throws if a
		// window feature is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wed_service);
		// An extra the caller did not put comes back as null and is stored as null. Nothing here
		// checks for that.
		name = getIntent().getStringExtra("name");
		profession = getIntent().getStringExtra("profession");
		fsid = getIntent().getStringExtra("fsid");
		ppid = getIntent().getStringExtra("ppid");
		mr=getIntent().getStringExtra("mr");

		// init has to run after setContentView. Before that, findViewById returns null and setting
		// the listeners would throw.
		init();
	}

	private void init() {
		first = (RelativeLayout) findViewById(R.id.first);
		second = (RelativeLayout) findViewById(R.id.second);
		third = (RelativeLayout) findViewById(R.id.third);
		fourth = (RelativeLayout) findViewById(R.id.fourth);
		back = (LinearLayout) findViewById(R.id.zhongjian_btn_back);

		first.setOnClickListener(this);
		second.setOnClickListener(this);
		third.setOnClickListener(this);
		fourth.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.wed, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back control only finishes this activity, which returns to whatever screen launched
		// it.
		case R.id.zhongjian_btn_back:
			finish();
			break;
		case R.id.first:
			Intent intent=new Intent(WedServiceActivity.this, Service_oneActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("profession", profession);
			intent.putExtra("fsid", fsid);
			intent.putExtra("ppid", ppid);
			// The mr extra sent here is the fixed string "sy". The mr field read in onCreate is
			// not passed on this route.
			intent.putExtra("mr", "sy");
			startActivity(intent);
			break;
		case R.id.second:
			Intent in = new Intent(WedServiceActivity.this,Showwork_oneActivity.class);
			startActivity(in);
			break;
		case R.id.third:
			Intent i = new Intent(WedServiceActivity.this,Scene_recommend_Activity.class);
			startActivity(i);
			break;
		case R.id.fourth:
			Intent k = new Intent(WedServiceActivity.this,ShowDress_oneActivity.class);
			startActivity(k);
			break;

		default:
			break;
		}

	}

}
