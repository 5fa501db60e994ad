/*
 * Acts as a menu screen where four rows each open a different screen and a back control closes
 * this one. The name and ppid extras received in onCreate are passed on to the targets, and the
 * intro text goes to the story screen.
 */
package com.quanetix.ding.activity.JSflagship;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.MRflagship.DesignerActivity;
import com.quanetix.ding.activity.MRflagship.Mr_story_Activity;
import com.quanetix.ding.activity.hairflagship.AllCommentsActivity;
import com.quanetix.ding.activity.hairflagship.HairShopActivity;

/**
 * A single onClick serves all five clickable views and dispatches on the view id; initView must
 * run first so the listeners are attached.
 */
public class SubscribeActivity extends Activity implements OnClickListener{
	private LinearLayout layout;
	private RelativeLayout one,two,three,four;
	private String introLogo;
	private String introstory;
	String name,ppid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_subscribe);
		// Extras are read once here; a missing one leaves the field null, and that null is passed
		// on unchanged in onClick.
		introLogo = getIntent().getStringExtra("intrologo");
		introstory = getIntent().getStringExtra("intro");
		name = getIntent().getStringExtra("name");
		ppid = getIntent().getStringExtra("ppid");
		initView();
		
	}
	
	private void initView() {
		layout = (LinearLayout) findViewById(R.id.zhongjian_btn_back);
		layout.setOnClickListener(this);
		one = (RelativeLayout) findViewById(R.id.one);
		two = (RelativeLayout) findViewById(R.id.two);
		three = (RelativeLayout) findViewById(R.id.three);
		four = (RelativeLayout) findViewById(R.id.four);
		
		one.setOnClickListener(this);
		two.setOnClickListener(this);
		three.setOnClickListener(this);
		four.setOnClickListener(this);
	}

	/**
	 * Each branch builds a new Intent and starts it without finishing this screen, so back returns
	 * here; only the back control calls finish.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.zhongjian_btn_back:
			finish();
			break;
		case R.id.one:
			intent = new Intent(this,HairShopActivity.class);
			intent.putExtra("name", name);
			startActivity(intent);
			break;
		case R.id.two:
			intent = new Intent(this,AllCommentsActivity.class);
			intent.putExtra("name", name);
			// The comments screen receives type as the string "0", not an int, and it is the only
			// target also given ppid.
			intent.putExtra("type", "0");
			intent.putExtra("ppid", ppid);
			startActivity(intent);
			break;
		case R.id.three:
			// The story screen gets the intro text under the key "intro", the same key it was read
			// from.
			intent = new Intent(this,Mr_story_Activity.class);
			intent.putExtra("intro", introstory);
			startActivity(intent);
			break;
		case R.id.four:
			intent = new Intent(this,DesignerActivity.class);
			intent.putExtra("name", name);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
}
