/*
 * Shows a menu screen of four tiles plus a back control, takes its text values from the launching
 * Intent's extras in onCreate, and hands some of them on as extras to the screen each tile opens.
 * onCreate must run setContentView before init, because init looks up the views by id and
 * registers this activity as the click listener for all five; onClick then branches on the clicked
 * view's id.
 */
package com.quanetix.ding.activity.JSflagship;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.MRflagship.Mr_story_Activity;
import com.quanetix.ding.activity.wedding.Scene_recommend_Activity;
import com.quanetix.util.UsrMod;

public class AboutUsActivity extends Activity implements OnClickListener{
	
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
		// This call has to come before setContentView, because Android rejects window features
		// requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
		setContentView(R.layout.activity_about_us);
		// Any extra the caller left out comes back as null here and is passed on as null to the
		// next screen.
		introLogo = getIntent().getStringExtra("intrologo");
		introstory = getIntent().getStringExtra("intro");
		name = getIntent().getStringExtra("name");
		ppid = getIntent().getStringExtra("ppid");
		fsid = getIntent().getStringExtra("fsid");
		profession = getIntent().getStringExtra("profession");
		story = getIntent().getStringExtra("story");
		init();
	}
	/**
	 * Runs only after setContentView; before that each findViewById would return null and the
	 * setOnClickListener calls would throw.
	 */
	private void init() {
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
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.about_us, menu);
		return true;
	}
	
	@Override
	public void onClick(View v) {
		new UsrMod(this);
		switch(v.getId()){
		case R.id.zhongjian_btn_back:
			finish();
			onBackPressed();//按返回键返回
			break;
		case R.id.one:
			Toast.makeText(this, "one", 2).show();
			Intent in = new Intent(this, SyllabusActivity.class);
			in.putExtra("name", name);
			startActivity(in);	
			break;
		case R.id.two:
			Intent itwo = new Intent(this,Js_list_switch_Activity.class);
			itwo.putExtra("name", name);
			itwo.putExtra("profession", profession);
			// The "mr" extra is always the constant "js" when this tile is used, sent along with
			// the name and profession.
			itwo.putExtra("mr", "js");
			startActivity(itwo);
			break;
		case R.id.three:
			Intent inthree = new Intent(this,Scene_recommend_Activity.class);
			inthree.putExtra("name", name);
			startActivity(inthree);
			break;
		case R.id.four:
			Intent inFour = new Intent(this,
					Mr_story_Activity.class);
			inFour.putExtra("name", name);
			// The value read from this activity's "story" extra goes to the next screen under the
			// key "intro".
			inFour.putExtra("intro",story);
			startActivity(inFour);
			break;
		}
	}
}
