/*
 * Shows a fixed two-row menu and forwards the extras it was started with to the screen the user
 * picks. onCreate keeps the SHIPNAME, PATH, CONTENT and FSID extras in fields, and the item
 * listener reads them when a row is tapped.
 */
package com.quanetix.ding.activity.flagship.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.flagship.adapter.FragmentMoreAdapter;
import com.umeng.analytics.MobclickAgent;

public class MoreActivity extends Activity {
	private ImageView mIv;
	private ListView mLv;
	private FragmentMoreAdapter mAdapter;
	private Context mContext;
	private String mShipName;
	private String mFilePath;
	private View mView;
	private String mContent;
	private String mFsid;

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mView = View.inflate(mContext, R.layout.fragment_more, null);
		setContentView(mView);
		Intent intent = getIntent();
		mShipName = intent.getStringExtra("SHIPNAME");
		mFilePath = intent.getStringExtra("PATH");
		mContent = intent.getStringExtra("CONTENT");
		mFsid = intent.getStringExtra("FSID");
		mLv = (ListView) mView.findViewById(R.id.lv_more);
		mIv = (ImageView) mView.findViewById(R.id.iv_back);
		// The switch in the item listener relies on this order: position 0 opens CommentActivity
		// and position 1 opens BrandActivity, so reordering these labels means reordering the
		// cases too.
		String strs[] = { "食客点评", "品牌故事" };
		mAdapter = new FragmentMoreAdapter(mContext, strs);
		mLv.setAdapter(mAdapter);
		mIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				switch (position) {
				case 0:
					Intent intent = new Intent(MoreActivity.this,
							CommentActivity.class);
					// CommentActivity needs only the ship name and FSID; it skips loading comments
					// when the name is null or empty.
					intent.putExtra("SHIPNAME", mShipName);
					intent.putExtra("FSID", mFsid);
					startActivity(intent);
					break;
				case 1:
					Intent Brandintent = new Intent(MoreActivity.this,
							BrandActivity.class);
					// BrandActivity gets the ship name, file path and content exactly as this
					// screen received them.
					Brandintent.putExtra("SHIPNAME", mShipName);
					Brandintent.putExtra("PATH", mFilePath);
					Brandintent.putExtra("CONTENT", mContent);
					startActivity(Brandintent);
					break;
				default:
					break;
				}

			}
		});

	}
}
