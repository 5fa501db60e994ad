/*
 * Robolectric tests that drive the browsing screens (home list, banner, category lists, map,
 * search and its results, the nearby tab, the version offer) and check what rows they show and
 * which screen a tap starts. Each test opens an activity through Phone, waits with Phone.until for
 * the asynchronous load, reads rows by asking the adapter for fresh views, and checks started
 * intents with next(), which also consumes them. The tests share state: the location fix set up
 * before each test, the static fields of mApplication, the preferences file "com.quanetix.ding",
 * the ding.lat and ding.lng system properties, and DingServer.data, which one test extends and
 * then restores. The choose and open helpers tap a filter button and work the SelectDialog it
 * opens.
 */
package com.quanetix.ding.browse;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.quanetix.ding.DingTest;
import com.quanetix.ding.GoodsDetail;
import com.quanetix.ding.Login;
import com.quanetix.ding.R;
import com.quanetix.ding.activity.AddCategoryActivity;
import com.quanetix.ding.activity.CategoryMap;
import com.quanetix.ding.activity.CategoryShowActivity;
import com.quanetix.ding.activity.IndexImageGoodsShow;
import com.quanetix.ding.activity.PrompDialog;
import com.quanetix.ding.activity.Qjd_WebviewActivity;
import com.quanetix.ding.activity.SearchActivity;
import com.quanetix.ding.activity.SearchShowActivity;
import com.quanetix.ding.activity.SelectDialog;
import com.quanetix.ding.activity.nearby.SearchResultActivity;
import com.quanetix.ding.beans.SearchReasultData;
import com.quanetix.ding.fragment.IndexActivity;
import com.quanetix.ding.fragment.RecommendActivity;
import com.quanetix.myutil.mapbaidu.BaiDuUtil;
import com.quanetix.myutil.ui.PullToRefreshListView;
import com.quanetix.myutil.view.MyViewPager;
import com.quanetix.util.mApplication;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;

import ding.phone.Phone;
import ding.server.DingServer;

/** Area B: the home and "附近" tabs, categories, the map, search. */
public class BrowseTest extends DingTest {

	/**
	 * The Robolectric application context, used to build intents and to reach system services,
	 * strings and preferences.
	 */
	Context app = RuntimeEnvironment.getApplication();

