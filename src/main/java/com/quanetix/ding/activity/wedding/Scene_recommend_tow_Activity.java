/*
 * Displays three fixed scenery images in three ImageViews through BitmapUtils, with a back control
 * that finishes the activity. It reads no extras, so every launch shows the same images, the same
 * three URLs that Scene_recommend_Activity lists on its right side.
 */
package com.quanetix.ding.activity.wedding;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.wedding.adapter.Scene_recommend_one_Adapter_left;
import com.quanetix.ding.activity.wedding.adapter.Scene_recommend_one_Adapter_right;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class Scene_recommend_tow_Activity extends Activity {
	private Scene_recommend_one_Adapter_left adapter_left;
	private Scene_recommend_one_Adapter_right adapter_right;
	private LinearLayout back;
	private ListView listview_left,listview_right;
	private BitmapUtils bitmapUtils;
	private ArrayList<String> list_left;
	private ArrayList<String> list_right;
	private ImageView img_one,img_two,img_three;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.scene_recommend_two);
		setdata();
		setview();	
		// setdata and setview must run before the display calls, since they create bitmapUtils and
		// look up the image views. In the other order, those fields would still be null.
		setlinist();	
		String aa="http://g.hiphotos.baidu.com/image/pic/item/241f95cad1c8a786b72e45026509c93d70cf50b1.jpg";
		String bb="http://g.hiphotos.baidu.com/image/pic/item/4610b912c8fcc3ce4dc4c63f9045d688d43f20b1.jpg";
		String cc="http://f.hiphotos.baidu.com/image/pic/item/267f9e2f07082838c27ed318ba99a9014c08f14f.jpg";
		// Each URL goes to its own view: aa to img_one, bb to img_two and cc to img_three.
		bitmapUtils.display(img_one,aa);
		bitmapUtils.display(img_two,bb);
		bitmapUtils.display(img_three,cc);
	}
	private void setdata() {
		bitmapUtils=new BitmapUtils(this);	
		
	}
	private void setview(){
		back=(LinearLayout) findViewById(R.id.designer_btn_back);
		img_one=(ImageView) findViewById(R.id.img_one);
		img_two=(ImageView) findViewById(R.id.img_two);
		img_three=(ImageView) findViewById(R.id.img_three);
	}
	private void setlinist(){
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Scene_recommend_tow_Activity.this.finish();
				
			}
		});	
	}
}
