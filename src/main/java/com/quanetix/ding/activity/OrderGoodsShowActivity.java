/*
 * Shows one order's details from the map passed as the "data" extra, whose keys match those built
 * by the order list. initView reads that map and fills the views in turn: title, image, credits,
 * price, verify code with its QR image, order number, mobile, booking time, quantities and total.
 * Tapping the info block opens the goods detail, or the Error screen when the order status is
 * "-2". getOrdernumber splits a string into space-separated groups of four characters.
 */
package com.quanetix.ding.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetix.ding.GoodsDetail;
import com.quanetix.ding.R;
import com.quanetix.myutil.AfinalUtil;
import com.quanetix.myutil.imageadd.ImageLoader;
import com.quanetix.util.Tools;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 交易中心--已点项目
 * 
 */
public class OrderGoodsShowActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_goods_show);
		Tools.CheckNetwork(OrderGoodsShowActivity.this, getString(R.string.neterro));
		Log.d("goodslog", "进入ordergodda");
		initView();
	}

	@Override
	protected void onResume() {
		// 进入该页面时调用
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// 跳出该页面时调用
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化参数
	 */
	public void initView() {
		// 接收传递过来的数据
		Intent intent = getIntent();
		// The extras must hold a "data" map; the keys read below are the ones set by the order
		// list.
		Bundle bundle = intent.getExtras();
		@SuppressWarnings("unchecked")
		final Map<String, String> data = (Map<String, String>) bundle.getSerializable("data");
		Log.d("goodslog", "进入data");
		LinearLayout show_back = (LinearLayout) findViewById(R.id.order_goods_show_back);
		show_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OrderGoodsShowActivity.this.finish();
			}
		});
		ImageView show_img = (ImageView) findViewById(R.id.category_show_img1);//图像
		TextView show_title = (TextView) findViewById(R.id.category_show_title1);// 標題
		TextView show_introduce = (TextView) findViewById(R.id.category_show_introduce1);// 介紹
		TextView show_price = (TextView) findViewById(R.id.category_show_price1);// 價格
		TextView show_price1 = (TextView) findViewById(R.id.category_show_price2);// 原價格
		ImageView view = (ImageView) findViewById(R.id.category_show_imageview1);// 信用圖片
		TextView credit_tv1 = (TextView) findViewById(R.id.category_show_credit_tv1);// 累积信用
		TextView credit_tv2 = (TextView) findViewById(R.id.category_show_credit_tv2);// 累积积分
		
		TextView show_provingnum_tv = (TextView) findViewById(R.id.ordergoods_show_provingnum_tv);// 验证码
		ImageView show_proving_img = (ImageView) findViewById(R.id.ordergoods_show_proving_img);// 验证码
		TextView show_ordernumber = (TextView) findViewById(R.id.order_goods_show_ordernumber);// 订单编号
		TextView show_modilenum = (TextView) findViewById(R.id.order_goods_show_modilenum);// 手机号码
		TextView show_time = (TextView) findViewById(R.id.order_goods_show_time);// 预定时间
		TextView show_yudingnum = (TextView) findViewById(R.id.order_goods_show_yudingnum);// 預定數量
		TextView show_consumenum = (TextView) findViewById(R.id.order_goods_show_consumenum);// 消費數量
		TextView goods_show_allprice = (TextView) findViewById(R.id.order_goods_show_allprice);// 總價格
		
		LinearLayout show_info = (LinearLayout) findViewById(R.id.order_goods_show_info);
		show_info.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//点击进入详情
				Intent resultIntent = new Intent();
				// data.get("status") must be non-null here. Status "-2" routes to Error with only
				// the title; any other status opens the detail with title and id (the pid).
				if (!data.get("status").equals("-2")) {
					resultIntent.setClass(OrderGoodsShowActivity.this,GoodsDetail.class);// 详情跳转开启
					Bundle bundle = new Bundle();
					bundle.putString("title",data.get("title"));
					bundle.putString("id",data.get("pid"));// 传递ID
					resultIntent.putExtras(bundle);
				}
				else 
				{
					//商品被删除
					resultIntent.setClass(OrderGoodsShowActivity.this, Error.class);
					resultIntent.putExtra("title", data.get("title"));
				}
				startActivity(resultIntent);
				// 从右边进入
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		});
		show_title.setText(data.get("title"));//標題
		// The face drawable is shown as a placeholder until ImageLoader displays the image at the
		// "file" value.
		show_img.setImageDrawable(getResources().getDrawable(R.drawable.face));//圖片
		ImageLoader mImageLoader = new ImageLoader(this);
		mImageLoader.DisplayImage(data.get("file"), show_img, false);
		show_introduce.setVisibility(View.GONE);//介紹
		credit_tv1.setText("累积信用: " + data.get("addRating"));// 累积信用
		// Both credit fields must be integer strings, or parseInt throws. For example,
		// consumeCredit "5" and orderCredit "10" display "累积积分: 15".
		int i = Integer.parseInt(data.get("consumeCredit"));
		int j = Integer.parseInt(data.get("orderCredit"));
		credit_tv2.setText("累积积分: " + (i + j));// 累积积分
		// 处理价格信息
		String price = data.get("price");
		String marketPrice = data.get("marketPrice");
		String proNum = data.get("proNum");
		// Prices are compared as strings with "0", so "0.00" counts as non-zero. Both "0" shows
		// the free text. Only marketPrice "0" shows the bare price. Both non-zero shows ¥price
		// next to ¥marketPrice struck through. Price "0" with a non-zero marketPrice shows "0.00".
		// If either is null, both price views are hidden.
		if (price != null && marketPrice != null) 
		{
			if (price.equals("0") && marketPrice.equals("0")) 
			{
				// 都等于零
				show_price.setText("免费体验");
				show_price1.setVisibility(View.GONE);
			} 
			else if (!price.equals("0") && marketPrice.equals("0")) 
			{
				// 原价等于零
				show_price.setText(price);
				show_price1.setVisibility(View.GONE);
			} 
			else if (!price.equals("0") && !marketPrice.equals("0")) 
			{
				// 都不等于零
				show_price.setText("￥" + price);
				show_price1.setText("￥" + marketPrice);
				show_price1.setVisibility(View.VISIBLE);
				show_price1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 设置中画线
			} else {
				show_price.setText("0.00");
			}
		} else {
			show_price1.setVisibility(View.GONE);
			show_price.setVisibility(View.GONE);
		}
		show_provingnum_tv.setText(data.get("verifyCode"));//验证码
		WeakReference<Bitmap> bitmap = null;
		try {
			// Encodes verifyCode as a 500 by 500 QR image. On WriterException the stack trace is
			// printed and bitmap stays null.
			bitmap = new WeakReference<Bitmap>(
					AfinalUtil.encodeAsBitmap(data.get("verifyCode"),
							BarcodeFormat.QR_CODE, 500, 500));
		} catch (WriterException e) {
			e.printStackTrace();
		}
		show_proving_img.setImageBitmap(bitmap.get());// 二维码图片
		show_ordernumber.setText("订单编号:" + data.get("orderNumber"));//訂單號
		show_modilenum.setText(" 手机号码:" + data.get("mobile"));//手機號
		// 将秒数转化为毫秒数
		Date date = new Date(Long.valueOf(data.get("dtime")) * 1000);
		// Uses a 24-hour pattern, formatted in the device's default time zone.
		SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		show_time.setText("预订时间:" + bartDateFormat.format(date));//訂單時間
		show_yudingnum.setText("预订数量: " + data.get("proNum") + "份");//預定數量
		show_consumenum.setText("消费数量:" + data.get("consumeNum") + "份");//消費數量
		// Same four price cases as above, but only the both-non-zero case computes a total from
		// price times proNum. For example, price "12.5" and proNum "3" give "总价: ￥37.5". proNum
		// must parse as an int.
		if (price != null && marketPrice != null) 
		{
			if (price.equals("0") && marketPrice.equals("0")) 
			{
				// 原价
				goods_show_allprice.setText("免费体验");
			} 
			else if (!price.equals("0") && marketPrice.equals("0")) 
			{
				goods_show_allprice.setText(price);
			} 
			else if (!price.equals("0") && !marketPrice.equals("0"))
			{
				goods_show_allprice.setText("总价: ￥"
						+ String.valueOf(Double.valueOf(price)
								* Integer.parseInt(proNum)));// 總價格
			} 
			else 
			{
				goods_show_allprice.setText("0.00");
			}
		} else {
			goods_show_allprice.setVisibility(View.GONE);
		}
	}

	// 将订单编号组合为4字为一组
	public String getOrdernumber(String str) {
		// Characters left over from a multiple of four come first, then one space-separated group
		// per four characters. For example, "1234567890" has length 10, so ynum is 2 and snum is
		// 2, giving "12 3456 7890". With length 8 the leading part is empty, and the length check
		// keeps a space off the front, giving "1234 5678". An empty string returns "".
		int strnum = str.length();
		int ynum = strnum % 4;
		int snum = strnum / 4;

		StringBuffer buff = new StringBuffer();
		buff.append(str.substring(0, ynum));
		for (int i = 0; i < snum; i++) {
			if (buff.length() > 0) {
				buff.append(" ");
			}
			buff.append(str.substring(i * 4 + ynum, ((i + 1) * 4 + ynum)));
		}
		return buff.toString();

	}
}
