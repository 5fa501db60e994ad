/*
 * Menu screen for a hair brand. onCreate stores the brand name, the ppid and the intro logo and
 * text from the launching intent, then initView registers this activity as click listener for the
 * back area and the four tiles. onClick sends each tile to its own screen and passes on only the
 * extras that screen needs: the name to the shop and designer screens, the name, ppid and type "0"
 * to the comments screen, and the intro logo and text to the story screen.
 */
package com.quanetix.ding.activity.hairflagship;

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

public class ZhongjianActivity extends Activity implements OnClickListener {
	private LinearLayout layout;
	String name;
	private String introLogo;
	private String introstory;
	private RelativeLayout one;
	private RelativeLayout two;
	private RelativeLayout three;
	private RelativeLayout four;
	/**
	 * Brand id, passed on only to the comments screen.
	 */
	String ppid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zhongjian);
		// The extras are read once here and kept in fields, because onClick runs later and
		// forwards them; missing extras stay null and are passed on as null.
		introLogo = getIntent().getStringExtra("intrologo");
		introstory = getIntent().getStringExtra("intro");
		name = getIntent().getStringExtra("name");
		ppid = getIntent().getStringExtra("ppid");
		initView();
	}

	/**
	 * Every clickable view shares this activity as listener, so onClick must tell them apart by
	 * view id.
	 */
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

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.zhongjian_btn_back:
			finish();
			break;
		case R.id.one:
			Intent intent1 = new Intent(ZhongjianActivity.this,
					HairShopActivity.class);
			intent1.putExtra("name", name);

			startActivity(intent1);
			break;
		case R.id.two:
			Intent inten=new Intent(ZhongjianActivity.this,AllCommentsActivity.class);
			inten.putExtra("name",name);
			// The type extra is always "0" from this screen, together with the brand's ppid.
			inten.putExtra("type", "0");
			inten.putExtra("ppid", ppid);
			

			startActivity(inten);
			break;
			
			
		case R.id.three:
			// The story screen receives the intro extras under the same keys they were read from
			// here.
			Intent intent2 = new Intent(ZhongjianActivity.this,HairStoryActivity.class);
			intent2.putExtra("intrologo", introLogo);
			intent2.putExtra("intro", introstory);
			startActivity(intent2);
			break;
		case R.id.four:
			Intent intent4 = new Intent(ZhongjianActivity.this,
					DesignerActivity.class);
			intent4.putExtra("name", name);

			startActivity(intent4);
			break;
		default:
			break;

		}

	}
}
