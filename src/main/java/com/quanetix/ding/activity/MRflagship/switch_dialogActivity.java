/*
 * Shows a dialog-styled screen describing one care item, with its text and picture taken from the
 * starting intent, and offers booking or closing. onCreate runs setdata, setview and setlinist in
 * that order. setview needs the extras and the BitmapUtils created in setdata, and the listeners
 * need the views found in setview. The booking button sends a signed-in user on to
 * ChooseHairShopActivity with the ids this screen received, and anyone else to Login.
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

import com.quanetix.ding.Login;
import com.quanetix.ding.R;
import com.quanetix.ding.activity.hairflagship.ChooseHairShopActivity;
import com.quanetix.util.UsrMod;
import com.lidroid.xutils.BitmapUtils;

public class switch_dialogActivity extends Activity {
    private TextView content, title;
    private LinearLayout designer_btn_back, cao;
    private TextView to_yuyue;
    private ImageView designer_img;
    private Intent intent;
    private String Title;
    private String Content;
    private String FileName;
    private String name;
    // 用户ID
    private String uid;
    private String fsid;
    private String ppid;
    private String mr;
    private BitmapUtils bitmapUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws when
        // the feature is requested.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog1);
        setdata();
        setview();
        setlinist();
    }


    private void setdata() {
        intent = getIntent();
        Title = intent.getStringExtra("Title");
        Content = intent.getStringExtra("Content");
        FileName = intent.getStringExtra("FileName");
        name = intent.getStringExtra("name");
        uid = intent.getStringExtra("uid");
        fsid = intent.getStringExtra("fsid");
        ppid = intent.getStringExtra("ppid");
        mr = intent.getStringExtra("mr");
        bitmapUtils = new BitmapUtils(this);
    }

    private void setview() {
        designer_btn_back = (LinearLayout) findViewById(R.id.designer_btn_back);
        cao = (LinearLayout) findViewById(R.id.cao);
        content = (TextView) findViewById(R.id.content);
        title = (TextView) findViewById(R.id.title);
        to_yuyue = (TextView) findViewById(R.id.to_yuyue);
        designer_img = (ImageView) findViewById(R.id.designer_img);
        content.setText(Content);
        // FileName comes straight from the intent, so a missing extra reaches BitmapUtils as null.
        bitmapUtils.display(designer_img, FileName);
    }

    private void setlinist() {
        // 点击预约按钮
        to_yuyue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                UsrMod user = new UsrMod(switch_dialogActivity.this);
                Intent intent = null;
                // The login state is read from a new UsrMod on every tap rather than once at
                // creation.
                if (user.login) {
                    intent = new Intent(switch_dialogActivity.this, ChooseHairShopActivity.class);
                    intent.putExtra("uid", uid);
                    intent.putExtra("fsid", fsid);
                    intent.putExtra("name", name);
                    intent.putExtra("ppid", ppid);
                    // The mr extra is always sent as the literal "mr", not the mr value this
                    // screen received.
                    intent.putExtra("mr", "mr");
                } else {
                    intent = new Intent(switch_dialogActivity.this, Login.class);
                }
                // This screen is not finished here, so it stays beneath the started one and is
                // shown again on back.
                startActivity(intent);
            }
        });

        // 点击返回按钮的点击事件
        designer_btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
                // Called right after finish, passing 0 for both animations closes the dialog
                // without a transition; the cao listener below does the same.
                overridePendingTransition(0, 0);

            }
        });
        cao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
                overridePendingTransition(0, 0);
            }
        });
    }

}
