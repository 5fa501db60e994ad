/*
 * Browse screen where the left list holds three fixed category labels and the right list four
 * picture addresses, all created in onCreate and handed to their adapters. A category tap only
 * changes which row the left adapter treats as selected; the right list keeps its four rows
 * regardless. Tapping a picture starts Showwork_twoActivity, and the back bar closes this screen.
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
import com.quanetix.ding.activity.wedding.adapter.Show_word_one_Adapter_left;
import com.quanetix.ding.activity.wedding.adapter.Show_word_one_Adapter_right;

import java.util.ArrayList;

/**
 * 秀出风采: 左边作品类别, 右边作品图片, 点图片进3d画廊
 */
public class Showwork_oneActivity extends Activity {
	private Show_word_one_Adapter_left adapter_left;
	private LinearLayout back;
	private ListView listview_left,listview_right;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called ahead of setContentView, because window features cannot be requested once content
		// exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_work_one);
		back=(LinearLayout) findViewById(R.id.designer_btn_back);
		listview_left=(ListView) findViewById(R.id.listview_left);
		listview_right=(ListView) findViewById(R.id.listview_right);
		ArrayList<String> list_left=new ArrayList<String>();
		list_left.add("最新作品");
		list_left.add("外景客片");
		list_left.add("内景客片");
		// A field rather than a local, so the listener registered below can update it.
		adapter_left=new Show_word_one_Adapter_left(this,list_left);
		listview_left.setAdapter(adapter_left);
		ArrayList<String> list_right=new ArrayList<String>();
		// Each address becomes one row of the right list, in this order.
		list_right.add("http://e.hiphotos.baidu.com/image/pic/item/8435e5dde71190ef726a23decc1b9d16fdfa6019.jpg");
		list_right.add("http://a.hiphotos.baidu.com/image/pic/item/c995d143ad4bd1131ba0013358afa40f4bfb0545.jpg");
		list_right.add("http://e.hiphotos.baidu.com/image/pic/item/58ee3d6d55fbb2fbef3ce5134d4a20a44623dc98.jpg");
		list_right.add("http://h.hiphotos.baidu.com/image/pic/item/7acb0a46f21fbe09acbe8a1a69600c338644add8.jpg");
		listview_right.setAdapter(new Show_word_one_Adapter_right(this,list_right));
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		listview_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Store the new index, then call notifyDataSetChanged so the list rebinds and
				// shows it.
				adapter_left.setSelectedPosition(position);
				adapter_left.notifyDataSetChanged();
			}
		});
		listview_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Plain Intent with no extras, so the gallery cannot tell which picture was
				// tapped.
				startActivity(new Intent(Showwork_oneActivity.this,Showwork_twoActivity.class));
			}
		});
	}
}