	/** as Welcome does at the start: the location client reports the phone's position */
	@Before
	public void located() {
		// Runs before every test so that screens sorting or labelling by distance have a position
		// to work from.
		BaiDuUtil.Location(app, mApplication.mLocClient);
		// Runs the tasks already posted to the main looper, so the location callback is delivered
		// before the test opens its first screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// ---------------------------------------------------------------- jobs

	@Test
	public void homeTabShowsGridBannerAndHotProducts() {
		IndexActivity index = Phone.open(IndexActivity.class);
		ListView list = ((PullToRefreshListView) index.findViewById(R.id.shop_listv)).getRefreshableView();
		// The grid and banner rows are there before any product loads, so a count above 3 means
		// the hot products have arrived.
		Phone.until(() -> list.getAdapter().getCount() > 3);
		// grid, banner, the 8 hot products, footer
		assertEquals(11, list.getAdapter().getCount());
		// Rows 0 and 1 are the grid and the banner, so row 2 is the first product.
		assertEquals("湘味坊双人套餐", text(row(list, 2), R.id.category_show_title));
		assertEquals("辣椒炒肉、剁椒鱼头，工作日可用", text(row(list, 2), R.id.category_show_introduce));

		// The category grid sits inside row 0 of the home list; its entry 2 carries cid 5 and the
		// title 电影, and entry 7, the last, opens the add-category page instead.
		AdapterView<?> grid = (AdapterView<?>) row(list, 0).findViewById(R.id.shop_gridV);
		assertEquals(8, grid.getAdapter().getCount());
		grid.performItemClick(null, 2, 2);
		// getNextStartedActivity removes the intent it returns, so each later next() call sees
		// only the screens started after it.
		Intent category = shadowOf(index).getNextStartedActivity();
		assertEquals(CategoryShowActivity.class.getName(), category.getComponent().getClassName());
		assertEquals(5, category.getIntExtra("cid", -1));
		assertEquals("电影", category.getStringExtra("ctitle"));
		grid.performItemClick(null, 7, 7);
		assertEquals(AddCategoryActivity.class.getName(), next(index).getComponent().getClassName());

		// Page 1 of the banner covers several products and hands their pids on as one comma-joined
		// string; page 0 covers one product and passes its single id.
		MyViewPager banner = (MyViewPager) row(list, 1).findViewById(R.id.index_header_vp);
		assertEquals(3, banner.getAdapter().getCount());
		((View) banner.getAdapter().instantiateItem(banner, 1)).performClick();
		Intent several = next(index);
		assertEquals(IndexImageGoodsShow.class.getName(), several.getComponent().getClassName());
		assertEquals("201,301,601", several.getStringExtra("pidString"));
		((View) banner.getAdapter().instantiateItem(banner, 0)).performClick();
		assertEquals("101", next(index).getStringExtra("id"));

		// Position 2 is the row whose title was read above, so the detail screen must get that
		// row's id and title.
		list.performItemClick(null, 2, 2);
		Intent goods = next(index);
		assertEquals(GoodsDetail.class.getName(), goods.getComponent().getClassName());
		assertEquals("101", goods.getStringExtra("id"));
		assertEquals("湘味坊双人套餐", goods.getStringExtra("title"));

		// Row 10 is the footer; its prompt opens a screen with cid 0, the value the category
		// dialog lists for 全部.
		row(list, 10).findViewById(R.id.prompt_tev).performClick();
		assertEquals(0, next(index).getIntExtra("cid", -1));
	}

	@Test
	public void bannerOfSeveralProductsListsThem() {
		// The same pid string that banner page 1 passes, so this screen is checked with the input
		// it gets from the home tab.
		IndexImageGoodsShow show = Phone.open(new Intent(app, IndexImageGoodsShow.class).putExtra("pidString", "201,301,601"));
		ListView list = (ListView) show.findViewById(R.id.order_goods_listv);
		Phone.until(() -> list.getAdapter() != null);
		assertEquals("商家展示", text(show.getWindow().getDecorView(), R.id.dtltoptitle));
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("华夏影城2D电影票", text(row(list, 1), R.id.category_show_title));
		// Position 2 holds pid 601, the third entry of the pid string, so the rows follow the
		// order of the string.
		list.performItemClick(null, 2, 2);
		assertEquals("601", next(show).getStringExtra("id"));
	}

	@Test
	public void categoryListFiltersAndSorts() {
		CategoryShowActivity c = Phone.open(new Intent(app, CategoryShowActivity.class).putExtra("cid", 3).putExtra("ctitle", "餐饮"));
		ListView list = (ListView) c.findViewById(R.id.category_show_listview);
		Phone.until(() -> list.getAdapter() != null);
		// The title joins the city and the category title passed in the intent, e.g. 深圳 and 餐饮
		// give 深圳-餐饮.
		assertEquals("深圳-餐饮", text(c.getWindow().getDecorView(), R.id.category_settitle));
		// This order is not pid order; it is the order the screen shows by default, with the
		// nearest row first at 220m.
		assertEquals(List.of("101", "104", "102", "103"), pids(list));
		assertEquals("220m", text(row(list, 0), R.id.category_show_recently));

		// Each choice reloads the list asynchronously, so the test waits on the new row count
		// before it reads the rows.
		choose(c, R.id.category_btn_1, 2);
		Phone.until(() -> pids(list).size() == 2);
		assertEquals("深圳-电影", text(c.getWindow().getDecorView(), R.id.category_settitle));
		assertEquals(List.of("301", "302"), pids(list));

		// Entry 2 of the district button is 南山区; no product of this category matches it, so the
		// list empties and the empty-data prompt shows.
		choose(c, R.id.category_btn_2, 2);
		Phone.until(() -> "南山区-电影".equals(text(c.getWindow().getDecorView(), R.id.category_settitle)) && pids(list).isEmpty());
		assertEquals("亲，暂无数据！", text(c.getWindow().getDecorView(), R.id.category_show_pess));

		choose(c, R.id.category_btn_1, 3);
		Phone.until(() -> pids(list).size() == 2);
		// Entry 4 of the sort button is price order; the wait checks both the new label and the
		// new first row, because the label can change before the rows do.
		choose(c, R.id.category_btn_3, 4);
		Phone.until(() -> "价格排序".equals(text(c.getWindow().getDecorView(), R.id.category_btn_3_textv)) && pids(list).get(0).equals("201"));
		assertEquals(List.of("201", "203"), pids(list));

		list.performItemClick(null, 0, 0);
		assertEquals("201", next(c).getStringExtra("id"));
		// The right-hand button of the title bar leads to the search screen.
		click(c, R.id.category_btn_right);
		assertEquals(SearchActivity.class.getName(), next(c).getComponent().getClassName());

		// the next opening sorts as its label says
		CategoryShowActivity again = Phone.open(new Intent(app, CategoryShowActivity.class).putExtra("cid", 3));
		// The label reads 离我最近 and the rows come back in the first opening's order, so the price
		// sort chosen on the earlier screen does not carry over.
		ListView list2 = (ListView) again.findViewById(R.id.category_show_listview);
		Phone.until(() -> list2.getAdapter() != null);
		assertEquals("离我最近", text(again.getWindow().getDecorView(), R.id.category_btn_3_textv));
		assertEquals(List.of("101", "104", "102", "103"), pids(list2));
	}

	@Test
	public void mapShowsTheListAndATappedMarkerOpensItsProduct() {
		CategoryShowActivity c = Phone.open(new Intent(app, CategoryShowActivity.class).putExtra("cid", 7).putExtra("ctitle", "美容保健"));
		ListView list = (ListView) c.findViewById(R.id.category_show_listview);
		// Cid 7 has three products, and the map needs the full list before it can place one marker
		// per product.
		Phone.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		click(c, R.id.category_btn_map);
		CategoryMap map = Phone.follow(c);
		MapView view = (MapView) map.findViewById(R.id.category_bmapView);
		// markers returns null until the product overlay has been added to the map, so this wait
		// also shows that the overlay appears.
		Phone.until(() -> markers(view) != null);
		CategoryMap.MyOverlay markers = markers(view);
		assertEquals(3, markers.getAllItem().size());
		// Tapping marker 2 adds a button as the map's last child; its text joins the shop name and
		// the product title with a colon.
		markers.onTap(2);
		Button popup = (Button) view.getChildAt(view.getChildCount() - 1);
		assertEquals("足道养生按摩:足疗60分钟", popup.getText().toString());
		popup.performClick();
		Intent goods = next(map);
		assertEquals(GoodsDetail.class.getName(), goods.getComponent().getClassName());
		assertEquals("501", goods.getStringExtra("id"));
		// A tap on no marker takes the popup off the map again, so indexOfChild reports -1.
		markers.onTap(null, view);
		assertEquals(-1, view.indexOfChild(popup));
	}

	@Test
	public void addCategoryPageShowsTheServersTextAndKeepsIt() {
		AddCategoryActivity first = Phone.open(AddCategoryActivity.class);
		TextView content = (TextView) first.findViewById(R.id.add_content);
		// The page text comes from the server, so the test waits for a non-empty text.
		Phone.until(() -> content.getText().length() > 0);
		String text = content.getText().toString();
		assertTrue(text.startsWith("想在首页看到更多分类"));
		// The shown text is stored under "state" in the app's preferences.
		assertEquals(text, first.getSharedPreferences("com.quanetix.ding", Context.MODE_PRIVATE).getString("state", null));
		first.finish();
		// Only create() is run and nothing is awaited, so the second page must show the stored
		// text as soon as it is created.
		AddCategoryActivity again = Robolectric.buildActivity(AddCategoryActivity.class).create().get();
		assertEquals(text, ((TextView) again.findViewById(R.id.add_content)).getText().toString());
	}

	@Test
	public void searchOffersHotWordsAndSearchesATypedWord() {
		SearchActivity s = Phone.open(SearchActivity.class);
		AdapterView<?> grid = (AdapterView<?>) s.findViewById(R.id.search_gridV);
		Phone.until(() -> grid.getAdapter() != null);
		// Six hot words, and the progress bar is hidden once they arrive; tapping one starts a
		// search with that word as SEARCHTERM.
		assertEquals(6, grid.getAdapter().getCount());
		assertEquals(View.GONE, s.findViewById(R.id.search_progressbar).getVisibility());
		grid.performItemClick(null, 1, 1);
		assertEquals("KTV", next(s).getStringExtra("SEARCHTERM"));

		// A blank term starts no screen and shows a toast instead.
		type(s, R.id.search_editV, "   ");
		click(s, R.id.search_butn);
		assertNull(shadowOf(s).getNextStartedActivity());
		assertEquals("请输入您需要查询的数据！", ShadowToast.getTextOfLatestToast());

		// The term is trimmed before it is passed on, so " 旗舰店 " arrives as 旗舰店; typing also hides
		// the search_linear view.
		type(s, R.id.search_editV, " 旗舰店 ");
		assertEquals(View.GONE, s.findViewById(R.id.search_linear).getVisibility());
		click(s, R.id.search_butn);
		Intent result = next(s);
		assertEquals(SearchResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("旗舰店", result.getStringExtra("SEARCHTERM"));
	}

	@Test
	public void searchResultsFilterByCategoryAndSort() {
		SearchActivity s = searchBox();
		SearchResultActivity r = results(s, "旗舰店");
		ListView list = (ListView) r.findViewById(R.id.lv_search_result);
		assertEquals("旗舰店", text(r.getWindow().getDecorView(), R.id.tv_search_term));
		assertEquals("离我最近", text(r.getWindow().getDecorView(), R.id.category_btn_3_textv));
		assertEquals(List.of("【丝域造型】美发旗舰店", "【湘味坊】湘菜旗舰店", "【悦颜美容】美容旗舰店", "【蔓莎婚纱】婚纱摄影旗舰店", "【力健健身】健身旗舰店"), titles(list));
		// This screen writes distances in kilometres with one decimal, e.g. 0.1km, unlike the
		// category list's 220m.
		assertEquals("0.1km", text(row(list, 0), R.id.category_show_recently));

		// Entry 4 of the category button is 美容保健, which keeps two of the five flagship stores.
		choose(r, R.id.category_btn_1, 4);
		Phone.until(() -> "美容保健".equals(text(r.getWindow().getDecorView(), R.id.category_btn_1_textv)));
		assertEquals(List.of("【丝域造型】美发旗舰店", "【悦颜美容】美容旗舰店"), titles(list));

		choose(r, R.id.category_btn_3, 3);
		Phone.until(() -> "价格排序".equals(text(r.getWindow().getDecorView(), R.id.category_btn_3_textv)));
		// Price order is ascending: ¥38 comes before ¥128.
		assertEquals("￥38", text(row(list, 0), R.id.category_show_price));
		assertEquals("￥128", text(row(list, 1), R.id.category_show_price));

		// 全部 undoes the category, the rows still in the order the label names
		choose(r, R.id.category_btn_1, 0);
		Phone.until(() -> "全部".equals(text(r.getWindow().getDecorView(), R.id.category_btn_1_textv)));
		// All five rows are back, and the cheapest is still first, so clearing the category keeps
		// the chosen sort.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("￥38", text(row(list, 0), R.id.category_show_price));
		list.performItemClick(null, 0, 0);
		// With no user logged in, tapping this row opens the login screen rather than a product
		// page.
		assertEquals(Login.class.getName(), next(r).getComponent().getClassName());

		// the next search comes nearest first with its distances, each row once
		ListView films = (ListView) results(s, "电影票").findViewById(R.id.lv_search_result);
		// Each film ticket is listed once, nearest first, and the second is 1.0km away.
		assertEquals(List.of("华夏影城2D电影票", "IMAX 3D电影票"), titles(films));
		assertEquals("1.0km", text(row(films, 1), R.id.category_show_recently));
	}

	@Test
	public void searchResultsOfADistrictComeFromTheServer() {
		SearchResultActivity r = results(searchBox(), "旗舰店");
		// open is called on every check and taps the district button each time; the wait ends once
		// the dialog's list has entries from the server.
		Phone.until(() -> ((ListView) open(r, R.id.category_btn_2).findViewById(R.id.c_show_dialog_listv)).getCount() > 0);
		choose(r, R.id.category_btn_2, 2);
		ListView list = (ListView) r.findViewById(R.id.lv_search_result);
		// Entry 2 of the district list is 南山区, and only one flagship store lies in it.
		Phone.until(() -> "南山区".equals(text(r.getWindow().getDecorView(), R.id.category_btn_2_textv)) && list.getAdapter().getCount() == 1);
		assertEquals("【力健健身】健身旗舰店", text(row(list, 0), R.id.category_show_title));
	}

	@Test
	public void nearestFirstWithLocationOffKeepsTheRows() {
		// With location turned off, choosing nearest-first shows the location-not-open toast
		// instead of sorting.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
		SearchResultActivity r = results(searchBox(), "旗舰店");
		choose(r, R.id.category_btn_3, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.loction_not_open), toast());
		ListView list = (ListView) r.findViewById(R.id.lv_search_result);
		// The five rows stay listed, and every distance view is hidden, as the loop below checks.
		assertEquals(5, list.getAdapter().getCount());
		// no row shows a distance from a position never fixed
		for (int i = 0; i < 5; i++)
			assertEquals(View.GONE, row(list, i).findViewById(R.id.category_show_recently).getVisibility());
	}

	@Test
	public void nearbyTabListsProductsNearestFirst() {
		RecommendActivity near = Phone.open(RecommendActivity.class);
		ListView list = (ListView) near.findViewById(R.id.goodslist);
		Phone.until(() -> list.getAdapter().getCount() > 1);
		// Row 0 plus 17 products; the loop starts at row 1 for that reason.
		assertEquals(18, list.getAdapter().getCount());
		assertEquals(View.GONE, near.findViewById(R.id.main_tab_pess).getVisibility());
		double last = 0;
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			String d = text(row(list, i), R.id.category_show_recently);
			// Converts the label to metres so "m" and "km" values compare, e.g. 84m gives 84 and
			// 1.0km gives 1000; each row must be at least as far as the one before it.
			double m = d.endsWith("km") ? Double.parseDouble(d.replace("km", "")) * 1000 : Double.parseDouble(d.replace("m", ""));
			assertTrue(d, m >= last);
			last = m;
		}
		assertEquals("【丝域造型】美发旗舰店", text(row(list, 1), R.id.category_show_title));
		assertEquals("东部华侨城门票", text(row(list, 17), R.id.category_show_title));

		// Row 1 is a flagship store and needs a login; row 17 is an ordinary product that opens
		// with its id 602.
		list.performItemClick(null, 1, 1);
		assertEquals(Login.class.getName(), next(near).getComponent().getClassName());
		list.performItemClick(null, 17, 17);
		assertEquals("602", next(near).getStringExtra("id"));
		click(near, R.id.main_tab_li111);
		assertEquals(SearchActivity.class.getName(), next(near).getComponent().getClassName());
	}

