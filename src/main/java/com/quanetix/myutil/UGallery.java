/*
 * A Gallery that turns every fling into a single one-item step. It does this by replaying the
 * fling as a directional key press, so the fling's speed never carries the gallery past more than
 * one picture.
 */
package com.quanetix.myutil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 看大图用的Gallery, 一次滑动只翻一张
 */
public class UGallery extends Gallery {

	public UGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A finger moving right (end X greater than start X) pages back, as a left key would; a
		// move left or straight down pages forward. Both velocities are ignored, and returning
		// true keeps the base Gallery from running its own fling.
		int keyCode = e2.getX() > e1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT
				: KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		return true;
	}
}
