/*
 * Second step of image picking: the paths of one folder, passed as the "files" extra, are shown in
 * a grid. Each tap toggles a path in chosen and a matching thumbnail in the selected strip, up to
 * mApplication.checkImageNum. Confirming copies chosen into mApplication.filelist and returns
 * RESULT_OK, which makes ImgFileListActivity close too. The other button closes without touching
 * filelist.
 */
package com.quanetix.ding.images;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quanetix.ding.R;
import com.quanetix.util.mApplication;

import java.util.ArrayList;

/**
 * 一个文件夹里的图片, 最多勾选mApplication.checkImageNum张, 确定后放进mApplication.filelist
 */
public class ImgsActivity extends Activity implements AdapterView.OnItemClickListener,
		View.OnClickListener, ImgCallBack {
	private ArrayList<String> files;
	/**
	 * The order matches the children of selected: both append at the end and remove at the same
	 * index, so chosen index i is thumbnail i.
	 */
	private ArrayList<String> chosen = new ArrayList<String>();
	private LinearLayout selected;
	private Button confirm;
	private ImgsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.img_photogrally);
		files = getIntent().getStringArrayListExtra("files");
		selected = (LinearLayout) findViewById(R.id.selected_image_layout);
		confirm = (Button) findViewById(R.id.button3);
		confirm.setOnClickListener(this);
		findViewById(R.id.button2).setOnClickListener(this);
		GridView grid = (GridView) findViewById(R.id.gridView1);
		adapter = new ImgsAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = files.get(position);
		int i = chosen.indexOf(path);
		if (i != -1) {
			chosen.remove(i);
			selected.removeViewAt(i);
		} else if (chosen.size() >= mApplication.checkImageNum) {
			Toast.makeText(this, "最多选择" + mApplication.checkImageNum + "张图片",
					Toast.LENGTH_SHORT).show();
			return;
		} else {
			chosen.add(path);
			// Converts 50dp to pixels, e.g. 100 px at density 2.
			int size = (int) (50 * getResources().getDisplayMetrics().density);
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			selected.addView(iv, new LinearLayout.LayoutParams(size, size));
			Util.imgExcute(iv, this, path);
		}
		confirm.setText("确定(" + chosen.size() + ")");
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button3) {
			// This is a copy, so later changes to chosen do not reach filelist.
			mApplication.filelist = new ArrayList<String>(chosen);
			setResult(RESULT_OK);
		}
		// Any click finishes, whether it came from the confirm button or button2.
		finish();
	}

	@Override
	public void resultImgCall(ImageView iv, Bitmap bm) {
		iv.setImageBitmap(bm);
	}

	class ImgsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return files.size();
		}

		@Override
		public Object getItem(int position) {
			return files.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.imgsitem, null);
			}
			ImageView img = (ImageView) convertView.findViewById(R.id.imageView1);
			CheckBox box = (CheckBox) convertView.findViewById(R.id.checkBox1);
			box.setChecked(chosen.contains(files.get(position)));
			// imgExcute sets the tag to the path and clears the image, so skipping a reused cell
			// that already has this path avoids blanking every thumbnail when notifyDataSetChanged
			// runs after each tap.
			if (!files.get(position).equals(img.getTag())) {
				Util.imgExcute(img, ImgsActivity.this, files.get(position));
			}
			return convertView;
		}
	}
}
