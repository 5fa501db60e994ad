/*
 * Shows one employee's detail page built from intent extras sent by DesignerActivity. setdata
 * copies the number, name, shop, photo file name, introduction and profession into fields, setview
 * writes them into the views and starts loading the photo, and setlinist makes two views close the
 * page. onCreate must keep this order, since setview reads what setdata fills and setlinist uses
 * the views setview finds.
 */
package com.quanetix.ding.activity.MRflagship;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.MRflagship.bean.Enployee;
import com.lidroid.xutils.BitmapUtils;

public class Designer_dialogActivity extends Activity {


    private TextView designer_name,designer_shop,designer_content;
    private ImageView designer_img;
    private String Number,Name ,Shop,FileName,Introduce,profession;
    private LinearLayout designer_btn_back,cao;
    private TextView title;
    private Enployee employee;
    private Intent intent;
    private BitmapUtils bitmapUtils;
    /**
     * 团体风采详情界面
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_designer_dialog);
        setdata();
        setview();
        setlinist();
    }

    private void setdata() {
        intent = getIntent();
        profession=intent.getStringExtra("profession");
        Number = intent.getStringExtra("Number");
        Name = intent.getStringExtra("Name");
        Shop = intent.getStringExtra("Shop");
        FileName = intent.getStringExtra("FileName");
        Introduce = intent.getStringExtra("Introduce");
        // Created here so setview can hand the image view and FileName to xUtils' display call.
        bitmapUtils = new BitmapUtils(this);
    }

    private void setview() {

        title = (TextView) findViewById(R.id.category_settitle);
         // Same title rule as the list screen: only profession "shoot" replaces the layout's
         // title.
         if ("shoot".equals(profession)){
             title.setText("团队风采");
         }
        designer_btn_back = (LinearLayout) findViewById(R.id.designer_btn_back);
        cao = (LinearLayout) findViewById(R.id.cao);
        designer_name = (TextView) findViewById(R.id.designer_name);
        designer_shop = (TextView) findViewById(R.id.designer_shop);
        designer_content = (TextView) findViewById(R.id.designer_content);
        designer_img = (ImageView) findViewById(R.id.designer_img);
        //设置数据
        designer_name.setText(Number+"号造型师 "+"  "+Name);
        designer_shop.setText("服务门店："+Shop);
        designer_content.setText("个人介绍："+Introduce);
        bitmapUtils.display(designer_img,FileName);
    }

    private void setlinist() {
        designer_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // overridePendingTransition(0,0) right after finish turns off the closing
                // animation; the cao area below closes the page the same way.
                finish();
                overridePendingTransition(0,0);
            }
        });
        cao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(0,0);
            }
        });
    }
}