	@Test
	public void aProductOfSeveralShopsIsPlacedByItsNearestShop() {
		// Moves the position next to 湘味坊(罗湖店): the location client is stopped and
		// BaiDuUtil.Location run again, and the test then expects the list to measure from this
		// new point.
		System.setProperty("ding.lat", "22.5447");
		System.setProperty("ding.lng", "114.1190");
		try {
			mApplication.mLocClient.stop();
			BaiDuUtil.Location(app, mApplication.mLocClient);
			shadowOf(Looper.getMainLooper()).idle();
			ListView list = (ListView) Phone.open(RecommendActivity.class).findViewById(R.id.goodslist);
			Phone.until(() -> list.getAdapter().getCount() > 1);
			// by 湘味坊(罗湖店): the set meal of its two shops comes first at that shop's distance, not 福田店's 6.4km
			assertEquals("湘味坊双人套餐", text(row(list, 1), R.id.category_show_title));
			// 84m is the distance to the nearer of the product's two shops.
			assertEquals("84m", text(row(list, 1), R.id.category_show_recently));
		} finally {
			// Restores the coordinates that the other tests rely on, even when an assertion fails.
			System.setProperty("ding.lat", "22.543");
			System.setProperty("ding.lng", "114.058");
		}
	}

	@Test
	public void onlyANewerVersionIsOfferedOnceAndDownloaded() {
		// Sets the start flag to "true"; after the home tab has run, the flag reads "false" and no
		// dialog was shown, because the installed version is not older.
		startApp();
		IndexActivity same = Phone.open(IndexActivity.class);
		Phone.settle(1000);
		assertEquals("false", same.getSharedPreferences("com.quanetix.ding", Context.MODE_PRIVATE).getString("startApp", null));
		assertNull(ShadowDialog.getLatestDialog());

		// A version code of 0 makes the server's version count as newer, so the home tab offers
		// the update.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
		startApp();
		IndexActivity index = Phone.open(IndexActivity.class);
		Phone.until(() -> ShadowDialog.getLatestDialog() instanceof PrompDialog);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("我订网更新：", text(offer.getWindow().getDecorView(), R.id.exit_prompt1));
		// The first dialog's button leads to a second PrompDialog, and that one's button starts an
		// ACTION_VIEW intent for the downloaded 55Ding.apk.
		offer.findViewById(R.id.exitBtn01).performClick();
		Phone.until(() -> ShadowDialog.getLatestDialog() != offer && ShadowDialog.getLatestDialog() instanceof PrompDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.exitBtn01).performClick();
		Intent install = next(index);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertTrue(install.getData().getPath().endsWith("55Ding.apk"));

		// The start flag is not reset here, so opening the home tab again must show no new dialog:
		// the latest dialog is still the same object.
		Dialog shown = ShadowDialog.getLatestDialog();
		Phone.open(IndexActivity.class);
		Phone.settle(1000);
		assertSame(shown, ShadowDialog.getLatestDialog());
	}

