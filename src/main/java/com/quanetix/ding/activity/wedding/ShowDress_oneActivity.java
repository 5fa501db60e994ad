/*
 * Two-pane browse screen with three fixed category labels on the left and four picture rows on the
 * right, all built inline in onCreate. Picking a category only updates the left adapter's
 * selection and redraws it; the right list does not change. Tapping any picture row starts
 * ShowDress_twoActivity.
 */
package com.quanetix.ding.activity.wedding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.wedding.adapter.Show_dress_one_Adapter_left;
import com.quanetix.ding.activity.wedding.adapter.Show_dress_one_Adapter_right;

import java.util.ArrayList;

/**
 * 秀出婚纱: 左边婚纱类别, 右边婚纱图片, 点图片进3d画廊
 */
public class ShowDress_oneActivity extends Activity {
	private Show_dress_one_Adapter_left adapter_left;
	private LinearLayout back;
	private ListView listview_left,listview_right;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to precede setContentView, or Android rejects the feature request with an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_dress_one);
		back=(LinearLayout) findViewById(R.id.designer_btn_back);
		listview_left=(ListView) findViewById(R.id.listview_left);
		listview_right=(ListView) findViewById(R.id.listview_right);
		String aa = "http://g.hiphotos.baidu.com/image/pic/item/902397dda144ad342f674710d2a20cf430ad8549.jpg";
		String bb = "http://c.hiphotos.baidu.com/image/pic/item/e850352ac65c103839a60e55b0119313b17e8949.jpg";
		ArrayList<String> list_left=new ArrayList<String>();
		list_left.add("婚纱");
		list_left.add("礼服");
		list_left.add("旗袍");
		// Stored in a field so the left list's click listener can reach it later.
		adapter_left=new Show_dress_one_Adapter_left(this,list_left);
		listview_left.setAdapter(adapter_left);
		ArrayList<String> list_right=new ArrayList<String>();
		list_right.add(aa);
		list_right.add(bb);
		// Only two addresses exist, so the right list repeats them as aa, bb, aa, bb, giving four
		// rows.
		list_right.add(aa);
		list_right.add(bb);
		listview_right.setAdapter(new Show_dress_one_Adapter_right(this,list_right));
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		listview_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The index is stored before notifyDataSetChanged, so the rebind sees the new
				// selection.
				adapter_left.setSelectedPosition(position);
				adapter_left.notifyDataSetChanged();
			}
		});
		listview_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// No extras are attached, so the gallery opens the same way whichever row was
				// tapped.
				startActivity(new Intent(ShowDress_oneActivity.this,ShowDress_twoActivity.class));
			}
		});
	}
}
