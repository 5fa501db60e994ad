/*
 * Shows a designer dialog built from intent extras. It displays the content text and an image
 * loaded from the FileName extra, with a booking button and two targets that close it. onCreate
 * first reads all extras into fields, then binds the views, then attaches the listeners. The
 * booking listener reads those same fields later. Booking checks the stored login state and either
 * forwards the five identifying extras to the shop chooser or opens the login screen.
 */
package com.quanetix.ding.activity.JSflagship;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetix.ding.Login;
import com.quanetix.ding.R;
import com.quanetix.ding.activity.hairflagship.ChooseHairShopActivity;
import com.quanetix.util.UsrMod;
import com.lidroid.xutils.BitmapUtils;

//专业设计师弹对话框

public class Js_switch_dialogActivity extends Activity {
	/**
	 * Created in setdata and used by setview to load the image into designer_img, so setdata has
	 * to run before setview.
	 */
	private BitmapUtils bitmapUtils;
	private TextView content, title, to_yuyue;
	private LinearLayout designer_btn_back, cao;
	private String Title, Content,uid,fsid,name,ppid,mr;
	private ImageView designer_img;
	private String FileName;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.js_dialog);

		// The order matters: setview reads Content, FileName and bitmapUtils, and the click
		// listeners read uid, fsid, name, ppid and mr, all of which setdata fills in.
		setdata();
		setview();
		setlinist();

	}


	private void setdata() {
		intent = getIntent();
		Title = intent.getStringExtra("Title");
		Content = intent.getStringExtra("Content");
		FileName = intent.getStringExtra("FileName");
		name = intent.getStringExtra("name");
		uid = intent.getStringExtra("uid");
		fsid =intent.getStringExtra("fsid");
		ppid = intent.getStringExtra("ppid");
		mr = intent.getStringExtra("mr");
		bitmapUtils = new BitmapUtils(this);
		

	}

	private void setview() {
		designer_btn_back = (LinearLayout) findViewById(R.id.designer_btn_back);
		cao=(LinearLayout) findViewById(R.id.cao);
		content = (TextView) findViewById(R.id.content);
		title = (TextView) findViewById(R.id.title);
		to_yuyue = (TextView) findViewById(R.id.to_yuyue);
		designer_img = (ImageView) findViewById(R.id.designer_img);
		content.setText(Content);
		// The image source is whatever FileName held in the intent; a missing extra leaves it
		// null.
		bitmapUtils.display(designer_img, FileName);
	}

	private void setlinist() {
		to_yuyue.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent;
				UsrMod user = new UsrMod(Js_switch_dialogActivity.this);
				// Only when logged in are the five extras copied onto the new intent; the login
				// screen gets a plain intent with no extras.
				if (user.login) {
					//立即预约
					intent = new Intent(Js_switch_dialogActivity.this,
							ChooseHairShopActivity.class);
					intent.putExtra("uid", uid);
					intent.putExtra("fsid", fsid);
					intent.putExtra("name", name);
					intent.putExtra("ppid", ppid);
					intent.putExtra("mr", mr);
					
				} else {
					intent = new Intent(Js_switch_dialogActivity.this,
							Login.class);
				}
				// Nothing finishes this activity here, so pressing back from either target screen
				// returns to the dialog.
				startActivity(intent);
			}
		});
		
		
		designer_btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Calling overridePendingTransition(0,0) right after finish removes the exit
				// animation; the cao area below does exactly the same.
				finish();
				overridePendingTransition(0,0);
			}
		});
		
		cao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(0,0);
			}
		});
	}
}