	@Test
	public void searchShowListsACategoryOfADistrictWithTheRightNames() {
		SearchShowActivity s = Phone.open(new Intent(app, SearchShowActivity.class).putExtra("cid", 5).putExtra("ctitle", "电影")
				.putExtra("name", "罗湖区").putExtra("code", "440303"));
		ListView list = (ListView) s.findViewById(R.id.category_show_listview);
		Phone.until(() -> list.getAdapter() != null);
		assertEquals("罗湖区-电影", text(s.getWindow().getDecorView(), R.id.category_settitle));
		assertEquals(List.of("301"), pids(list));
		SelectDialog d = open(s, R.id.category_btn_1);
		List<String> names = new ArrayList<String>();
		ListView items = (ListView) d.findViewById(R.id.c_show_dialog_listv);
		for (int i = 0; i < items.getAdapter().getCount(); i++)
			names.add(((Map<?, ?>) items.getAdapter().getItem(i)).get("name") + "" + ((Map<?, ?>) items.getAdapter().getItem(i)).get("cid"));
		assertEquals(List.of("全部0", "餐饮3", "电影5", "休闲娱乐4", "生活服务6", "美容保健7", "旅游10"), names);
		// Entry 1, 餐饮, reloads the list for the same district, which leaves only product 101.
		items.performItemClick(null, 1, 1);
		Phone.until(() -> "罗湖区-餐饮".equals(text(s.getWindow().getDecorView(), R.id.category_settitle)) && pids(list).equals(List.of("101")));
	}

