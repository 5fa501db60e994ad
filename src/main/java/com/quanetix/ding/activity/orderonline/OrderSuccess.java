/*
 * Shows the confirmation screen after a booking. onCreate copies the launching Intent's extras
 * into fields: an OrderData under REQUESTDATA, a BookData under BOOKDATA, and the shop name,
 * address, pid, order number, employee and project strings. init then binds the views and fills
 * them. OrderData wins when present, and BookData alone fills a reduced layout. The static
 * ChooseHairShopActivity.mr value picks the title text and decides whether employee and project
 * replace party size and dining area.
 */
package com.quanetix.ding.activity.orderonline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetix.ding.GoodsDetail;
import com.quanetix.ding.R;
import com.quanetix.ding.activity.hairflagship.ChooseHairShopActivity;
import com.quanetix.ding.activity.hairflagship.beans.BookData;
import com.quanetix.ding.beans.OrderData;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 预约成功界面
 * 
 */
public class OrderSuccess extends Activity {

	private LinearLayout back;// 向左的箭头按钮
	private TextView BigTitle;
	private TextView smalltitle;// 小标题
	private TextView date;// 预约日期
	private TextView renshu;// 预约人数
	private TextView location;// 用餐地点
	private TextView biglocation;// 大地址
	private OrderData data;// 订单数据
	private BookData bdata;
	private Button ToUhui;// 去吧勺会逛逛
	private TextView reserveTime;// 预约时间
	private String name;
	private String address;// 商家详细地址;
	private String pid;
	private String orderNumber;// 订单成功编号
	private LinearLayout secondline;// 第二个布局
	private String employee;
	private String project;
	private TextView congratulations;// 预约成功标题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_success);
		Intent in = getIntent();
		Bundle b = in.getExtras();
		data = (OrderData) b.getSerializable("REQUESTDATA");
		bdata = (BookData) b.getSerializable("BOOKDATA");
		name = in.getStringExtra("SHOPNAME");
		address = in.getStringExtra("ADDRESS");
		pid = in.getStringExtra("pid");
		orderNumber = in.getStringExtra("orderNumber");
		employee = in.getStringExtra("employee");
		project = in.getStringExtra("project");
		// init must come after setContentView and after the extras are copied, because it reads
		// both the views and these fields.
		init();
	}

	private void init() {
		secondline = (LinearLayout) findViewById(R.id.secondline);
		BigTitle = (TextView) findViewById(R.id.category_settitleQ);
		congratulations = (TextView) findViewById(R.id.title);
		// With the constant on the left, a null mr keeps the default titles here instead of
		// throwing.
		if ("js".equals(ChooseHairShopActivity.mr)) {
			congratulations.setText("恭喜您,预约成功！");
			BigTitle.setText("预约成功");
		}

		ToUhui = (Button) findViewById(R.id.ToUhui);
		reserveTime = (TextView) findViewById(R.id.reserveTV);

		ToUhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(OrderSuccess.this, GoodsDetail.class);
				in.putExtra("id", pid);
				in.putExtra("title", name);
				in.putExtra("orderNumber", orderNumber);
				// finish only schedules this screen to close and startActivity still runs, so
				// leaving GoodsDetail does not come back to this confirmation.
				OrderSuccess.this.finish();
				startActivity(in);
			}
		});
		back = (LinearLayout) findViewById(R.id.category_btn_leftsuc);
		smalltitle = (TextView) findViewById(R.id.smalltitle);
		date = (TextView) findViewById(R.id.date);
		renshu = (TextView) findViewById(R.id.renshu);
		location = (TextView) findViewById(R.id.location);
		biglocation = (TextView) findViewById(R.id.biglocation);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (data != null) {
			// getDtime is treated as a count of seconds: the next line parses it and multiplies by
			// 1000 to get the milliseconds getMonthTime expects.
			smalltitle.setText(name);
			// 设置预约时间
			date.setText(getMonthTime((Long.parseLong(data.getDtime()) * 1000)));
			reserveTime.setText(data.getReserveTime());
			// Only an order flag of exactly "1" shows the button; null or any other value hides it
			// with GONE, so it takes no space.
			if ("1".equals(data.getOrder())) {
				ToUhui.setVisibility(View.VISIBLE);
			} else {
				ToUhui.setVisibility(View.GONE);
			}
			// Only a hair booking (BOOKDATA) in mr/js mode shows employee and project; mr must then
			// be non-null.
			if (bdata != null && (ChooseHairShopActivity.mr.equals("mr")
					|| ChooseHairShopActivity.mr.equals("js"))) {
				renshu.setText(employee);
				location.setText(project);
			} else {
				renshu.setText(data.getPersonNum() + "人");
				// Both "room" and "both" show 包厢; any other value, including null, leaves location
				// with its layout text.
				if ("hall".equals(data.getDiningRoom()))
					location.setText("大堂");
				else if ("room".equals(data.getDiningRoom()))
					location.setText("包厢");
				else if ("both".equals(data.getDiningRoom()))
					location.setText("包厢");
			}
			biglocation.setText("商家地址:" + address);
		} else if (bdata != null) {
			// INVISIBLE, not GONE, keeps the hidden date and second line holding their space, so
			// the rest of the layout does not shift.
			date.setVisibility(View.INVISIBLE);
			BigTitle.setText("预约成功");
			secondline.setVisibility(View.INVISIBLE);
			smalltitle.setText(name);
			reserveTime.setText(bdata.getReserveTime());
			if ("1".equals(bdata.getOrder())) {
				ToUhui.setVisibility(View.VISIBLE);
			} else {
				ToUhui.setVisibility(View.GONE);
			}
			biglocation.setText("商家地址:" + address);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.order_success, menu);
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume below, so MobclickAgent is told each time this screen leaves or
		// enters the foreground.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * @param time
	 *            时间戳
	 * @return month日 XX月XX日
	 */
	public String getMonthTime(long time) {
		// A new formatter on each call uses the device's default time zone, giving a two-digit
		// month and day with 月/日 and no year.
		SimpleDateFormat sf = new SimpleDateFormat("MM月dd日");
		Date d = new Date(time);
		return sf.format(d);
	}
}
