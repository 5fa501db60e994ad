/*
 * Employee record with one mutable field added: the Bitmap is null until setBitmap is called.
 */
package com.quanetix.ding.activity.hairflagship.beans;

import android.graphics.Bitmap;

import com.quanetix.ding.activity.MRflagship.bean.Enployee;

/**
 * 造型师, 带下载好的照片
 */
public class Designer extends Enployee {
	private Bitmap bitmap;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
