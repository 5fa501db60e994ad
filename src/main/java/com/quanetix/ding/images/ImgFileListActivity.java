/*
 * First step of picking local images. A worker thread scans external storage through
 * Util.listAlldir. The main-thread handler turns the folder-to-images map into two parallel lists,
 * shown one row per folder. Tapping a folder opens ImgsActivity with that folder's paths, and when
 * it returns RESULT_OK this screen closes too. Row thumbnails load through Util.imgExcute, which
 * calls resultImgCall back on the main thread.
 */
package com.quanetix.ding.images;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetix.ding.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 选择本地图片: 有图片的文件夹列表, 点开一个文件夹在ImgsActivity里勾选
 */
public class ImgFileListActivity extends Activity implements AdapterView.OnItemClickListener,
		ImgCallBack {
	private ListView listView;
	private ArrayList<String> dirs = new ArrayList<String>();
	private ArrayList<ArrayList<String>> files = new ArrayList<ArrayList<String>>();

	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			LinkedHashMap<String, ArrayList<String>> map = (LinkedHashMap<String, ArrayList<String>>) msg.obj;
			// A LinkedHashMap's keySet and values iterate in the same insertion order, so
			// dirs.get(i) is the folder whose images are files.get(i); onItemClick relies on that
			// shared index.
			dirs.addAll(map.keySet());
			files.addAll(map.values());
			if (dirs.isEmpty()) {
				Toast.makeText(ImgFileListActivity.this, R.string.no_sdcard_image,
						Toast.LENGTH_LONG).show();
			}
			// The adapter is set only after the lists are filled, so the list stays blank while
			// scanning.
			listView.setAdapter(new ImgFileListAdapter());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imgfilelist);
		listView = (ListView) findViewById(R.id.listView1);
		listView.setOnItemClickListener(this);
		new Thread() {
			public void run() {
				handler.obtainMessage(0, Util.listAlldir()).sendToTarget();
			}
		}.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ImgsActivity.class);
		intent.putStringArrayListExtra("files", files.get(position));
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选好了, 一起关闭
		if (resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	public void resultImgCall(ImageView iv, Bitmap bm) {
		iv.setImageBitmap(bm);
	}

	class ImgFileListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dirs.size();
		}

		@Override
		public Object getItem(int position) {
			return dirs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.imgfileadapter, null);
			}
			ImageView img = (ImageView) convertView.findViewById(R.id.filephoto_imgview);
			TextView name = (TextView) convertView.findViewById(R.id.filename_textview);
			TextView count = (TextView) convertView.findViewById(R.id.filecount_textview);
			name.setText(new File(dirs.get(position)).getName());
			// The count is shown with a suffix, e.g. twelve images gives "12张".
			count.setText(files.get(position).size() + "张");
			// The folder's first image is the thumbnail; it is never missing, since listDir
			// creates a folder entry only when adding an image to it.
			Util.imgExcute(img, ImgFileListActivity.this, files.get(position).get(0));
			return convertView;
		}
	}
}
