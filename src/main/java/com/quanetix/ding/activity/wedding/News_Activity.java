/*
 * Lists news rows and opens News_two_Activity for the tapped one. onCreate fills list_list with
 * four references to one list of three fixed image URLs, so every row carries the same three
 * images. The row position picks the inner list, which travels as a Serializable extra under
 * "list".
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
import com.quanetix.ding.activity.wedding.adapter.News_Adapter;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class News_Activity extends Activity {
	private ListView listview;
	private News_Adapter adapter;
	private LinearLayout back;
	private BitmapUtils bitmapUtils;
	private ArrayList<ArrayList<String>> list_list;
	private ArrayList<String> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.news);
		setdata();
		setview();
		// Listeners are attached before list_list is assigned. This works because the item
		// listener reads the field only when a row is clicked.
		setlinist();
		list_list=new ArrayList<ArrayList<String>>();
		list=new ArrayList<String>();
		String aa="http://g.hiphotos.baidu.com/image/pic/item/902397dda144ad342f674710d2a20cf430ad8549.jpg";
		String bb="http://c.hiphotos.baidu.com/image/pic/item/e850352ac65c103839a60e55b0119313b17e8949.jpg";
		String cc="http://g.hiphotos.baidu.com/image/pic/item/902397dda144ad342f674710d2a20cf430ad8549.jpg";
		list.add(aa);
		list.add(bb);
		list.add(cc);
		// The same list instance is added four times, so changing it would change every row.
		list_list.add(list);
		list_list.add(list);
		list_list.add(list);
		list_list.add(list);
		adapter=new News_Adapter(this,list_list);
		listview.setAdapter(adapter);
		
		
	}
	private void setdata() {
		bitmapUtils=new BitmapUtils(this);	
	}
	private void setview(){
		back=(LinearLayout) findViewById(R.id.designer_btn_back);
		listview=(ListView) findViewById(R.id.listview);
	}
	private void setlinist(){
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				News_Activity.this.finish();	
			}
		});	
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int posion, long arg3) {
				Intent intent=new Intent(News_Activity.this,News_two_Activity.class);
				// ArrayList is Serializable, so the whole URL list fits in one extra.
				intent.putExtra("list",list_list.get(posion));
				startActivity(intent);
			}
		});
	}
}
