/*
 * Single-method listener that receives one int key through checkItem.
 */
package com.quanetix.ding.listener;

public interface OnlineTimeListener {
	public void checkItem(int key);
}
