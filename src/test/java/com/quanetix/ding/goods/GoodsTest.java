/*
 * Exercises the product page and the screens it leads to, with Robolectric against the test
 * server. detail opens a product by its pid and waits for the loading view to go; choose and buy
 * tap the page as a user would, and buy returns the text of the dialog that follows. place and
 * result post an order straight to the API and open the order result screen with the reply, so
 * result cases can be checked without filling in the form. mApplication.locData is global: tests
 * set it before a page loads, because the nearest shop and the distances are worked out from it.
 * One test edits the server's product data in place and restores it in a finally block.
 */
package com.quanetix.ding.goods;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quanetix.ding.DingTest;
import com.quanetix.ding.GoodsDetail;
import com.quanetix.ding.Login;
import com.quanetix.ding.NewOrderCenterActivity;
import com.quanetix.ding.OrderResultl;
import com.quanetix.ding.R;
import com.quanetix.ding.activity.CommentsImageShow;
import com.quanetix.ding.activity.GoodsAddressActivity;
import com.quanetix.ding.activity.GoodsImgCharInfoActivity;
import com.quanetix.ding.activity.orderonline.ChooseShopActivity;
import com.quanetix.ding.fragment.IndexActivity;
import com.quanetix.myutil.ApiUtil;
import com.quanetix.myutil.ui.PullToRefreshListView;
import com.quanetix.myutil.view.MyViewPager;
import com.quanetix.util.Tools;
import com.quanetix.util.UsrMod;
import com.quanetix.util.mApplication;

import ding.phone.Phone;
import ding.server.DingServer;

/** The product page and what it opens: ordering and its result, follow, the detail page, pictures, shops. */
public class GoodsTest extends DingTest {

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static Intent product(String pid) {
		return new Intent(RuntimeEnvironment.getApplication(), GoodsDetail.class).putExtra("id", pid).putExtra("title", "t");
	}

	static void loaded(final GoodsDetail g) {
		// The page counts as loaded once its progress view is gone.
		Phone.until(() -> g.findViewById(R.id.goodsdetail_pess).getVisibility() == View.GONE);
	}

	/** opens the product page of pid as its callers do and waits for it to load */
	static GoodsDetail detail(String pid) {
		GoodsDetail g = Phone.open(product(pid));
		loaded(g);
		return g;
	}

	/** chooses package n in the list, as a tap does */
	static void choose(GoodsDetail g, int n) {
		ListView lv = (ListView) g.findViewById(R.id.dtl_prod1);
		// Passes the row's real view so the click handler sees one. Idling the main looper then
		// runs the UI updates the click posted.
		lv.performItemClick(lv.getAdapter().getView(n, null, lv), n, n);
		ShadowLooper.idleMainLooper();
	}

	/** presses 预订 and returns what the prompt says */
	static String buy(GoodsDetail g) {
		click(g, R.id.buyproduct);
		// The same dialog view shows either a validation message or the confirmation prompt, so
		// callers tell the cases apart by its text.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.exit_content1)).getText().toString();
	}

	@Test
	public void productPageShowsPicturePackagesUseFlowRatingAndNearestShop() {
		// Set before the page opens, because the shop card picks the nearest shop from this
		// position when the page loads.
		mApplication.locData.latitude = 22.543;
		mApplication.locData.longitude = 114.058;
		GoodsDetail g = detail("101");
		assertEquals("湘味坊双人套餐", text(g, R.id.dtl_title));
		assertEquals("双人餐仅需98元", text(g, R.id.dtl_subtitle));
		assertEquals(2, ((ListView) g.findViewById(R.id.dtl_prod1)).getAdapter().getCount());
		assertEquals(View.VISIBLE, g.findViewById(R.id.orderbox).getVisibility());
		assertTrue(text(g, R.id.cointros1).contains("● 网上订座或直接到店"));
		assertEquals("平均星数：4.5", text(g, R.id.goods_rating_tev));
		assertEquals("已有2人评论", text(g, R.id.goods_rating_comment_tev));
		assertEquals("湘味坊(福田店)", text(g, R.id.goods_show_address_title));
		assertEquals("2家分店", text(g, R.id.goods_show_address_tomap));
		final ImageView face = (ImageView) g.findViewById(R.id.face);
		// The picture loads in the background; a BitmapDrawable appears only once it has arrived.
		Phone.until(() -> face.getDrawable() instanceof BitmapDrawable);
		// 换个位置, 最近的店跟着换
		mApplication.locData.latitude = 22.5455;
		mApplication.locData.longitude = 114.117;
		// Reopening the page works out the nearest shop again from the new position.
		g = detail("101");
		assertEquals("湘味坊(罗湖店)", text(g, R.id.goods_show_address_title));
		// The dial intent carries the number of the shop shown on the card.
		assertEquals("距离:0.1km", text(g, R.id.goods_show_address_distance));
		// the card dials the shop it shows
		click(g, R.id.goods_address_iphone);
		assertEquals("tel:0755-82000003", shadowOf(g).getNextStartedActivity().getDataString());
	}

