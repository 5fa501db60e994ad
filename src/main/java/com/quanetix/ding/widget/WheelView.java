/*
 * A ScrollView wrapping a vertical LinearLayout of TextViews. setItems pads the list with offset
 * blank rows at each end, measures one row for itemHeight and sizes the view to 2*offset+1 rows.
 * Each scroll recolors the row under the middle. On finger lift, scrollerTask polls until
 * scrolling stops, snaps to the nearest row and reports it. setOffset must come before setItems,
 * since the padding and height use it.
 */
package com.quanetix.ding.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择: 显示offset*2+1行, 中间一行为选中项; 停止滚动时对齐到一行并回调
 */
public class WheelView extends ScrollView {

	public static class OnWheelViewListener {
		/**
		 * selectedIndex从offset开始(前面有offset个空行)
		 */
		public void onSelected(int selectedIndex, String item) {
		}
	}

	private LinearLayout views;
	private List<String> items;
	private int offset = 1;
	private int itemHeight = 0;
	/**
	 * This is an index into the padded items, so the first real item is at offset; the default of
	 * 1 matches the default offset.
	 */
	private int selectedIndex = 1;
	private int initialY;
	private OnWheelViewListener onWheelViewListener;

	/**
	 * 手指抬起后每50毫秒检查一次, 位置不再变化时对齐
	 */
	private Runnable scrollerTask = new Runnable() {
		public void run() {
			int newY = getScrollY();
			if (initialY != newY) {
				initialY = newY;
				postDelayed(scrollerTask, 50);
				return;
			}
			// Rounds to the nearest row: with itemHeight 40 and scrollY 65, the remainder 25
			// exceeds 20, so divided becomes 2, the view snaps to 80 and selectedIndex is 2 +
			// offset.
			int remainder = initialY % itemHeight;
			int divided = initialY / itemHeight;
			if (remainder > itemHeight / 2) {
				divided++;
			}
			selectedIndex = divided + offset;
			smoothScrollTo(0, divided * itemHeight);
			if (onWheelViewListener != null) {
				onWheelViewListener.onSelected(selectedIndex,
						items.get(selectedIndex));
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setItems(List<String> list) {
		items = new ArrayList<String>();
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		items.addAll(list);
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		views.removeAllViews();
		for (String item : items) {
			TextView tv = new TextView(getContext());
			tv.setText(item);
			tv.setTextSize(20);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(0, 15, 0, 15);
			views.addView(tv, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// The height is taken once, from the first row measured without constraints, and
			// reused for every later setItems.
			if (itemHeight == 0) {
				tv.measure(0, 0);
				itemHeight = tv.getMeasuredHeight();
			}
		}
		ViewGroup.LayoutParams lp = getLayoutParams();
		// This is null before the view has layout parameters; in that case the height stays as
		// laid out.
		if (lp != null) {
			lp.height = itemHeight * (offset * 2 + 1);
			setLayoutParams(lp);
		}
		selectedIndex = offset;
		refreshItemView(0);
	}

	public void setOnWheelViewListener(OnWheelViewListener listener) {
		onWheelViewListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		refreshItemView(t);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Polling starts only once items exist, because scrollerTask divides by itemHeight.
		if (ev.getAction() == MotionEvent.ACTION_UP && itemHeight > 0) {
			initialY = getScrollY();
			postDelayed(scrollerTask, 50);
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 中间一行深色, 其余灰色
	 */
	private void refreshItemView(int y) {
		int position = offset;
		if (itemHeight > 0) {
			// Adding half a row rounds the same way the snap does; e.g. y 65 and itemHeight 40
			// give 85/40 = 2, plus offset.
			position = (y + itemHeight / 2) / itemHeight + offset;
		}
		for (int i = 0; i < views.getChildCount(); i++) {
			((TextView) views.getChildAt(i))
					.setTextColor(i == position ? Color.parseColor("#0288ce")
							: Color.parseColor("#bbbbbb"));
		}
	}
}
