/*
 * Exercises the order screens against the test server: the order center list and its detail, both
 * screens with the network cut, and the older order list with its QR code, product link and error
 * page for a withdrawn product. The helpers read a view's text, wait for a list's adapter, rebuild
 * the detail intent from the order the server stored last, and run a block with every connection
 * refused. The tests place an order with order(...) before opening the screens that list it. The
 * screens load on their own threads, so each check first waits through Phone.until or
 * Phone.settle.
 */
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

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quanetix.ding.DingTest;
import com.quanetix.ding.GoodsDetail;
import com.quanetix.ding.NewOrderCenterActivity;
import com.quanetix.ding.OrderDetails;
import com.quanetix.ding.R;
import com.quanetix.ding.activity.Error;
import com.quanetix.ding.activity.OrderGoodsActivity;
import com.quanetix.ding.activity.OrderGoodsShowActivity;

import ding.phone.Phone;
import ding.server.DingServer;

/** My orders: the list, an order's detail, and the older list with its QR code. */
public class OrdersTest extends DingTest {

	/**
	 * Casts whatever view has this id to TextView, so a wrong id fails with a cast or null-pointer
	 * exception rather than an empty string.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * The list fills asynchronously, and its adapter stays null until the reply arrives, so the
	 * caller gets the list only once it has rows to read.
	 */
	static ListView loaded(Activity a, int id) {
		ListView lv = (ListView) a.findViewById(id);
		Phone.until(() -> lv.getAdapter() != null);
		return lv;
	}

	/**
	 * runs r with the phone offline: every connection is refused. An exception that a worker thread
	 * leaves uncaught ends the app on a phone, so here it fails the test.
	 */
	static void offline(Runnable r) {
		// Both globals are saved so that the finally block puts them back even when r throws;
		// otherwise every later test would also run offline and report to the collecting handler.
		ProxySelector online = ProxySelector.getDefault();
		Thread.UncaughtExceptionHandler uncaught = Thread.getDefaultUncaughtExceptionHandler();
		// Synchronized because the handler below adds to it from whichever worker thread dies,
		// while the test thread reads it.
		final List<Throwable> crashes = Collections.synchronizedList(new ArrayList<Throwable>());
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				// Every URI is routed through an HTTP proxy on the local port 1, so each
				// connection made through the default selector fails as refused instead of
				// reaching the server.
				return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
			}

			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
			}
		});
		// Replaces the default handler, so a worker's uncaught exception is recorded here instead
		// of going to the previous handler.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
		try {
			r.run();
		} finally {
			ProxySelector.setDefault(online);
			Thread.setDefaultUncaughtExceptionHandler(uncaught);
		}
		// Checked only after the globals are restored, and only when r returned normally; if r
		// threw, its own exception propagates and any recorded crash is dropped. The first crash
		// becomes the cause.
		if (!crashes.isEmpty())
			throw new AssertionError("the app crashed", crashes.get(0));
	}

	/** the intent the order list starts for the order the server stored last */
	static Intent lastOrder() {
		// Takes the last element, so an empty orders array throws IndexOutOfBoundsException before
		// any intent is built.
		JsonArray all = DingServer.list("orders");
		JsonObject o = all.get(all.size() - 1).getAsJsonObject();
		return new Intent(RuntimeEnvironment.getApplication(), OrderDetails.class)
				.putExtra("OrderNumber", o.get("orderNumber").getAsString())
				.putExtra("isDiscount", o.get("isDiscount").getAsString())
				.putExtra("isReserveTable", o.get("isReserveTable").getAsString());
	}

	@Test
	public void myOrdersListTheOrderPlacedAndOpenItsDetail() throws Exception {
		user();
		// Opened before any order exists, so the list must settle on its empty-state text instead
		// of an adapter.
		NewOrderCenterActivity empty = Phone.open(NewOrderCenterActivity.class);
		Phone.until(() -> "暂无订单".equals(text(empty, R.id.order_goods_setoc)));
		order("1011");
		NewOrderCenterActivity orders = Phone.open(NewOrderCenterActivity.class);
		ListView lv = loaded(orders, R.id.shop_listoc);
		// One order was placed, so the list holds exactly one row.
		assertEquals(1, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("湘味坊双人套餐", text(row, R.id.order_title));
		assertEquals(View.VISIBLE, row.findViewById(R.id.youhui).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.order).getVisibility());
		assertEquals("待使用", text(row, R.id.use_state));
		// Clicks position 0 with id 0 on a row built by the adapter; Phone.follow then opens the
		// activity that click started.
		lv.performItemClick(row, 0, 0);
		OrderDetails d = Phone.follow(orders);
		Phone.until(() -> d.findViewById(R.id.details).getVisibility() == View.VISIBLE);
		// Only the prefix is fixed, because the rest of the order number is generated by the
		// server.
		assertTrue(text(d, R.id.orderNum).startsWith("订单编号:2"));
		assertEquals("湘味坊双人套餐", text(d, R.id.titleor));
		assertEquals("双人餐", text(d, R.id.zhekou));
		assertEquals("1份", text(d, R.id.quanlity));
		// Accepts a code of any length made of word characters, since its value is generated.
		assertTrue(text(d, R.id.yzm).matches("验证码:\\w+"));
		assertEquals(View.GONE, d.findViewById(R.id.dingzuo).getVisibility());
	}

	@Test
	public void offlineWithNothingSavedTheOrderScreensSayLoadingFailed() throws Exception {
		user();
		order("1011");
		// Built while still online; lastOrder reads the server's list of orders.
		Intent detail = lastOrder();
		offline(() -> {
			NewOrderCenterActivity orders = Phone.open(NewOrderCenterActivity.class);
			// Gives the failing loads time to finish; the list adapter is expected to stay null
			// because no reply ever arrives.
			Phone.settle(500);
			assertNull(((ListView) orders.findViewById(R.id.shop_listoc)).getAdapter());
			OrderDetails d = Phone.open(detail);
			Phone.until(() -> "加载失败!".equals(text(d, R.id.loading)));
		});
	}

	@Test
	public void offlineTheSavedDetailOfAnotherOrderIsNotShown() throws Exception {
		user();
		order("1011");
		NewOrderCenterActivity orders = Phone.open(NewOrderCenterActivity.class);
		ListView lv = loaded(orders, R.id.shop_listoc);
		// Opening this detail while online gives the app a stored reply for the first order, which
		// the offline detail of the second order must not show.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		OrderDetails seen = Phone.follow(orders);
		Phone.until(() -> seen.findViewById(R.id.details).getVisibility() == View.VISIBLE);
		order("1021");
		Intent other = lastOrder();
		offline(() -> {
			OrderDetails d = Phone.open(other);
			Phone.until(() -> "加载失败!".equals(text(d, R.id.loading)));
			assertEquals(View.GONE, d.findViewById(R.id.details).getVisibility());
			// the list finds that detail where it keeps its own reply
			Phone.open(NewOrderCenterActivity.class);
			// The settle runs inside offline, so any exception the list's worker leaves uncaught
			// is still recorded and fails the test.
			Phone.settle(500);
		});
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