	@Test
	public void leavingACategoryOfADistrictWhileItLoadsCrashesNothing() throws Exception {
		// Location is turned off, and the controller is kept so the screen can be paused, stopped
		// and destroyed by hand.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
		ActivityController<SearchShowActivity> c = Robolectric.buildActivity(SearchShowActivity.class, new Intent(app, SearchShowActivity.class)
				.putExtra("cid", 5).putExtra("ctitle", "电影").putExtra("name", "罗湖区").putExtra("code", "440303")).setup();
		ListView list = (ListView) c.get().findViewById(R.id.category_show_listview);
		Phone.until(() -> list.getAdapter() != null);
		// another category, and back before its products show
		choose(c.get(), R.id.category_btn_1, 1);
		TextView title = (TextView) c.get().findViewById(R.id.category_settitle);
		// Runs main-looper tasks one at a time, at most 100, until the title switches to the new
		// category, before its products arrive.
		for (int i = 0; i < 100 && !"罗湖区-餐饮".equals(title.getText().toString()); i++)
			shadowOf(Looper.getMainLooper()).runOneTask();
		// Gives the background load time to finish after the screen is gone; the test passes if
		// the teardown and the settle that follow throw nothing.
		Thread.sleep(1000);
		c.pause().stop().destroy();
		Phone.settle(500);
	}

