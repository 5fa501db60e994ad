package com.quanetix.ding.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanetix.ding.R;

/**
 * 商品已下架/已删除的提示页, 标题由"title"传入
 */
public class Error extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.error);
		TextView title = (TextView) findViewById(R.id.error_title);
		// A missing "title" extra is joined as the text "null", so the page reads "null 已下架".
		title.setText(getIntent().getStringExtra("title") + " 已下架");
		Button btn = (Button) findViewById(R.id.error_btn);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only closes this page; there is nothing else to undo.
				finish();
			}
		});
	}
}
