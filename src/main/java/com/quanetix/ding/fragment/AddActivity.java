/*
 * Runs the settings screen, which offers explanation and about texts, a phone contact, sharing, a
 * store rating, feedback and an update check. onCreate asks UpAppUtil to query the latest version,
 * and the reply comes back through handler: message 3 shows or hides the new-version badge, and
 * message 14 installs the downloaded package. The user is rebuilt on each resume, and feedback
 * opens only for a logged-in user; otherwise the screen routes to Login. Tapping the version row
 * shows an update prompt whose dialog type depends on the update info.
 */
package com.quanetix.ding.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetix.ding.Login;
import com.quanetix.ding.R;
import com.quanetix.ding.activity.AppShare;
import com.quanetix.ding.activity.BaseActivity;
import com.quanetix.ding.activity.FreebackActivity;
import com.quanetix.ding.activity.PrompDialog;
import com.quanetix.ding.activity.TextShow;
import com.quanetix.myutil.up.UpAppUtil;
import com.quanetix.util.UsrMod;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class AddActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView versionImage;
	private UpAppUtil util;
	private UsrMod user;
	/**
	 * A no-argument Handler uses the looper of the thread that builds the activity, so its UI
	 * updates run there. Calling super.dispatchMessage first still runs any message callback
	 * before the switch.
	 */
	Handler handler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 3: // 版本查询完成
				boolean bool = util.updateVersion();
				// The badge shows only when updateVersion reports true; INVISIBLE keeps its space
				// in the row.
				if (bool) {
					versionImage.setVisibility(View.VISIBLE);
				} else {
					versionImage.setVisibility(View.INVISIBLE);
				}

				break;
			case 14: // 下载完成
				// The package path is built here from the external storage root rather than read
				// from the message.
				util.install(new File(Environment.getExternalStorageDirectory(), "55Ding.apk"));
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add);
		// util must exist before initView, which reads util.getVersionName(); passing handler is
		// how the query result gets back to this screen.
		util = new UpAppUtil(this,getResources(),handler);
		util.selectVersion();
		initView();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume in onResume so page time is tracked.
		MobclickAgent.onPause(this);
	}

	private void initView() {
		LinearLayout mExplain =(LinearLayout) findViewById(R.id.add_explain);
		LinearLayout mProtocol =(LinearLayout) findViewById(R.id.add_about);
		LinearLayout mContactUs =(LinearLayout) findViewById(R.id.add_contact_us);
		LinearLayout mFriend =(LinearLayout) findViewById(R.id.add_invite_friend);  
		LinearLayout mReputation =(LinearLayout) findViewById(R.id.add_get_reputation);
		LinearLayout mVersions =(LinearLayout) findViewById(R.id.add_idea_feedback); 
		LinearLayout mVersion =(LinearLayout) findViewById(R.id.add_versions); 
		versionImage=(ImageView) findViewById(R.id.add_version_image);
		TextView mVersionName=(TextView) findViewById(R.id.add_versionname);
		mVersionName.setText("最新版本号:v"+util.getVersionName());
		mExplain.setOnClickListener(this);
		mProtocol.setOnClickListener(this);
		mContactUs.setOnClickListener(this);
		mFriend.setOnClickListener(this);
		mReputation.setOnClickListener(this);
		mVersions.setOnClickListener(this);
		mVersion.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		Intent mIntent;
		Resources res = getResources();
		switch (v.getId()) {
		case R.id.add_explain: // 说明
			mIntent = new Intent(AddActivity.this, TextShow.class);
			mIntent.putExtra("title", res.getString(R.string.ding_state));
			mIntent.putExtra("content",res.getString(R.string.ding_state_content));
			startActivity(mIntent);
			break;
		case R.id.add_about: // 关于我订
			mIntent = new Intent(AddActivity.this, TextShow.class);
			mIntent.putExtra("title", res.getString(R.string.about_55ding));
			mIntent.putExtra("content",res.getString(R.string.about_55ding_content));
			startActivity(mIntent);
			break;
		case R.id.add_contact_us: // 联系我们
			sendTel();
			break;
		case R.id.add_invite_friend: // 分享给好友
			mIntent = new Intent(this, AppShare.class);
			startActivity(mIntent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
			break;
		case R.id.add_get_reputation: // 评论
			try {
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				util.updateApp(this, res.getString(R.string.ding_comment_url));
			}

			break;
		case R.id.add_idea_feedback: // 意见反馈
			ideaFeedback();
			break;
		case R.id.add_versions:
			// An update prompt for util.info.url appears only when updateVersion is true;
			// otherwise a toast says the app is current.
			boolean bools=util.updateVersion();
			if(bools){
				chiockVersion(util.info.url);
			}else{
				Toast.makeText(AddActivity.this, "您已更新致最新版本!", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	private void sendTel() {
		// ACTION_DIAL only fills in the dialer, and the user places the call, so no call
		// permission is needed.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000-000000"));
		startActivity(intent);
	}

	private void ideaFeedback() {
		// user is set in onResume, which runs before any click, so it is non-null here.
		if (user.login) {
			startActivity(new Intent(getApplicationContext(),
					FreebackActivity.class));
		} else {
			Toast.makeText(AddActivity.this, "请先登录！", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(getApplicationContext(), Login.class));
		}
	}
	private void chiockVersion(final String url){
		// Checks updateVersion again, so nothing shows if it now returns false.
		boolean boo=util.updateVersion();
		Log.d("versioncheck11", "URL:"+url);
		if (boo) {
			// Type "0" uses PrompDialog, whose cancel does nothing. Any other type uses an
			// AlertDialog with only a confirm button. Confirming either one calls updateApp with
			// the same url.
			if(util.info.type.equals("0")){
				PrompDialog myDialog=new PrompDialog(this, 
						R.style.DialogStyle,"我订网更新：",util.info.intro) {

					@Override
					public void setConfirm() {
						util.updateApp(AddActivity.this, url);
					}

					@Override
					public void setCancel() {
						
					}
				};
				myDialog.show();
			}else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("我订网更新：");
				builder.setMessage(util.info.intro);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								util.updateApp(AddActivity.this,url);
							}
						});
				builder.show();
			}
		}
	}
	protected void onResume() {
		// Rebuilt on every resume, so a login made on another screen, such as Login opened from
		// ideaFeedback, is seen when the user returns.
		user = new UsrMod(getApplicationContext());
		// 统计页面
		MobclickAgent.onResume(this);
		super.onResume();
	}
}
