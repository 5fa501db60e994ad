/*
 * Shows a product detail page in a WebView, using the title and pid from the launching intent. The
 * page URL is built from ApiUtil.url and the encoded pid. A loading dialog covers the hidden
 * WebView until the chrome client sees progress above 40, then reveals the page. The back key
 * steps back through the WebView's history before leaving the screen.
 */
package com.quanetix.ding.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetix.ding.R;
import com.quanetix.myutil.ApiUtil;
import com.umeng.analytics.MobclickAgent;

public class GoodsImgCharInfoActivity extends Activity {
	private WebView webView;
	private ProgressDialog pd;
	private String title,pid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_char_info);
		pid=getIntent().getStringExtra("pid");
		title=getIntent().getStringExtra("title");
		LinearLayout char_back = (LinearLayout) findViewById(R.id.imge_char_back);
		TextView dtltoptitle=(TextView) findViewById(R.id.dtltoptitle);
		dtltoptitle.setText(title);
		char_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoodsImgCharInfoActivity.this.finish();
				GoodsImgCharInfoActivity.this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
		});
		webView=(WebView) findViewById(R.id.image_char_webview);
		// Kept hidden until loading progress passes 40.
		webView.setVisibility(View.INVISIBLE);
		webView.setVerticalScrollBarEnabled(true);
		webView.setHorizontalScrollBarEnabled(false);
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(false);
		webSettings.setJavaScriptEnabled(true);
		
		pd = ProgressDialog.show(GoodsImgCharInfoActivity.this, null, "正在加载...");
		// The user can cancel the dialog; the page keeps loading either way.
		pd.setCancelable(true);
		// Uri.encode escapes pid, e.g. a space becomes %20 and a slash %2F, so the id stays inside
		// one file name.
		String url=ApiUtil.url + "55ding_mobile/appdetail-"+Uri.encode(pid)+".html";
		webView.loadUrl(url);
		if (webView != null) {
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int process){
			if(pd != null && process > 40){
			pd.dismiss();
			webView.setVisibility (View.VISIBLE);
			// Nulling pd makes this branch run only once; later progress values only reach the
			// super call.
			pd = null;
			}
			super.onProgressChanged(view, process);
			}
		});
		}
	}
	
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			// Consuming the key keeps the activity open while the WebView has history to go back
			// to.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
