/*
 * Shows a flagship shop's story: a header image whose address comes from the "intrologo" extra and
 * a text from the "intro" extra. onCreate reads both extras before initView, which sizes the image
 * to the screen, hands the address to BitmapUtils to load and sets the text directly.
 */
package com.quanetix.ding.activity.hairflagship;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.quanetix.myutil.imageadd.ImageLoader;
import com.lidroid.xutils.BitmapUtils;

public class HairStoryActivity extends Activity {
	private LinearLayout layout;
	private ImageView imageView;
	private TextView textView;
	
	private BitmapUtils bitmapUtils;
	private Bitmap bitmap;
	
	private String bitmapString;
	private String content;
	private ImageLoader imageLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hairstory);
		imageLoader = new ImageLoader(this);
		bitmapUtils = new BitmapUtils(this);
		getData();
		initView();
	}
	
	/**
	 * 获取传递过来的值
	 */
	private void getData() {
		bitmapString = getIntent().getStringExtra("intrologo");
		content = getIntent().getStringExtra("intro");
	}
	
	/**
	 * 加载控件
	 */
	private void initView() {
		
		
		layout = (LinearLayout) findViewById(R.id.hairstory_btn_back);
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imageView = (ImageView) findViewById(R.id.hairstory_img);
		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm);	
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// The cast requires the image to sit in a LinearLayout; the image fills the screen width
		// and a third of its height, e.g. 1080x1920 gives 1080x640, with the multiply done before
		// the integer divide.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = (height*1/3);
		imageView.setLayoutParams(layoutParams);
		
		bitmapUtils.display(imageView, bitmapString);
		textView = (TextView) findViewById(R.id.hairstory_text);
		textView.setText(content);				
	}
}