	@Test
	public void aProductOfOneShopShowsItsShopCard() {
		GoodsDetail g = detail("102");
		assertTrue(g.findViewById(R.id.goods_address_iphone).isShown());
		assertEquals("渔港海鲜火锅", text(g, R.id.goods_show_address_title));
		// With one shop, the card shows its phone but no branch-count link to the map.
		assertFalse(g.findViewById(R.id.goods_show_address_tomap).isShown());
	}

	@Test
	public void aProductWithoutShopsSaysSoAndOpensNothing() {
		// Removes the shops from the server's product data. The finally block puts them back so
		// later tests see the product as it was.
		JsonObject pr = DingServer.find(DingServer.list("products"), "pid", "102");
		JsonElement shops = pr.remove("shops");
		try {
			GoodsDetail g = detail("102");
			click(g, R.id.dtl_end_linear1);
			assertEquals("没有分店！", toast());
			assertNull(shadowOf(g).getNextStartedActivity());
		} finally {
			pr.add("shops", shops);
		}
	}

	@Test
	public void aWithdrawnProductShowsItsErrorPanel() {
		// Pid 999 matches no product, so the page shows its error panel instead of the content.
		GoodsDetail g = Phone.open(product("999"));
		Phone.until(() -> g.findViewById(R.id.error_linear).getVisibility() == View.VISIBLE);
		assertEquals("产品详情", text(g, R.id.dtltoptitle));
		assertEquals(View.GONE, g.findViewById(R.id.scrollView_linear).getVisibility());
		click(g, R.id.error_btn);
		assertTrue(g.isFinishing());
		// The error button closes the page with result code 111.
		assertEquals(111, shadowOf(g).getResultCode());
	}

