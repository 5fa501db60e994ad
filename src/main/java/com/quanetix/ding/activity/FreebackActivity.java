/*
 * Shows the user's feedback history in a list and lets them send new feedback. onCreate builds the
 * views and starts a worker thread that fetches the list for user.uid through FreebackHelper.
 * Results and failures return to the main thread through mHandler, whose message code decides
 * whether to append an entry, show a toast or set the adapter's status text. The text watcher
 * enables the submit button based on text length. submitContent hides the button behind a progress
 * bar while another thread sends the text, and handler codes 0 and 1 bring the button back.
 */
package com.quanetix.ding.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetix.ding.R;
import com.quanetix.ding.adapter.FreebackAdapter;
import com.quanetix.ding.helper.FreebackHelper;
import com.quanetix.util.UsrMod;
import com.umeng.analytics.MobclickAgent;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

public class FreebackActivity extends Activity implements View.OnClickListener {

	private LinkedList<HashMap<String, String>> data;
	private FreebackHelper help;
	private FreebackAdapter mAdapter;
	private EditText contentV;
	private ListView listV;
	private TextView submit;
	private UsrMod user;
	private ProgressBar progress;

	/**
	 * Runs on the main thread, so each branch may touch views. Code 0 is a failed send, 1 a
	 * successful send with the sent text in obj, 2 a finished load and 3 a failed load; any other
	 * code is ignored.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if ((String) msg.obj != null && ((String) msg.obj).length() > 0)
					Toast.makeText(FreebackActivity.this, (String) msg.obj,Toast.LENGTH_LONG).show();

				submit.setVisibility(View.VISIBLE);
				progress.setVisibility(View.GONE);
				break;
			case 1:
				contentV.setText("");
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("content", (String) msg.obj);
				// Stored as whole seconds in text form, e.g. 1700000000123 ms becomes
				// "1700000000".
				map.put("dtime", String
						.valueOf((new Date().getTime() / 1000)));
				// Appending at the end, together with the transcript mode, scrolls the list to the
				// new entry.
				data.addLast(map);
				mAdapter.notifyDataSetChanged();
				Toast.makeText(FreebackActivity.this, "发送成功!",Toast.LENGTH_LONG).show();

				submit.setVisibility(View.VISIBLE);
				progress.setVisibility(View.GONE);

				break;
			case 2:
				mAdapter.setTev(getString(R.string.freedbeak_ts_null));
				mAdapter.notifyDataSetChanged();
				break;

			case 3:
				String str=(String) msg.obj;
				if (str != null && str.length()>0)
					Toast.makeText(FreebackActivity.this,str,Toast.LENGTH_LONG).show();
				mAdapter.setTev(getString(R.string.load_error));
				mAdapter.notifyDataSetChanged();
				break;

			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freeback);
		
		LinearLayout categoryAddBack = (LinearLayout) findViewById(R.id.category_add_back);
		categoryAddBack.setOnClickListener(this);

		submit = (TextView) findViewById(R.id.freeback_content_submit);
		submit.setOnClickListener(this);
		// Starts disabled; the text watcher enables it once the field holds 1 to 100 characters.
		submit.setClickable(false);
		contentV = (EditText) findViewById(R.id.freeback_conntent);
		progress = (ProgressBar) findViewById(R.id.freeback_content_progressbar);
		setSzieContentV();
		listV = (ListView) findViewById(R.id.freeback_listv);
		data = new LinkedList<HashMap<String, String>>();
		mAdapter = new FreebackAdapter(getApplicationContext(), data);
		listV.setAdapter(mAdapter);
		// The list jumps to the newest entry when one is appended.
		listV.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		
		help = new FreebackHelper(getApplicationContext(), mHandler);
		user = new UsrMod(getApplicationContext());
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Runs off the main thread; any exception from the fetch becomes code 3 with a
					// network error text.
					final Collection<? extends HashMap<String, String>> list = help.getFreebackList(user.uid);
					// The merge is posted to the main thread because data backs the adapter.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// Loaded items are added only when the list is still empty; if a sent
							// entry was appended first, the loaded list is dropped.
							if (data.isEmpty())
								data.addAll(list);
							mAdapter.notifyDataSetChanged();
						}
					});
					// Queued after the posted merge, so the status text is set after the items
					// arrive.
					mHandler.sendEmptyMessage(2);
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = mHandler.obtainMessage(3,getString(R.string.neterro_no_data));
					mHandler.sendMessage(msg);
				}
			}
		}).start();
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

	private void setSzieContentV() {
		contentV.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty field or more than 100 characters makes the button gray and
				// unclickable; e.g. 100 characters enable it, 101 disable it.
				if(contentV.getText().toString().length()>0&&contentV.getText().toString().length()<101){
					submit.setBackgroundResource(R.drawable.freedback_submit_bg);
					submit.setClickable(true);
				}
				else{
					submit.setBackgroundResource(R.drawable.comment_send_image_background_gray1);
					submit.setClickable(false);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.category_add_back:
			back();
			break;
		case R.id.freeback_content_submit:
			submitContent();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// After finishing, the key is still passed on to the default handling.
			back();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void submitContent() {
		// Hiding the button blocks a second press until mHandler's code 0 or 1, or the else branch
		// below, restores it.
		submit.setVisibility(View.GONE);
		progress.setVisibility(View.VISIBLE);
		// Only texts shorter than 100 characters are sent; a 100-character text, which the watcher
		// allows, gets the over-limit toast instead.
		if(contentV.getText().toString().length()<100)
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					help.setFreeback(user.uid, contentV.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
					// Code 0 shows the error toast and restores the button.
					Message msg = mHandler.obtainMessage(0,getString(R.string.neterro_no_data));
					mHandler.sendMessage(msg);
				}
			}
		}).start();
		else{
			Toast.makeText(this, "您的字数已超过限制!", Toast.LENGTH_SHORT).show();
			submit.setVisibility(View.VISIBLE);
			progress.setVisibility(View.GONE);
		}

	}

	private void back() {
		finish();
	}
}
