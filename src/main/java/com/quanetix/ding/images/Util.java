/*
 * Scans external storage for images grouped by folder. Decodes thumbnails on worker threads and
 * delivers each to an ImgCallBack on the main thread, but only if the view still wants that path.
 */
package com.quanetix.ding.images;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.quanetix.myutil.images.BitMapOutOfUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 本地图片: 按文件夹列出SD卡上的图片, 后台解码缩略图
 */
public class Util {
	/**
	 * Bound to the main looper, so callbacks posted from any worker run on the UI thread.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 文件夹路径 -> 其中的图片路径
	 */
	public static LinkedHashMap<String, ArrayList<String>> listAlldir() {
		LinkedHashMap<String, ArrayList<String>> map = new LinkedHashMap<String, ArrayList<String>>();
		listDir(Environment.getExternalStorageDirectory(), map);
		return map;
	}

	private static void listDir(File dir, LinkedHashMap<String, ArrayList<String>> map) {
		File[] files = dir.listFiles();
		// listFiles gives null for unreadable or non-directory paths; such folders are skipped.
		if (files == null) {
			return;
		}
		for (File f : files) {
			// Names are lower-cased so ".JPG" and ".PNG" also match; folders whose name starts
			// with a dot are not entered.
			String name = f.getName().toLowerCase();
			if (f.isDirectory()) {
				if (!name.startsWith(".")) {
					listDir(f, map);
				}
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg")
					|| name.endsWith(".png")) {
				if (!map.containsKey(dir.getAbsolutePath())) {
					map.put(dir.getAbsolutePath(), new ArrayList<String>());
				}
				map.get(dir.getAbsolutePath()).add(f.getAbsolutePath());
			}
		}
	}

	/**
	 * 后台解码缩略图, 在主线程回调; 控件已换了图片的不再回调
	 */
	public static void imgExcute(final ImageView iv, final ImgCallBack callback,
			final String path) {
		// The tag marks the latest request for this view; a recycled view given another path gets
		// a new tag, so the older result is dropped below.
		iv.setTag(path);
		iv.setImageBitmap(null);
		new Thread() {
			public void run() {
				Bitmap bm = null;
				try {
					bm = BitMapOutOfUtil.OutOfButMap(path, 100.0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A failed decode still calls back, with a null bitmap.
				final Bitmap bitmap = bm;
				handler.post(new Runnable() {
					public void run() {
						if (path.equals(iv.getTag())) {
							callback.resultImgCall(iv, bitmap);
						}
					}
				});
			}
		}.start();
	}
}
