/*
 * Shows an about screen with a back control and four rows. onCreate copies its string extras into
 * fields, and each row click starts another screen that carries some of them. Row one opens
 * AllCommentsActivity with name, profession and type "0". Row two opens DesignerActivity with name
 * and profession. Rows three and four open Mr_story_Activity and News_Activity with name and the
 * story extra.
 */
package com.quanetix.ding.activity.wedding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.MRflagship.DesignerActivity;
import com.quanetix.ding.activity.MRflagship.Mr_story_Activity;
import com.quanetix.ding.activity.hairflagship.AllCommentsActivity;
import com.quanetix.util.UsrMod;

public class AboutWedActivity extends Activity implements View.OnClickListener {

	private LinearLayout layout;
	private RelativeLayout one,two,three,four;
	private String introLogo;
	private String introstory;
	private String name;
	private String ppid;
	private String fsid;
	private String profession;
	private String story;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about_wed);

		// Each extra is null when the launching Intent did not set it, and such nulls are passed
		// on unchanged.
		introLogo = this.getIntent().getStringExtra("intrologo");
		introstory = this.getIntent().getStringExtra("intro");
		name = this.getIntent().getStringExtra("name");
		ppid = this.getIntent().getStringExtra("ppid");
		fsid = this.getIntent().getStringExtra("fsid");
		profession = this.getIntent().getStringExtra("profession");
		story = this.getIntent().getStringExtra("story");

		init();
	}

	/**
	 * Wires the back layout and the four rows to this activity's onClick, which tells them apart
	 * by view id.
	 */
	private void init() {
		layout=(LinearLayout) findViewById(R.id.zhongjian_btn_back);
		layout.setOnClickListener(this);
		one=(RelativeLayout) findViewById(R.id.one);
		two=(RelativeLayout) findViewById(R.id.two);
		three=(RelativeLayout) findViewById(R.id.three);
		four=(RelativeLayout) findViewById(R.id.four);
		one.setOnClickListener(this);
		two.setOnClickListener(this);
		three.setOnClickListener(this);
		four.setOnClickListener(this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.about_us, menu);
		return true;
	}
	@Override
	public void onClick(View v) {
		new UsrMod(this);
		switch (v.getId()) {
		case R.id.zhongjian_btn_back:
			this.finish();
			this.onBackPressed();
			break;
		case R.id.one:
			Intent all = new Intent(this,AllCommentsActivity.class);
			all.putExtra("name",name);
			all.putExtra("type","0");
			all.putExtra("profession",profession);
			startActivity(all);
       break;
		case R.id.two:
			Intent in = new Intent(this,DesignerActivity.class);
			in.putExtra("name",name);
			in.putExtra("profession",profession);
			startActivity(in);
			break;
		case R.id.three:
			Intent inn = new Intent(this,Mr_story_Activity.class);
			inn.putExtra("name",name);
			// The story extra, not the intro extra, is forwarded under the key "intro"; row four
			// does the same.
			inn.putExtra("intro",story);
			startActivity(inn);
			break;
		case R.id.four:
			Intent innn = new Intent(this,News_Activity.class);
			innn.putExtra("name",name);
			innn.putExtra("intro",story);
			startActivity(innn);
			break;


		}
	}

}
