/*
 * Gallery screen that sizes each item from the display width and sets the cover-flow effects in
 * code.
 */
package com.quanetix.ding.activity.wedding;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.wedding.adapter.Show_word_twoAdapter;
import com.quanetix.ding.activity.wedding.view.FancyCoverFlow;

/**
 * 作品的3d画廊
 */
public class Showwork_twoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_work_two);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		FancyCoverFlow coverFlow = (FancyCoverFlow) findViewById(R.id.fancyCoverFlow);
		// Width is widthPixels * 2 / 3 in integers, so a 720-pixel screen gives 480.
		coverFlow.setAdapter(new Show_word_twoAdapter(this, dm.widthPixels * 2 / 3));
		coverFlow.setSelection(1000);//设置默认位置
		// Spacing is one twenty-fifth of the width, for example 720 / 25 = 28 after truncation.
		coverFlow.setSpacing(dm.widthPixels / 25);//图片间隔
		// Runs after inflation, so it replaces whatever saturation, scale and alpha the layout
		// attributes supplied.
		coverFlow.setUnselectedSaturation(0.0f);//饱和度
		coverFlow.setUnselectedScale(0.8f);//图片缩放
		coverFlow.setUnselectedAlpha(0.3f);//未选中的隐藏程度
		LinearLayout back = (LinearLayout) findViewById(R.id.designer_btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
