package com.quanetix.ding.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.quanetix.ding.R;
import com.quanetix.myutil.share.ShareUtil;

/**
 * 把应用分享给好友
 */
public class AppShare extends Activity implements View.OnClickListener {
	/**
	 * The download page link, used both as the link and the site address of the share below.
	 */
	private static final String appUrl = "http://www.shop.example/download.php";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_share);
		findViewById(R.id.category_add_back).setOnClickListener(this);
		findViewById(R.id.app_share_but).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.category_add_back:
			finish();
			break;
		case R.id.app_share_but:
			String info = getString(R.string.share_app_info);
			// appUrl and info each fill two argument slots, so the link and text stay the same
			// across those slots; change both copies together.
			ShareUtil.showShare(this, null, false, null, getString(R.string.app_name), appUrl, info, null, appUrl, info);
			break;
		}
	}
}