	@Test
	public void priceAndDiscountSortsKeepTwoProductsOfOneKey() {
		// 101 and 1010 at one price, 104 and 1040 at one discount: each pair gives one number to sort by
		JsonArray products = DingServer.data.getAsJsonArray("products");
		// deepCopy makes the added products separate objects, so changing their pid and title
		// leaves the originals as they are.
		JsonObject meal = null, shop = null;
		for (JsonElement e : products) {
			String pid = e.getAsJsonObject().get("pid").getAsString();
			if (pid.equals("101")) meal = e.getAsJsonObject().deepCopy();
			if (pid.equals("104")) shop = e.getAsJsonObject().deepCopy();
		}
		meal.addProperty("pid", "1010");
		// Titles have the form title#introduction; the rows show the part before '#'.
		meal.addProperty("title", "湘味坊三人套餐#辣椒炒肉、剁椒鱼头、小炒黄牛肉");
		shop.addProperty("pid", "1040");
		shop.addProperty("title", "【湘味坊】湘菜二店#正宗湘菜");
		products.add(meal);
		products.add(shop);
		try {
			SearchResultActivity r = results(searchBox(), "湘味坊");
			ListView list = (ListView) r.findViewById(R.id.lv_search_result);
			choose(r, R.id.category_btn_3, 3);
			Phone.until(() -> "价格排序".equals(text(r.getWindow().getDecorView(), R.id.category_btn_3_textv)));
			// Each copy sorts right after its original, so products with equal keys keep their
			// order in the data.
			assertEquals(List.of("湘味坊双人套餐", "湘味坊三人套餐", "【湘味坊】湘菜旗舰店", "【湘味坊】湘菜二店"), titles(list));
			choose(r, R.id.category_btn_3, 2);
			Phone.until(() -> "折扣排序".equals(text(r.getWindow().getDecorView(), R.id.category_btn_3_textv)));
			assertEquals(List.of("【湘味坊】湘菜旗舰店", "【湘味坊】湘菜二店", "湘味坊双人套餐", "湘味坊三人套餐"), titles(list));
		} finally {
			// Removes the two added products even when an assertion fails, so later tests see the
			// unchanged server data.
			products.remove(meal);
			products.remove(shop);
		}
	}

