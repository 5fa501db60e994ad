package com.quanetix.ding.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanetix.ding.R;

/**
 * 显示一篇文字（说明、关于），extra "title" 与 "content"
 */
public class TextShow extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing "title" or "content" extra shows as empty text, because setText(null) displays
		// nothing.
		setContentView(R.layout.articledetail);
		((TextView) findViewById(R.id.articletitle)).setText(getIntent().getStringExtra("title"));
		((TextView) findViewById(R.id.articlcontent)).setText(getIntent().getStringExtra("content"));
		// Only closes this page.
		findViewById(R.id.category_add_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
