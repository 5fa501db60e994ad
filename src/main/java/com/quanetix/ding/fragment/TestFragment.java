/*
 * One full-screen page of an intro pager: the image and whether this is the last page travel in
 * the fragment's arguments, and only the last page shows a button that opens the main screen.
 */
package com.quanetix.ding.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.BaseMainActivity;

/**
 * 引导页的一页：整屏显示一张图片，最后一页的按钮进入主界面并关闭引导页。
 */
public class TestFragment extends Fragment {

	public static Fragment newInstance(int imageResId, boolean isLast) {
		TestFragment fragment = new TestFragment();
		Bundle args = new Bundle();
		args.putInt("imageResId", imageResId);
		args.putBoolean("isLast", isLast);
		// The framework keeps arguments when it re-creates the fragment, which constructor fields
		// would not survive.
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lay1, container, false);
		view.setBackgroundResource(getArguments().getInt("imageResId"));
		if (getArguments().getBoolean("isLast")) {
			Button start = (Button) view.findViewById(R.id.lay_btn);
			start.setVisibility(View.VISIBLE);
			start.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(), BaseMainActivity.class));
					// Finishing the host activity takes the intro off the task, so Back from the
					// main screen does not return to it.
					getActivity().finish();
				}
			});
		}
		return view;
	}
}
