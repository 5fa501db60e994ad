/*
 * Shows why an order failed, using the optional "TimeOut" and "INFO" intent extras, and hides each
 * row whose text is missing. The back button and the reorder button both close the screen. Umeng
 * session tracking follows onResume and onPause.
 */
package com.quanetix.ding.activity.orderonline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("NewApi")
public class OrderFailed extends Activity implements View.OnClickListener {
	private LinearLayout back;
	private TextView reOrder;
	private String info;
	private String TimeOut;
	private TextView noseet;
	private TextView timeout;
	private TextView other;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView; Android throws if it comes
		// after.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_failed);
		Intent in = getIntent();
		info = in.getStringExtra("INFO");
		TimeOut = in.getStringExtra("TimeOut");
		init();
	}

	@SuppressLint("NewApi")
	private void init() {
		noseet = (TextView) findViewById(R.id.noseet);
		timeout = (TextView) findViewById(R.id.timeout);
		other = (TextView) findViewById(R.id.other);
		// TimeOut is only null-checked, so an empty extra still shows an empty time row, while
		// INFO must also be non-empty to show its row.
		if (TimeOut != null) {

			timeout.setText(TimeOut);
		} else {
			findViewById(R.id.Time).setVisibility(View.GONE);
		}
		if (info != null && !info.isEmpty()) {
			noseet.setText(info);
		} else {
			findViewById(R.id.noseets).setVisibility(View.GONE);
		}
		back = (LinearLayout) findViewById(R.id.category_btn_leftfail);
		reOrder = (TextView) findViewById(R.id.reorder);
		back.setOnClickListener(this);
		reOrder.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.order_failed, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.category_btn_leftfail:
			finish();
			break;
		// Reordering goes through onBackPressed, which this activity leaves as is, so it finishes
		// just as the back button does.
		case R.id.reorder:
			onBackPressed();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
