/*
 * Opens a web page in a WebView, building its query string from intent extras and from login data
 * saved in SharedPreferences. onCreate reads that data in setcount, then finds the views and loads
 * the page in setview, then wires the back button. setcount must come first, because setview
 * builds the URL from the fields it fills. The back key steps back through the WebView's history
 * before it leaves the activity. The progress bar hides once loading passes 90. tel: links start a
 * call intent instead of being loaded.
 */
package com.quanetix.ding.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanetix.ding.R;

public class Qjd_WebviewActivity extends Activity {

	private WebView webview;
	private String profession;
	private String site;
	private String type;
	private WebView myWebView;
	private ProgressBar progressBar;
	private TextView title;

	private LinearLayout btn_back;
	private String strURL;
	private String url;

	private String source;
	private String id;
	private String nickname;
	private String sex;

	private String username;
	private String password;
	private String qjd_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_webview);

		setcount();

		setview();

		setLinist();

	}

	private void setcount() {
		profession = getIntent().getStringExtra("profession");
		site = getIntent().getStringExtra("site");
		qjd_title = getIntent().getStringExtra("title");
		// Keeps only the text between the first 【 and the first 】, so "【Abc】 x" gives "Abc".
		qjd_title = qjd_title.substring(qjd_title.indexOf("【") + 1,
				qjd_title.indexOf("】"));
        
		// Type "1" reads source, id, nickname and sex, and type "2" reads name and password. Any
		// other type leaves all of these null.
		SharedPreferences sp = getSharedPreferences("name_password", MODE_PRIVATE);
		type = sp.getString("type", "");
		if (type.equals("1")) {
			source = sp.getString("source", "");
			id = sp.getString("id", "");
			nickname = sp.getString("nickname", "");
			sex = sp.getString("sex", "");
		} else if (type.equals("2")) {

			username = sp.getString("name", "");
			password = sp.getString("password", "");
		}
	}

	private void setLinist() {
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Qjd_WebviewActivity.this.finish();

			}
		});
	}

	private void setview() {
		title = (TextView) findViewById(R.id.title);
		btn_back = (LinearLayout) findViewById(R.id.btn_back);
		myWebView = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		myWebView.setWebChromeClient(new MyWebChromeClient());
		myWebView.setWebViewClient(new MyWebViewClient());

		// The query parameters depend on the same type. Type "1" appends source, id, nickname and
		// sex after profession and site, while type "2" appends username and password instead.
		if (type.equals("1")) {
			url = "http://site.shop.example/remote.php?profession=" + profession
					+ "&site=" + site + "&source=" + source + "&id=" + id
					+ "&nickname=" + nickname + "&sex=" + sex;

		} else if (type.equals("2")) {
			url = "http://site.shop.example/remote.php?profession=" + profession
					+ "&site=" + site + "&username=" + username + "&password="
					+ password;

		}

		myWebView.loadUrl(url);
		myWebView.getSettings().setJavaScriptEnabled(true);
		// The header shows the name taken from the bracketed title, followed by a fixed suffix.
		title.setText(qjd_title + "旗舰店");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.about_us, menu);
		return true;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the activity only finishes when the WebView has no
		// earlier page to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && myWebView.canGoBack()) {
			myWebView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	class MyWebChromeClient extends WebChromeClient {
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);

			// Values of 90 or less show the bar again, so it reappears whenever a new page starts
			// loading.
			if (newProgress > 90) {
				progressBar.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
			}

		}
	}
	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the WebView from loading the tel: URL itself. Every other URL
			// is loaded into this same view before the default result is returned.
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
				startActivity(intent);
				return true;
			} else {
				view.loadUrl(url);
			}
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

}
