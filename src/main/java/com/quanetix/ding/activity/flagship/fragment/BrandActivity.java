package com.quanetix.ding.activity.flagship.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.quanetix.myutil.imageadd.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * 品牌故事: PATH 的图片和 CONTENT 的文字 (CONTENT 可能还带着 <p>)
 */
public class BrandActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand);
		Intent intent = getIntent();
		findViewById(R.id.iv_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		ImageView iv = (ImageView) findViewById(R.id.iv_brand_img);
		// PATH is the image address handed to the loader.
		new ImageLoader(this).DisplayImage(intent.getStringExtra("PATH"), iv,
				false);
		TextView tv = (TextView) findViewById(R.id.tv_brand_content);
		// CONTENT is parsed as HTML, so <p> and similar tags render as formatting instead of
		// appearing literally.
		tv.setText(Html.fromHtml(intent.getStringExtra("CONTENT")));
	}

	protected void onResume() {
		// Paired with onPause so the analytics agent records each period the page is in front.
		MobclickAgent.onResume(this);
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
