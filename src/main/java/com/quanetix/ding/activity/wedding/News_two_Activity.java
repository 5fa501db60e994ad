/*
 * Shows up to three images whose URLs arrive in the ArrayList extra "list", loading them with
 * BitmapUtils into three fixed ImageViews.
 */
package com.quanetix.ding.activity.wedding;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanetix.ding.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class News_two_Activity extends Activity {
	
	private LinearLayout back;
	private BitmapUtils bitmapUtils;
	private ArrayList<String> list;
	private ImageView iamge_one,iamge_two,iamge_three;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.news_two);
		// setdata must run before the loop because it creates bitmapUtils and reads list. Without
		// a "list" extra, list is null and the loop throws.
		setdata();
		setview();
		setlinist();
		for(String aa:list){
			
		}
		// Entries 0, 1 and 2 go to the first, second and third image views. Later entries are
		// ignored, and a shorter list leaves the remaining views unset.
		for(int i=0;i<list.size();i++){
			if(i==0){
				bitmapUtils.display(iamge_one,list.get(i));
			}else if(i==1){
				bitmapUtils.display(iamge_two,list.get(i));
			}else if(i==2){
				bitmapUtils.display(iamge_three,list.get(i));
			}
		}
		
	}
	private void setdata() {
		bitmapUtils=new BitmapUtils(this);	
		list=(ArrayList<String>) getIntent().getSerializableExtra("list");
	}
	private void setview(){
		back=(LinearLayout) findViewById(R.id.designer_btn_back);
		iamge_one=(ImageView) findViewById(R.id.iamge_one);
		iamge_two=(ImageView) findViewById(R.id.iamge_two);
		iamge_three=(ImageView) findViewById(R.id.iamge_three);
	}
	private void setlinist(){
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				News_two_Activity.this.finish();	
			}
		});
		
	}
	

}
