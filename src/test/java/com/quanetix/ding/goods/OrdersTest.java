package com.quanetix.ding.goods;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.quanetix.ding.DingTest;
import com.quanetix.ding.GoodsDetail;
import com.quanetix.ding.NewOrderCenterActivity;
import com.quanetix.ding.OrderDetails;
import com.quanetix.ding.R;
import com.quanetix.ding.activity.Error;
import com.quanetix.ding.activity.OrderGoodsActivity;
import com.quanetix.ding.activity.OrderGoodsShowActivity;

import ding.phone.Phone;

/** My orders: the list, an order's detail, and the older list with its QR code. */
public class OrdersTest extends DingTest {

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static ListView loaded(Activity a, int id) {
		ListView lv = (ListView) a.findViewById(id);
		Phone.until(() -> lv.getAdapter() != null);
		return lv;
	}

	@Test
	public void myOrdersListTheOrderPlacedAndOpenItsDetail() throws Exception {
		user();
		NewOrderCenterActivity empty = Phone.open(NewOrderCenterActivity.class);
		Phone.until(() -> "暂无订单".equals(text(empty, R.id.order_goods_setoc)));
		order("1011");
		NewOrderCenterActivity orders = Phone.open(NewOrderCenterActivity.class);
		ListView lv = loaded(orders, R.id.shop_listoc);
		assertEquals(1, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("湘味坊双人套餐", text(row, R.id.order_title));
		assertEquals(View.VISIBLE, row.findViewById(R.id.youhui).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.order).getVisibility());
		assertEquals("待使用", text(row, R.id.use_state));
		lv.performItemClick(row, 0, 0);
		OrderDetails d = Phone.follow(orders);
		Phone.until(() -> d.findViewById(R.id.details).getVisibility() == View.VISIBLE);
		assertTrue(text(d, R.id.orderNum).startsWith("订单编号:2"));
		assertEquals("湘味坊双人套餐", text(d, R.id.titleor));
		assertEquals("双人餐", text(d, R.id.zhekou));
		assertEquals("1份", text(d, R.id.quanlity));
		assertTrue(text(d, R.id.yzm).matches("验证码:\\w+"));
		assertEquals(View.GONE, d.findViewById(R.id.dingzuo).getVisibility());
	}

	@Test
	public void theOlderOrderListShowsTheQRCodeAndAWithdrawnProductsErrorPage() throws Exception {
		user();
		order("1011");
		OrderGoodsActivity orders = Phone.open(OrderGoodsActivity.class);
		ListView lv = loaded(orders, R.id.order_goods_listv);
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		OrderGoodsShowActivity show = Phone.follow(orders);
		String code = text(show, R.id.ordergoods_show_provingnum_tv);
		assertTrue(code.length() > 0);
		ImageView qr = (ImageView) show.findViewById(R.id.ordergoods_show_proving_img);
		assertEquals(500, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
		assertEquals("预订数量: 1份", text(show, R.id.order_goods_show_yudingnum));
		assertEquals("总价: ￥98.0", text(show, R.id.order_goods_show_allprice));
		click(show, R.id.order_goods_show_info);
		Intent product = shadowOf(show).getNextStartedActivity();
		assertEquals(GoodsDetail.class.getName(), product.getComponent().getClassName());
		assertEquals("101", product.getStringExtra("id"));

		// a row whose product was deleted
		@SuppressWarnings("unchecked")
		HashMap<String, String> row = new HashMap<String, String>((java.util.Map<String, String>) lv.getAdapter().getItem(0));
		row.put("status", "-2");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderGoodsShowActivity.class);
		i.putExtra("data", row);
		show = Phone.open(i);
		click(show, R.id.order_goods_show_info);
		Error error = Phone.follow(show);
		assertEquals("湘味坊双人套餐#辣椒炒肉、剁椒鱼头，工作日可用 已下架", text(error, R.id.error_title));
		click(error, R.id.error_btn);
		assertTrue(error.isFinishing());
	}
}
