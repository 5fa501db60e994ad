/*
 * Two-pane picker: onCreate builds three category labels for the left list and three picture
 * addresses for the right, hands each list to its adapter and registers the listeners. The data is
 * fixed in code, so the right list shows the same pictures whichever category is selected. The
 * back bar finishes the activity.
 */
package com.quanetix.ding.activity.wedding;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.wedding.adapter.Service_one_Adapter_left;
import com.quanetix.ding.activity.wedding.adapter.Service_one_Adapter_right;

import java.util.ArrayList;

/**
 * 挚友服务: 左边服务类别, 右边服务图片
 */
public class Service_oneActivity extends Activity {
	private Service_one_Adapter_left adapter_left;
	private LinearLayout back;
	private ListView listview_left,listview_right;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; requesting a window feature after content is set throws
		// an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.service_one);
		back=(LinearLayout) findViewById(R.id.designer_btn_back);
		listview_left=(ListView) findViewById(R.id.listview_left);
		listview_right=(ListView) findViewById(R.id.listview_right);
		String aa="http://g.hiphotos.baidu.com/image/pic/item/241f95cad1c8a786b72e45026509c93d70cf50b1.jpg";
		String bb="http://g.hiphotos.baidu.com/image/pic/item/4610b912c8fcc3ce4dc4c63f9045d688d43f20b1.jpg";
		String cc="http://f.hiphotos.baidu.com/image/pic/item/267f9e2f07082838c27ed318ba99a9014c08f14f.jpg";
		ArrayList<String> list_left=new ArrayList<String>();
		list_left.add("婚纱摄影");
		list_left.add("婚礼策划");
		list_left.add("蜜月旅拍");
		// Kept in a field, not a local, because the item-click listener below updates it after
		// onCreate returns.
		adapter_left=new Service_one_Adapter_left(this,list_left);
		listview_left.setAdapter(adapter_left);
		ArrayList<String> list_right=new ArrayList<String>();
		list_right.add(aa);
		list_right.add(bb);
		list_right.add(cc);
		listview_right.setAdapter(new Service_one_Adapter_right(this,list_right));
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		listview_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The adapter gets the tapped index first; notifyDataSetChanged then makes the
				// list rebind its rows so the new selection is drawn.
				adapter_left.setSelectedPosition(position);
				adapter_left.notifyDataSetChanged();
			}
		});
	}
}
