/*
 * Pairs a file path with a bitmap decoded from it, limited by the value 1000.0, and decodes again
 * whenever the path is set. A null path or a failed decode leaves the bitmap null. clear()
 * recycles the bitmap and drops both fields.
 */
package com.quanetix.ding.beans;

import android.graphics.Bitmap;

import com.quanetix.myutil.images.BitMapOutOfUtil;

public class BitmapAndPath {
	private Bitmap bitmap;
	private String path;

	public BitmapAndPath(String path) {
		this.path = path;
		setBitmap(path);
	}

	public BitmapAndPath() {
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setPath(String path) {
		this.path = path;
		setBitmap(path);
	}

	public String getPath() {
		return path;
	}

	private void setBitmap(String path) {
		try {
			if (path != null)
				bitmap = BitMapOutOfUtil.OutOfButMap(path, 1000.0);
			else
				bitmap = null;
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
	}

	public void clear() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		if (path != null) {
			path = null;
		}
	}
}
