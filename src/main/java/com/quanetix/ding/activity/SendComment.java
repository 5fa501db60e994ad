package com.quanetix.ding.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetix.ding.R;
import com.quanetix.ding.adapter.SendCommentAdapter;
import com.quanetix.ding.beans.BitmapAndPath;
import com.quanetix.ding.fragment.MineAcitivity;
import com.quanetix.ding.images.ImgFileListActivity;
import com.quanetix.myutil.AfinalUtil;
import com.quanetix.myutil.ApiUtil;
import com.quanetix.util.Tools;
import com.quanetix.util.UsrMod;
import com.quanetix.util.mApplication;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表评论: 星级、内容、匿名、最多5张图片. 有"FISD"时评论旗舰店, 否则评论商品"pid"
 */
public class SendComment extends Activity implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	/**
	 * Matches the camera result in onActivityResult.
	 */
	public static final int CAMERA_REQUEST_CODE = 1;
	/* 拍照图片文件名 */
	public static final String IMAGE_FILE_NAME = "send_img.jpg";
	/**
	 * The order matters: onItemClick treats index 0 as the local picker and index 1 as the camera.
	 */
	private static final String[] items = { "选择本地图片", "拍照" };
	private String pid, fisd;
	private RatingBar ratingBar;
	private EditText content;
	private CheckBox anonymous;
	private GridView gridv;
	private LinkedList<BitmapAndPath> list;
	private SendCommentAdapter adapter;
	private UsrMod user;
	private ProgressDialog pd;

	/**
	 * Created on the UI thread, so messages from the upload thread are handled there. what 0
	 * carries a failure text; what 22 carries the server's JSON reply as a string.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				pd.dismiss();
				Toast.makeText(SendComment.this, (String) msg.obj, Toast.LENGTH_LONG).show();
				break;
			case 22:
				pd.dismiss();
				try {
					JSONObject returnJso = new JSONObject((String) msg.obj);
					Toast.makeText(SendComment.this, returnJso.getString("info"),
							Toast.LENGTH_LONG).show();
					// Only status 1 closes the page. Any other status leaves the input in place
					// for another try.
					if (returnJso.getInt("status") == 1) {
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A reply that is not the expected JSON shows the generic failure text.
					Toast.makeText(SendComment.this, getString(R.string.comment_send_failure),
							Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_write);
		pid = getIntent().getStringExtra("pid");
		fisd = getIntent().getStringExtra("FISD");
		user = new UsrMod(this);
		((TextView) findViewById(R.id.commtent_write_title)).setText("发表评论");
		findViewById(R.id.bt_back).setOnClickListener(this);
		findViewById(R.id.comment_write_send).setOnClickListener(this);
		ratingBar = (RatingBar) findViewById(R.id.comment_write_ratingbar);
		anonymous = (CheckBox) findViewById(R.id.comment_write_name);
		content = (EditText) findViewById(R.id.comment_write_content);
		final TextView contentnum = (TextView) findViewById(R.id.comment_write_contentnum);
		content.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// For example, 25 characters show "25/140".
				contentnum.setText(s.length() + "/140");
			}
		});
		int width = getWindowManager().getDefaultDisplay().getWidth();
		// Grid cell width is a fifth of the screen minus 10dp. For example, 1080px at density 3.0
		// gives 216 - 30 = 186px.
		width = width / 5 - (int) (10 * getResources().getDisplayMetrics().density);
		list = new LinkedList<BitmapAndPath>();
		gridv = (GridView) findViewById(R.id.comment_write_gridv);
		// The adapter shares this list, so every change to it must be followed by
		// notifyDataSetChanged.
		adapter = new SendCommentAdapter(getApplicationContext(), list, width);
		gridv.setAdapter(adapter);
		gridv.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从本地图片选择返回, 去掉重复的
		if (mApplication.filelist != null) {
			boolean isreImage = false;
			for (int i = 0; i < list.size(); i++) {
				// Removes from the picker's result every path already in the list, so each image
				// is added only once; a hit triggers the notice below.
				if (mApplication.filelist.remove(list.get(i).getPath())) {
					isreImage = true;
				}
			}
			if (isreImage) {
				Toast.makeText(this, getString(R.string.comment_send_image_readd),
						Toast.LENGTH_LONG).show();
			}
			for (String path : mApplication.filelist) {
				list.add(new BitmapAndPath(path));
			}
			adapter.notifyDataSetChanged();
			// Cleared so that a later onResume does not add the same picks again.
			mApplication.filelist = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// Positions below list.size() are images; any later position is treated as the add cell.
		if (position < list.size()) {
			PrompDialog myDialog = new PrompDialog(this, R.style.DialogStyle, "提示", null,
					"您是否想要删除该图片?") {
				@Override
				public void setConfirm() {
					// position is the index captured when the cell was clicked.
					list.remove(position);
					adapter.notifyDataSetChanged();
				}

				@Override
				public void setCancel() {
				}
			};
			myDialog.show();
		} else {
			// Tells the picker how many more images fit. For example, with 3 added, 2 remain.
			mApplication.checkImageNum = 5 - list.size();
			new AlertDialog.Builder(this).setTitle("上传图片")
					.setItems(items, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								startActivity(new Intent(SendComment.this,
										ImgFileListActivity.class));
							} else if (MineAcitivity.isSdcardExisting()) {
								Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								intent.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri());
								startActivityForResult(intent, CAMERA_REQUEST_CODE);
							} else {
								Toast.makeText(SendComment.this, "请插入sd卡", Toast.LENGTH_LONG)
										.show();
							}
						}
					}).setNegativeButton("取消", null).show();
		}
	}

	protected Uri getImageUri() {
		return Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
				IMAGE_FILE_NAME));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
			// Added only on RESULT_OK, so a cancelled capture adds nothing.
			list.add(new BitmapAndPath(getImageUri().getPath()));
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_back) {
			finish();
		} else if (ratingBar.getRating() == 0) {
			Toast.makeText(this, getString(R.string.comment_no_comment_num),
					Toast.LENGTH_LONG).show();
		} else if (content.getText().toString().trim().length() == 0) {
			Toast.makeText(this, getString(R.string.comment_no_comment_content),
					Toast.LENGTH_LONG).show();
		} else if (Tools.CheckNetwork(getApplicationContext(), getString(R.string.neterro))) {
			sendComment();
		}
	}

	private void sendComment() {
		pd = ProgressDialog.show(this, getString(R.string.tips), "正在发送...");
		// Cancelling hides the dialog but does not stop the upload thread; its reply is still
		// handled.
		pd.setCancelable(true);
		final Map<String, String> params = new HashMap<String, String>();
		// A flagship comment sends fsid, otherwise pid is sent; never both. The same choice
		// selects the endpoint below.
		if (fisd != null) {
			params.put("fsid", fisd);
		} else {
			params.put("pid", pid);
		}
		params.put("uid", user.uid);
		// The float rating as text, for example "4.0".
		params.put("score", String.valueOf(ratingBar.getRating()));
		params.put("content", content.getText().toString());
		params.put("anonymous", anonymous.isChecked() ? "1" : "0");
		new Thread(new Runnable() {
			public void run() {
				try {
					// Images are encoded on this worker thread. Keys use the list index, so a null
					// bitmap leaves a gap, for example img[0] and img[2].
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).getBitmap() != null) {
							params.put("img[" + i + "]", new String(AfinalUtil
									.convertIconToString(list.get(i).getBitmap())));
						}
					}
					Tools.sendPostRequest(SendComment.this, fisd != null ? ApiUtil.FLAGSHIP_COMMENT
							: ApiUtil.api_new_sendComment, params, "utf-8", handler);
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure in encoding or sending reaches the UI as message 0.
					handler.obtainMessage(0, getString(R.string.comment_send_failure))
							.sendToTarget();
				}
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		// Each image's resources are released before the activity itself is destroyed.
		for (BitmapAndPath b : list) {
			b.clear();
		}
		super.onDestroy();
	}
}
