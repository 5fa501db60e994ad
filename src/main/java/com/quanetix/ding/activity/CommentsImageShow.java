/*
 * Shows the comment images passed as the "data" string list in a swipeable gallery, starting at
 * the "img_position" index. A caption tracks the selected image as a one-based "n/total" count,
 * and tapping any image closes the screen.
 */
package com.quanetix.ding.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.quanetix.ding.adapter.CommentsGalleryAdapter;
import com.quanetix.myutil.UGallery;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CommentsImageShow extends Activity implements
		AdapterView.OnItemClickListener {

	private UGallery gallery;
	private ArrayList<String> data;
	private CommentsGalleryAdapter adapter;
	private TextView tev;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comments_img_show);
		data = getIntent().getStringArrayListExtra("data");
		int initPosition = getIntent().getIntExtra("img_position", 0);
		gallery = (UGallery) findViewById(R.id.comments_img_gallery);
		tev = (TextView) findViewById(R.id.comments_img_tev);
		adapter = new CommentsGalleryAdapter(this, getWindowManager(), data);
		gallery.setAdapter(adapter);
		// The start index defaults to 0 when the "img_position" extra is absent.
		gallery.setSelection(initPosition);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is zero-based. For example, selecting the third of 5 images shows
				// "3/5".
				tev.setText(String.valueOf(position+1) +"/"+data.size());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		gallery.setOnItemClickListener(this);
		// With this turned off, selection callbacks fire only when a fling comes to rest, so the
		// caption does not step through every image the fling passes.
		gallery.setCallbackDuringFling(false);
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// The adapter is cleared before the superclass teardown.
		if (adapter != null) {
			adapter.clear();
		}
		if (data != null) {
			data = null;
		}
		super.onDestroy();
	}
}
