/*
 * Shows a two-pane timetable screen filled from hard-coded lists. It has an expandable category
 * list on the left, a course list on the right and a row of store filter buttons across the top.
 * onCreate looks up the views and wires the listeners before building the adapters. It then hands
 * button creation to a Handler through a background thread, so the buttons are added on the main
 * thread after onCreate returns. The left list's selection state lives in its adapter, which the
 * group and child listeners update before asking it to redraw.
 */
package com.quanetix.ding.activity.JSflagship;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

import com.quanetix.ding.R;
import com.quanetix.ding.activity.JSflagship.adapter.Subscribe_Adapter_right;
import com.quanetix.ding.activity.JSflagship.adapter.Subscribe_leftExlistviewAdapter;
import com.quanetix.ding.activity.JSflagship.bean.Syllabus;

import java.util.ArrayList;

public class SyllabusActivity extends Activity {
	private Handler handle;
	private ExpandableListView exp_listview_left;
	private ListView listview_right;
	private RadioGroup radiogroup;

	private ArrayList<String> group;
	private ArrayList<ArrayList<String>> list_child;
	private Subscribe_leftExlistviewAdapter adapter;
	private ArrayList<String> arr;
	private int width;
	/**
	 * Set to the last clicked group index by the group click listener; it starts at 0, matching
	 * the group expanded in onCreate.
	 */
	private int clicklocation = 0;
	private LinearLayout back_finish;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_syllabus);
		// setview must run before setlinear, which registers listeners on the views that setview
		// looks up; both run before any adapter is set.
		setcount();
		setview();
		setlinear();

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager manager = this.getWindowManager();
		manager.getDefaultDisplay().getMetrics(dm);
		// Screen width in pixels, read before the Handler runs and used there to size each filter
		// button.
		width = dm.widthPixels;

		arr = new ArrayList<String>();
		arr.add("福围店");
		arr.add("后瑞店");
		arr.add("西乡店");
		
	
		group = new ArrayList<String>();
		group.add("身心类");
		group.add("减压类");
		group.add("健美类");
		list_child = new ArrayList<ArrayList<String>>();
		// Each group gets its own new child list holding the same three entries, so the groups
		// hold separate but equal lists.
		for (String str : group) {
			ArrayList<String> list_child_sub = new ArrayList<String>();
			list_child_sub.add("哈达瑜伽");
			list_child_sub.add("健身瑜伽");
			list_child_sub.add("印度瑜伽");
			list_child.add(list_child_sub);
		}
		adapter = new Subscribe_leftExlistviewAdapter(this, group,
				list_child);

		exp_listview_left.setAdapter(adapter);
		// The expand listener is already registered, so this call also runs the collapse loop,
		// which finds no other group open.
		exp_listview_left.expandGroup(0);

		ArrayList<Syllabus> list_syllabus = new ArrayList<Syllabus>();
		// Runs for i from 1 to 7, giving seven identical entries with four names each.
		for (int i = 1; i < 8; i++) {
			Syllabus Syllabus1 = new Syllabus();
			Syllabus1.setWeek("周一");
			Syllabus1.setTime("2015年1月1号");
			ArrayList<String> cours = new ArrayList<String>();
			cours.add("张三");
			cours.add("李四");
			cours.add("王五");
			cours.add("赵六");
			Syllabus1.setCourse(cours);

			list_syllabus.add(Syllabus1);
		}
		Subscribe_Adapter_right adapter_right = new Subscribe_Adapter_right(
				this, list_syllabus);
		listview_right.setAdapter(adapter_right);
		// Only message code 1 does anything; any other what value falls through the switch.
		handle = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					// Inserting at index 0 adds a fourth entry, so with the three stores
					// arr.size() is 4 while the loop runs.
					arr.add(0, "全部");
					ArrayList<String> arr_lish = arr;
					for (int i = 0; i < arr.size(); i++) {
						RadioButton rb = (RadioButton) LayoutInflater.from(
								SyllabusActivity.this).inflate(R.layout.button,
								null);

						// With 4 entries the else branch is taken: on a 1080 px wide screen each
						// button is 1080 / 4 = 270 px; with 2 entries each would be 540 px.
						if (arr.size() < 4)// 少于4个时按个数平分宽度
							radiogroup.addView(rb, width / arr.size(),
									RadioGroup.LayoutParams.MATCH_PARENT);
						else
							radiogroup.addView(rb, width / 4,
									RadioGroup.LayoutParams.MATCH_PARENT);

						rb.setGravity(0x11);// 设置文本居中
						rb.setText(arr.get(i));
						rb.setBackgroundResource(R.drawable.buttonchecked_no);
						// Only the inserted first entry starts with the checked background; the
						// others keep the unchecked one.
						if (rb.getText().toString().equals("全部")) {
							rb.setBackgroundResource(R.drawable.buttonchecked);
						}

						rb.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
							
								
							}
						});

					}
					break;

				}

			};
		};
		new Thread() {
			public void run() {

				// The thread only posts message 1; the Handler, created on the main thread, makes
				// the view changes there.
				handle.obtainMessage(1).sendToTarget();

			};
		}.start();

	}

	private void setlinear() {
		exp_listview_left
				.setOnChildClickListener(new OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView arg0,
							View arg1, int arg2, int childPosition, long arg4) {
					
						// 用传进来的 childPosition 值对 自定义数据适配器中存储当前点击的 str
						// 进行设置 当前处于点击选中状态，然后 notifyDataSetChange()
						// 可以看做是一个 更新适配器的标志
						adapter.setSelectedChlidPosition(childPosition);
						adapter.notifyDataSetChanged();
						Toast.makeText(SyllabusActivity.this, childPosition+"", 200).show();
						// Returning false leaves the list's default child click handling in place.
						return false;

					}

				});
		// 这个类似于 ListView 的 setOnItemClickListener 只是因为他比较特殊 有 group 和 child
		// 之分
		exp_listview_left.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView arg0, View arg1,
					int groupPosition, long arg3) {
			
				// 监听事件和上面的一样 针对 group 操作
				adapter.setSelectedGroupPosition(groupPosition);
				// Switching group resets the selected child to the first one, and clicklocation
				// records the group.
				adapter.setSelectedChlidPosition(0);
				adapter.notifyDataSetChanged();
				clicklocation = groupPosition;
				// Returning false lets the list expand or collapse the group as usual, which fires
				// the expand listener below.
				return false;
			}
		});

		// 监听 groupView 的展开状态，展开一个 group 时收起其他 group
		exp_listview_left
				.setOnGroupExpandListener(new OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int groupPosition) {
						// 这里使用自带的 ExpandableAdapter 得到 groupSize
						int len = exp_listview_left.getExpandableListAdapter()
								.getGroupCount();
						for (int i = 0; i < len; i++) {
							// 如果当前的索引 为 展开的positoin 不做关闭掉 group操作，否则关闭掉
							// 意思就是 点击一个 group 把其他都 关闭同时只能看见一个 group 的child
							if (groupPosition != i) {
								exp_listview_left.collapseGroup(i);
							}
						}
					}
				});
		back_finish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		radiogroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
			

				// Every child is reset to the unchecked background before the checked one is
				// highlighted, so only one button shows as selected.
				for (int i = 0; i < group.getChildCount(); i++) {
					group.getChildAt(i).setBackgroundDrawable(null);
					group.getChildAt(i).setBackgroundResource(R.drawable.buttonchecked_no);
				}
				// checkedId is the id of the newly checked button, looked up in the activity's
				// view tree.
				RadioButton radio = (RadioButton) SyllabusActivity.this
						.findViewById(checkedId);
				radio.setBackgroundResource(R.drawable.buttonchecked);
			}

		});

	}

	private void setview() {
		back_finish = (LinearLayout) findViewById(R.id.category_btn_leftal);
		exp_listview_left = (ExpandableListView) findViewById(R.id.exp_listview_left);
		exp_listview_left.setGroupIndicator(null);
		exp_listview_left.setDivider(null);
		listview_right = (ListView) findViewById(R.id.listview_right);
		radiogroup = (RadioGroup) findViewById(R.id.parent);

	}

	private void setcount() {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.syllabus, menu);
		return true;
	}

}