	@Test
	public void orderingAPackageNeedsALoginAndIsStoredOnTheServer() throws Exception {
		// Built through a controller so the page can be resumed after logging in. The resumed page
		// then shows the logged-in user's mobile number.
		ActivityController<GoodsDetail> c = Robolectric.buildActivity(GoodsDetail.class, product("101")).setup();
		GoodsDetail g = c.get();
		loaded(g);
		// Without a login the buy button reads as log in and book, and pressing it starts Login.
		assertEquals("登录并预订", text(g, R.id.buyproduct));
		click(g, R.id.buyproduct);
		assertEquals(Login.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
		String m = user();
		c.pause().resume();
		loaded(g);
		assertEquals(m, text(g, R.id.buy_mobile));
		choose(g, 0);
		// One press of the add button brings the quantity to 2, as the summary check below
		// confirms.
		click(g, R.id.buy_add);
		assertEquals("确认信息无误后，点击确定！", buy(g));
		String summary = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.exit_prompt_content1)).getText().toString();
		assertTrue(summary, summary.contains("套餐：双人餐") && summary.contains("数量：2份") && summary.contains(m));
		// Confirming places the order in the background, so the next line waits until the result
		// screen has been started.
		ShadowDialog.getLatestDialog().findViewById(R.id.exitBtn01).performClick();
		Phone.until(() -> shadowOf(g).peekNextStartedActivity() != null);
		Intent result = shadowOf(g).getNextStartedActivity();
		assertEquals(OrderResultl.class.getName(), result.getComponent().getClassName());
		assertEquals("1011", result.getStringExtra("ppid"));
		// The result screen receives the server's raw reply; its data object holds the order
		// number.
		String number = new JSONObject(result.getStringExtra("code")).getJSONObject("data").getString("orderNumber");
		Map<String, String> p = new HashMap<String, String>();
		p.put("uid", new UsrMod(g).uid);
		String list = Tools.sendGetRequest(ApiUtil.api_orders, p);
		assertTrue(list.contains(number));
		// The stored order carries the quantity of 2 chosen above.
		assertTrue(list.contains("\"proNum\":\"2\""));
	}

	@Test
	public void orderChecksStopABadOrder() throws Exception {
		user();
		GoodsDetail g = detail("201");
		// A seven-digit number fails the mobile check, which runs before the package check.
		type(g, R.id.buy_mobile, "1380000");
		assertEquals("您输入手机号码有误，请重新输入！", buy(g));
		type(g, R.id.buy_mobile, mobile());
		assertEquals("请选中您所需要的套餐！", buy(g));
		// A quantity of 0 is set before a package is chosen, so the next prompt is the quantity
		// error.
		type(g, R.id.buy_quantity, "0");
		choose(g, 0);
		assertEquals("您输入数量有误，请重新输入！", buy(g));
		type(g, R.id.buy_quantity, "2");
		// Package 0 of product 201 allows one per order.
		assertEquals("此套餐每次限订1份!", buy(g));
		// 已售完的套餐选不中
		type(g, R.id.buy_quantity, "1");
		// Package 1 is sold out, so tapping it selects nothing, and the package prompt comes back.
		choose(g, 1);
		assertEquals("请选中您所需要的套餐！", buy(g));
	}

	@Test
	public void theResultNamesTheProductABannerOpened() throws Exception {
		user();
		IndexActivity index = Phone.open(IndexActivity.class);
		ListView list = ((PullToRefreshListView) index.findViewById(R.id.shop_listv)).getRefreshableView();
		// Waits until the index list has rows beyond its headers, so the banner at row 1 has been
		// filled.
		Phone.until(() -> list.getAdapter().getCount() > 3);
		MyViewPager banner = (MyViewPager) list.getAdapter().getView(1, null, list).findViewById(R.id.index_header_vp);
		((View) banner.getAdapter().instantiateItem(banner, 0)).performClick();
		GoodsDetail g = Phone.follow(index);
		loaded(g);
		choose(g, 0);
		buy(g);
		ShadowDialog.getLatestDialog().findViewById(R.id.exitBtn01).performClick();
		Phone.until(() -> shadowOf(g).peekNextStartedActivity() != null);
		OrderResultl r = Phone.follow(g);
		// The result names the product title carried from the banner, followed by the package
		// name.
		assertEquals("商品名称:湘味坊双人套餐,双人餐", text(r, R.id.orderresult_shop_name));
	}

	/** an order as GoodsDetail sends it; returns the server's reply */
	static String place(String ppid, String num) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		p.put("mod", "App");
		p.put("ac", "addOrderNew");
		p.put("ppid", ppid);
		p.put("uid", new UsrMod(RuntimeEnvironment.getApplication()).uid);
		p.put("mobile", mobile());
		p.put("num", num);
		return Tools.sendGetRequest(ApiUtil.api_sendOrder, p);
	}

	/**
	 * Opens the result screen directly, as if after an order of product 101. A non-null orderN
	 * plays the order that came from a table booking.
	 */
	static OrderResultl result(String code, String ppid, String orderN) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderResultl.class);
		i.putExtra("code", code).putExtra("title", "湘味坊").putExtra("pid", "101").putExtra("ppid", ppid).putExtra("orderN", orderN);
		return Phone.open(i);
	}

	@Test
	public void theResultShowsTheVerifyCodeAndOffersATableWhenTheServerAllows() throws Exception {
		user();
		String code = place("1011", "1");
		JSONObject data = new JSONObject(code).getJSONObject("data");
		OrderResultl r = result(code, "1011", null);
		assertEquals("预订成功，验证码已发送至手机", text(r, R.id.tiptitle));
		// The verify code shown comes from the reply's data.code.
		assertEquals("验证码:" + data.getString("code"), text(r, R.id.roderresult_proving));
		assertEquals("商品名称:湘味坊,双人餐", text(r, R.id.orderresult_shop_name));
		click(r, R.id.bt_todingzuo);
		Intent table = shadowOf(r).getNextStartedActivity();
		assertEquals(ChooseShopActivity.class.getName(), table.getComponent().getClassName());
		// The table button passes the order number and package on to shop selection.
		assertEquals(data.getString("orderNumber"), table.getStringExtra("orderNumber"));
		assertEquals("1011", table.getStringExtra("ppid"));
		// 订座后买的券, 和不能订座的套餐: 没有订座
		assertEquals(View.GONE, result(place("1011", "1"), "1011", "20140101").findViewById(R.id.bt_todingzuo).getVisibility());
		r = result(place("1021", "1"), "1021", null);
		assertEquals(View.GONE, r.findViewById(R.id.bt_todingzuo).getVisibility());
		click(r, R.id.bt_res);
		// On success, the second button leads to the order center.
		assertEquals(NewOrderCenterActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
		// 失败: 服务器的原因, 重试回到商品
		r = result(place("1012", "3"), "1012", null);
		assertEquals("预订失败", text(r, R.id.tiptitle));
		assertEquals("每单最多购买2份", text(r, R.id.roderresult_proving));
		click(r, R.id.bt_res);
		// After a failure, the same button reopens the product page by its pid.
		assertEquals("101", shadowOf(r).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void followAndUnfollow() throws Exception {
		user();
		GoodsDetail g = detail("102");
		ImageView icon = (ImageView) g.findViewById(R.id.goodsdetail_collect_img);
		click(g, R.id.goodsdetail_collect);
		Phone.until(() -> "收藏成功".equals(toast()));
		assertEquals(R.drawable.ic_action_favorite_on, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// A newly opened page reads the follow state from the server, so it shows the icon as on
		// as well.
		ImageView again = (ImageView) detail("102").findViewById(R.id.goodsdetail_collect_img);
		assertEquals(R.drawable.ic_action_favorite_on, shadowOf(again.getDrawable()).getCreatedFromResId());
		click(g, R.id.goodsdetail_collect);
		Phone.until(() -> "已取消收藏".equals(toast()));
		assertEquals(R.drawable.ic_action_favorite_off, shadowOf(icon.getDrawable()).getCreatedFromResId());
		click(g, R.id.bt_back);
		// The default is true, so reading false proves the page really sent collectBoo as false
		// when closed.
		assertFalse(shadowOf(g).getResultIntent().getBooleanExtra("collectBoo", true));
	}

	@Test
	public void theDetailPageLoadsFromTheServerSetting() throws Exception {
		GoodsDetail g = detail("101");
		click(g, R.id.dtl_below_info);
		GoodsImgCharInfoActivity info = Phone.follow(g);
		assertEquals("湘味坊双人套餐", text(info, R.id.dtltoptitle));
		String url = shadowOf((WebView) info.findViewById(R.id.image_char_webview)).getLastLoadedUrl();
		// The page URL is the ding.api system property plus a path built from the pid. Fetching it
		// directly shows the server serves that product's page.
		assertEquals(System.getProperty("ding.api") + "55ding_mobile/appdetail-101.html", url);
		assertTrue(Tools.sendGetRequest(url, new HashMap<String, String>()).contains("湘味坊双人套餐"));
	}

	@Test
	public void thePictureOpensTheGallery() {
		GoodsDetail g = detail("101");
		click(g, R.id.face);
		CommentsImageShow show = Phone.follow(g);
		Gallery gallery = (Gallery) show.findViewById(R.id.comments_img_gallery);
		assertEquals(2, gallery.getAdapter().getCount());
		// The gallery holds the product's two pictures and shows the counter for the first one.
		Phone.until(() -> "1/2".equals(text(show, R.id.comments_img_tev)));
		// Tapping the shown picture closes the gallery.
		gallery.performItemClick(gallery.getSelectedView(), 0, 0);
		assertTrue(show.isFinishing());
	}

	@Test
	public void theShopListShowsEveryShopAndDials() {
		mApplication.locData.latitude = 22.543;
		mApplication.locData.longitude = 114.058;
		GoodsDetail g = detail("101");
		click(g, R.id.goods_address_info);
		GoodsAddressActivity a = Phone.follow(g);
		ListView lv = (ListView) a.findViewById(R.id.goods_address_listview);
		assertEquals(2, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("湘味坊(罗湖店)", ((TextView) row.findViewById(R.id.goods_address_item_title)).getText().toString());
		// Row 1 is the Luohu shop; its distance is measured from the position set at the start of
		// the test.
		assertEquals("6.2km", ((TextView) row.findViewById(R.id.goods_address_howlong)).getText().toString());
		row.findViewById(R.id.goods_address_iphone).performClick();
		assertEquals("tel:0755-82000003", shadowOf(a).getNextStartedActivity().getDataString());
	}
}
