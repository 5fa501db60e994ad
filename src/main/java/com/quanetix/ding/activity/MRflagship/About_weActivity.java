/*
 * Shows a shop's about screen. onCreate copies the shop name, shop id, profession and story text
 * from the launching intent into fields, then initView makes this activity the click listener for
 * a back button and four entry rows. onClick switches on the clicked view's id and starts the
 * matching screen, handing each one only the fields it reads. The fields are filled before
 * initView attaches any listener, so no click can see them unset.
 */
package com.quanetix.ding.activity.MRflagship;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.hairflagship.AllCommentsActivity;
import com.quanetix.ding.activity.hairflagship.HairShopActivity;

/**
 * 关于我们页面
 *         可以对外展示个人故事 ，相应介绍，人员安排等。
 */


public class About_weActivity extends Activity implements View.OnClickListener{
    private LinearLayout layout;
    private RelativeLayout one, two, three,four;
    private String introLogo, introstory;
    String profession,ppid,name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about_we);

        // Any extra the caller did not set comes back as null and is passed on unchanged to the
        // screens opened below.
        introLogo = getIntent().getStringExtra("intrologo");
        introstory = getIntent().getStringExtra("intro");
        name=getIntent().getStringExtra("name");//理发店名字
        ppid=getIntent().getStringExtra("ppid");//理发店id，跳转评论参数
        profession=getIntent().getStringExtra("profession");//跳转评论参数

        initView();
    }

    private void initView() {

        // Views are looked up only after setContentView, because findViewById returns null before
        // a layout is set.
        layout = (LinearLayout) findViewById(R.id.zhongjian_btn_back);    //返回
        layout.setOnClickListener(this);
        one = (RelativeLayout) findViewById(R.id.one); //0
        two = (RelativeLayout) findViewById(R.id.two); //1
        three = (RelativeLayout) findViewById(R.id.three); //2
        four= (RelativeLayout) findViewById(R.id.four); //3
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The back view finishes this screen; each of the four rows opens a different screen.
        switch (v.getId()) {
            case R.id.zhongjian_btn_back:
                finish();
                break;
            case R.id.one://0
                Intent intent=new Intent(this, HairShopActivity.class);
                intent.putExtra("name",name);
                startActivity(intent);
                break;
            case R.id.two://1
                // The comments screen gets a fixed type of "0" together with the shop id and
                // profession, while the shop, story and team screens each get a single extra.
                Intent intent1=new Intent(this, AllCommentsActivity.class);
                intent1.putExtra("name",name);
                intent1.putExtra("type","0");
                intent1.putExtra("ppid",ppid);
                intent1.putExtra("profession",profession);
                startActivity(intent1);
                break;
            case R.id.three://2
               Intent intent2=new Intent(this, Mr_story_Activity.class);
                intent2.putExtra("intro",introstory);
                startActivity(intent2);
                break;
            case R.id.four:
                // DesignerActivity reads both name and profession, but only name is sent here, so
                // its profession is null and its title stays as its layout sets it.
                Intent intent3=new Intent(this, DesignerActivity.class);
                intent3.putExtra("name",name);
                startActivity(intent3);
                break;

        }
    }

}
