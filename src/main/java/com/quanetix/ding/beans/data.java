package com.quanetix.ding.beans;

import android.graphics.Bitmap;

import com.quanetix.myutil.AfinalUtil;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Comment payload: score, text, uid, anonymity flag and the images as strings.
 */
public class data {
	public float score = 0.0f;
	public String content = "";
	public int uid = 0;
	public int nanonymity = 1;
	public ArrayList<String> files = null;

	public data() {
	};

	public data(float score, String content, LinkedList<Bitmap> bitMapData,
			int uid, int nanonymity) {
		this.score = score;
		this.content = content;
		this.uid = uid;
		this.nanonymity = nanonymity;
		this.files = new ArrayList<String>();
		try {
			for (Bitmap bitmap : bitMapData) {
				if (bitmap != null) {
					// Each non-null bitmap as the Base64 of its JPEG bytes; a single
					// failure stops the loop, leaving the earlier files.
					files.add(AfinalUtil.convertIconToString(bitmap));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