	// ---------------------------------------------------------------- rules

	@Test
	public void searchResultSortsByPriceFreeDiscountAndDistance() {
		// Five products with every price form: yuan amounts, discounts (折), a free trial and one
		// product with empty coordinates.
		List<SearchReasultData> l = new Gson().fromJson("["
				+ "{pid:'1',cid:'3',title:'a#b',price:'￥98',marketPrice:'168',coordinate:[{coordinateX:'22.60',coordinateY:'114.058'}]},"
				+ "{pid:'2',cid:'3',title:'a#b',price:'8.5折',marketPrice:'0',coordinate:[{coordinateX:'',coordinateY:''}]},"
				+ "{pid:'3',cid:'4',title:'a#b',price:'免费体验',marketPrice:'0',coordinate:[{coordinateX:'22.544',coordinateY:'114.058'}]},"
				+ "{pid:'4',cid:'4',title:'a#b',price:'￥25',marketPrice:'50',coordinate:[{coordinateX:'22.55',coordinateY:'114.058'}]},"
				+ "{pid:'5',cid:'5',title:'a#b',price:'7折',marketPrice:'0',coordinate:[{coordinateX:'22.70',coordinateY:'114.058'}]}]",
				new TypeToken<List<SearchReasultData>>() {}.getType());
		// Price order puts the yuan prices first, ascending (¥25, then ¥98); the rest keep their
		// input order 2, 3, 5.
		assertEquals("4 1 2 3 5", ids(SearchResultActivity.getListWithPrice(l)));
		// The free trial comes first, and the others keep their input order.
		assertEquals("3 1 2 4 5", ids(SearchResultActivity.getListWithFree(l)));
		// Discounts come first, smaller first (7折 before 8.5折); the others keep their order 1, 3,
		// 4.
		assertEquals("5 2 1 3 4", ids(SearchResultActivity.getListWithDiscount(l)));
		assertEquals("3 4", ids(SearchResultActivity.getListWithType(l, "4")));
		// Category "0" filters nothing.
		assertEquals(5, SearchResultActivity.getListWithType(l, "0").size());
		// coordinateX holds the latitude here; from 22.543, pid 3 at 22.544 is about 110m away and
		// comes first, then 22.55, 22.60 and 22.70; pid 2 has no coordinates and comes last.
		mApplication.locData.latitude = 22.543;
		mApplication.locData.longitude = 114.058;
		assertEquals("3 4 1 5 2", ids(SearchResultActivity.getListWithDistance(l)));
	}

