/*
 * Shows a recommendation screen with two lists side by side. The left list holds three category
 * labels and marks the tapped one as selected. The right list holds nine image URLs, which are
 * three fixed URLs repeated three times. Tapping any right row opens Scene_recommend_tow_Activity
 * with no extras, so neither the row position nor the left selection changes what that screen
 * shows.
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
import com.quanetix.ding.activity.wedding.adapter.Scene_recommend_one_Adapter_left;
import com.quanetix.ding.activity.wedding.adapter.Scene_recommend_one_Adapter_right;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class Scene_recommend_Activity extends Activity {
	private Scene_recommend_one_Adapter_left adapter_left;
	private Scene_recommend_one_Adapter_right adapter_right;
	private LinearLayout back;
	private ListView listview_left,listview_right;
	private BitmapUtils bitmapUtils;
	private ArrayList<String> list_left;
	private ArrayList<String> list_right;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.scene_recommend_one);
		setdata();
		setview();	
		// Listeners are set before the adapters exist. The left listener reads adapter_left only
		// on click, and by then onCreate has assigned it.
		setlinist();	
		String aa="http://g.hiphotos.baidu.com/image/pic/item/241f95cad1c8a786b72e45026509c93d70cf50b1.jpg";
		String bb="http://g.hiphotos.baidu.com/image/pic/item/4610b912c8fcc3ce4dc4c63f9045d688d43f20b1.jpg";
		String cc="http://f.hiphotos.baidu.com/image/pic/item/267f9e2f07082838c27ed318ba99a9014c08f14f.jpg";
		list_left=new ArrayList<String>();
		list_left.add("推荐景点");
		list_left.add("外景基地");
		list_left.add("内景基地");
		adapter_left=new Scene_recommend_one_Adapter_left(this,list_left);
		listview_left.setAdapter(adapter_left);
		list_right=new ArrayList<String>();
		list_right.add(aa);
		list_right.add(bb);
		list_right.add(cc);
		// The order is aa, bb, cc repeated, so entry i equals entry i mod 3; for example, entry 4
		// is bb.
		list_right.add(aa);
		list_right.add(bb);
		list_right.add(cc);
		list_right.add(aa);
		list_right.add(bb);
		list_right.add(cc);
		adapter_right=new Scene_recommend_one_Adapter_right(this,list_right);
		listview_right.setAdapter(adapter_right);
	}
	private void setdata() {
		bitmapUtils=new BitmapUtils(this);	
		
	}
	private void setview(){
		back=(LinearLayout) findViewById(R.id.designer_btn_back);
		listview_left=(ListView) findViewById(R.id.listview_left);
		listview_right=(ListView) findViewById(R.id.listview_right);
	}
	private void setlinist(){
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Scene_recommend_Activity.this.finish();
				
			}
		});	
		listview_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent=new Intent(Scene_recommend_Activity.this,Scene_recommend_tow_Activity.class);
				startActivity(intent);
				
			}
		});
		listview_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The adapter records the chosen position, and notifyDataSetChanged makes the list
				// redraw its rows with the new selection.
				adapter_left.setSelectedPosition(position);  
				adapter_left.notifyDataSetChanged();
			}
		});
	}

}
