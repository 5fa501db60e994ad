/*
 * Shows a four-tile brand menu with a back control, reads the name, ppid and intro text from the
 * launching Intent in onCreate, and passes them to whichever screen a tile opens. initView must
 * follow setContentView because it looks up the tiles by id and registers this activity as their
 * click listener; onClick then dispatches on the view id.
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
import com.quanetix.ding.activity.hairflagship.HairShopActivity;
import com.quanetix.ding.activity.wedding.ShowDress_twoActivity;

public class About_weActivity extends Activity implements
		OnClickListener {

	private RelativeLayout one, two, three, four;
	private LinearLayout layout;
	String name;
	String ppid;
	private String introLogo;
	private String introstory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
		setContentView(R.layout.activity_js_about_we);
		introLogo = getIntent().getStringExtra("intrologo");
		introstory = getIntent().getStringExtra("intro");
		name = getIntent().getStringExtra("name");
		ppid = getIntent().getStringExtra("ppid");
		// Called after setContentView so findViewById can resolve the tiles; before it, the
		// lookups return null and the listener calls fail.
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

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhongjian_btn_back:
			// Closes this screen only; no result is set for the caller.
			finish();
			break;
		case R.id.one:
			// 造型师
			Intent intent1 = new Intent(About_weActivity.this,
					HairShopActivity.class);
			intent1.putExtra("name", name);
			startActivity(intent1);
			break;
		case R.id.two:
			// 品牌婚纱
			Intent intent2 = new Intent(About_weActivity.this,
					ShowDress_twoActivity.class);
			intent2.putExtra("name", name);
			// The type is always the string "0" from this tile, sent alongside the ppid value read
			// in onCreate.
			intent2.putExtra("type", "0");
			intent2.putExtra("ppid", ppid);
			startActivity(intent2);
			break;
		case R.id.three:
			// 品牌故事

			Intent intent3 = new Intent(About_weActivity.this,
					Mr_story_Activity.class);
			// Only the intro text goes to this screen, read from this activity's own "intro"
			// extra, so it receives no name.
			intent3.putExtra("intro", introstory);
			startActivity(intent3);
			break;
		case R.id.four:
			// 设计师
			Intent intent4 = new Intent(About_weActivity.this,
					DesignerActivity.class);
			intent4.putExtra("name", name);
			startActivity(intent4);
			break;

		default:
			break;
		}
	}

}