	@Test
	public void aTappedFlagshipRowOpensItsPageOnlyForALoggedInUser() throws Exception {
		IndexActivity index = Phone.open(IndexActivity.class);
		ListView list = ((PullToRefreshListView) index.findViewById(R.id.shop_listv)).getRefreshableView();
		Phone.until(() -> list.getAdapter().getCount() > 3);
		// Only flagship rows show the qijiandian badge; row 3 is one, row 2 is not.
		assertEquals(View.GONE, row(list, 2).findViewById(R.id.qijiandian).getVisibility());
		assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.qijiandian).getVisibility());
		list.performItemClick(null, 3, 3);
		assertEquals(Login.class.getName(), next(index).getComponent().getClassName());
		// After user(), the same row opens the store's web page, with the full title#introduction
		// string as its title.
		user();
		list.performItemClick(null, 3, 3);
		Intent web = next(index);
		assertEquals(Qjd_WebviewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("湘味坊", web.getStringExtra("site"));
		assertEquals("catering", web.getStringExtra("profession"));
		assertEquals("【湘味坊】湘菜旗舰店#正宗湘菜，可网上订座", web.getStringExtra("title"));
		// An ordinary product still opens its detail page.
		list.performItemClick(null, 2, 2);
		assertEquals(GoodsDetail.class.getName(), next(index).getComponent().getClassName());
	}

	@Test
	public void theBannerTurnsOnePageAtATime() {
		IndexActivity index = Phone.open(IndexActivity.class);
		ListView list = ((PullToRefreshListView) index.findViewById(R.id.shop_listv)).getRefreshableView();
		// banner reads the child on screen, so this waits for the live pager to leave page 0.
		Phone.until(() -> list.getAdapter().getCount() > 3 && banner(list).getCurrentItem() > 0);
		// Exactly page 1: the pager turned one page, not several.
		assertEquals(1, banner(list).getCurrentItem());
		// a pull-down while it shows page 1: the new banner turns from 0 to 1 too
		MyViewPager before = banner(list);
		((PullToRefreshListView) index.findViewById(R.id.shop_listv)).doPullRefreshing(false, 0);
		// The pull-down replaces the banner view; the new one must again stop at page 1.
		Phone.until(() -> banner(list) != before && banner(list).getCurrentItem() > 0);
		assertEquals(1, banner(list).getCurrentItem());
	}

	@Test
	public void nearbyShowsDistancesOnceLocationIsOnWithNoBandAboveTheFirstRow() {
		LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(gps).setLocationEnabled(false);
		ActivityController<RecommendActivity> c = Robolectric.buildActivity(RecommendActivity.class).setup();
		ListView list = (ListView) c.get().findViewById(R.id.goodslist);
		Phone.until(() -> list.getChildCount() > 1);
		// Location is turned on while the screen is open; pause and resume let the screen pick
		// that up.
		shadowOf(gps).setLocationEnabled(true);
		c.pause().resume();
		Phone.until(() -> text(list.getChildAt(1), R.id.category_show_recently).length() > 0);
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.category_show_recently).getVisibility());
		// Child 0 is the header row above the first product; a height of 0 means no band shows
		// above it.
		assertEquals(0, list.getChildAt(0).getHeight());
	}

	// ---------------------------------------------------------------- helpers

	/** the search screen the home's search box opens */
	static SearchActivity searchBox() {
		IndexActivity index = Phone.open(IndexActivity.class);
		// The main_tab_li11 view on the home tab opens the search screen.
		click(index, R.id.main_tab_li11);
		return Phone.follow(index);
	}

	/** searches word on the search screen and opens its results */
	static SearchResultActivity results(SearchActivity s, String word) {
		type(s, R.id.search_editV, word);
		click(s, R.id.search_butn);
		SearchResultActivity r = Phone.follow(s);
		ListView list = (ListView) r.findViewById(R.id.lv_search_result);
		// Returns only once results are listed, so callers can read rows at once.
		Phone.until(() -> list.getAdapter().getCount() > 0);
		return r;
	}

	/** the start flag Welcome sets on every launch */
	void startApp() {
		// commit writes the flag synchronously, so the next screen opened sees it.
		app.getSharedPreferences("com.quanetix.ding", Context.MODE_PRIVATE).edit().putString("startApp", "true").commit();
	}

	static Intent next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// Fails the test when no screen was started; otherwise the intent is consumed.
		assertNotNull(i);
		return i;
	}

	static View row(ListView list, int i) {
		// A null convertView makes the adapter build a fresh row, so the result does not depend on
		// what is laid out on screen.
		return list.getAdapter().getView(i, null, list);
	}

	static String text(View v, int id) {
		// Throws if the view has no TextView with that id.
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static List<String> titles(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			out.add(text(row(list, i), R.id.category_show_title));
		return out;
	}

	static List<String> pids(ListView list) {
		List<String> out = new ArrayList<String>();
		// Returns an empty list while the adapter is still null, so it can be polled before the
		// list loads.
		if (list.getAdapter() != null)
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				out.add(((Map<?, ?>) list.getAdapter().getItem(i)).get("pid").toString());
		return out;
	}

	static String ids(List<SearchReasultData> l) {
		StringBuilder b = new StringBuilder();
		for (SearchReasultData d : l)
			b.append(b.length() > 0 ? " " : "").append(d.getPid());
		return b.toString();
	}

	/** taps the filter button and returns the drop-down it opens */
	static SelectDialog open(Activity a, int button) {
		click(a, button);
		// Relies on the tap having shown a SelectDialog as the latest dialog.
		return (SelectDialog) ShadowDialog.getLatestDialog();
	}

	/** taps the filter button, then entry n of its drop-down */
	static void choose(Activity a, int button, int n) {
		SelectDialog d = open(a, button);
		((ListView) d.findViewById(R.id.c_show_dialog_listv)).performItemClick(null, n, n);
		// Picking an entry must close the drop-down.
		assertFalse(d.isShowing());
	}

	/** the carousel the home list shows in its second row */
	static MyViewPager banner(ListView list) {
		// Reads the laid-out child, unlike row(), so it sees the pager that is actually turning.
		return (MyViewPager) list.getChildAt(1).findViewById(R.id.index_header_vp);
	}

	static CategoryMap.MyOverlay markers(MapView view) {
		// Returns the first product overlay, or null while none has been added.
		for (Overlay o : view.getOverlays())
			if (o instanceof CategoryMap.MyOverlay)
				return (CategoryMap.MyOverlay) o;
		return null;
	}
}
