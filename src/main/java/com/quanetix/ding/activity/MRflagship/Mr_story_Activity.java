/*
 * Shows a single text passed in the "intro" extra in a title-less screen, and the back area closes
 * it.
 */
package com.quanetix.ding.activity.MRflagship;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetix.ding.R;

public class Mr_story_Activity extends Activity {
   private LinearLayout back;
    private String intro;
    private TextView tv_intro;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mr_story_);
        intro = getIntent().getStringExtra("intro");
        tv_intro = (TextView)findViewById(R.id.tv_intromr);
        // The leading spaces indent the first line; if the extra is absent, string concatenation
        // shows "null".
        tv_intro.setText("     "+intro);
        back = (LinearLayout)findViewById(R.id.category_btn_leftmr);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mr_story_, menu);
        return true;
    }
}
