/*
 * Drives the salon flagship screens, and some of the beauty ones, against the test server: home,
 * about-us, story, maps, shop choice with its sorting and district filter, reviews, hairstyles,
 * designers, offers, comments and booking. Many expectations are read from the same endpoints
 * through ask(), so the checks follow the server's data instead of fixed values. Several tests
 * edit DingServer.data in place and put the edited value back in a finally block, so that later
 * tests see the data unchanged. book() keeps its form in the static slots so that a test can
 * inspect the time grids after the booking returns, and morning() moves the zone, which HairTest
 * puts back after each test.
 */
package com.quanetix.ding.hair;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.quanetix.ding.GoodsDetail;
import com.quanetix.ding.Login;
import com.quanetix.ding.activity.CommentsImageShow;
import com.quanetix.ding.activity.hairflagship.BeautyFavorableActivity;
import com.quanetix.ding.activity.hairflagship.BookHairActivity;
import com.quanetix.ding.activity.hairflagship.HairFavorableActivity;
import com.quanetix.ding.activity.hairflagship.HairFlpFragment;
import com.quanetix.ding.activity.hairflagship.HairStyleActivity;
import com.quanetix.ding.activity.hairflagship.adapter.ChooseDesigerfwActivity;
import com.quanetix.ding.activity.orderonline.OrderFailed;
import com.quanetix.ding.activity.orderonline.OrderSuccess;
import com.quanetix.ding.activity.hairflagship.beans.BookData;
import com.quanetix.ding.activity.hairflagship.DesignerActivity;
import android.graphics.Bitmap;
import android.widget.RadioGroup;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.Overlay;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quanetix.ding.R;
import com.quanetix.ding.activity.MRflagship.MRflgActivity;
import com.quanetix.ding.activity.hairflagship.AllCommentsActivity;
import com.quanetix.ding.activity.hairflagship.ChooseHairShopActivity;
import com.quanetix.ding.activity.hairflagship.HairMapActivity;
import com.quanetix.ding.activity.hairflagship.HairShopActivity;
import com.quanetix.ding.activity.hairflagship.HairStoryActivity;
import com.quanetix.ding.activity.hairflagship.I_wang_evaluate;
import com.quanetix.ding.activity.hairflagship.NewHairMapActivity;
import com.quanetix.ding.activity.hairflagship.ZhongjianActivity;
import com.quanetix.ding.activity.hairflagship.beans.HairData;
import com.quanetix.ding.activity.hairflagship.fragment.HairMapFragment;
import com.quanetix.util.mApplication;

import ding.phone.Phone;
import ding.server.DingServer;

/** The salon flagship. */
public class SalonTest extends HairTest {

	/**
	 * Builds the shop through Gson from a JSON string, so coordinates stay strings; passing "" for
	 * both gives a shop without a position. The address is the name followed by "路1号".
	 */
	static HairData shop(String name, String district, String lat, String lng) {
		return new Gson().fromJson("{\"name\":\"" + name + "\",\"address\":\"" + name + "路1号\",\"district\":\"" + district
				+ "\",\"cid\":\"7\",\"coordinate\":{\"coordinateX\":\"" + lat + "\",\"coordinateY\":\"" + lng + "\"}}", HairData.class);
	}

	@Test
	public void storyShowsItsTextAndPicture() {
		// The picture is served by the test server, so it is fetched over the network.
		HairStoryActivity story = Phone.open(intent(HairStoryActivity.class, "intro", "十年只做一件事", "intrologo", DingServer.base + "images/story.png"));
		assertEquals("十年只做一件事", ((TextView) story.findViewById(R.id.hairstory_text)).getText().toString());
		ImageView img = (ImageView) story.findViewById(R.id.hairstory_img);
		// The picture arrives asynchronously, so the test only waits for a drawable to be set.
		Phone.until(() -> img.getDrawable() != null);
	}

	/** the salon home, loaded, as Android starts it */
	static HairFlpFragment home() {
		// The scroller turns visible once the home's data has loaded, so callers get a filled
		// screen.
		HairFlpFragment home = Phone.open(home(HairFlpFragment.class, "salon"));
		Phone.until(() -> home.findViewById(R.id.hairScroller).isShown());
		return home;
	}

	@Test
	public void aboutUsOpensShopsCommentsStoryAndTheTeamLaidOut() {
		HairFlpFragment home = home();
		click(home, R.id.bottomhr4);
		// The about page is followed, not only checked, because the later clicks need the live
		// activity.
		ZhongjianActivity about = Phone.follow(home);
		click(about, R.id.one);
		Intent in = shadowOf(about).getNextStartedActivity();
		assertEquals(HairShopActivity.class.getName(), in.getComponent().getClassName());
		assertEquals(name("salon"), in.getStringExtra("name"));
		click(about, R.id.two);
		in = shadowOf(about).getNextStartedActivity();
		assertEquals(AllCommentsActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("0", in.getStringExtra("type"));
		click(about, R.id.three);
		in = shadowOf(about).getNextStartedActivity();
		assertTrue(in.getStringExtra("intro").startsWith("十年发型设计"));
		click(about, R.id.four);
		// The team opens the designer screen of the MRflagship package, not the hairflagship one
		// imported above.
		com.quanetix.ding.activity.MRflagship.DesignerActivity team = Phone.follow(about);
		ListView list = (ListView) team.findViewById(R.id.designer_listview);
		Phone.until(() -> list.getAdapter() != null);
		// laid out as the phone does: the four designers take rows with a width
		Phone.settle(0);
		assertTrue(list.getWidth() > 0);
		// All four designer rows fit on the screen, so each of them has a child view.
		assertEquals(4, list.getChildCount());
		assertEquals("姓名：Tony", text(list.getChildAt(0), R.id.designer_shopname));
	}

	@Test
	public void myLocationMapShowsWhereTheUserIs() {
		HairMapActivity map = Phone.open(HairMapActivity.class);
		Phone.settle(100);
		// The map screen has written the phone's position into the shared location data, read here
		// from mApplication.
		assertEquals(22.543, mApplication.locData.latitude, 1e-6);
		assertEquals(114.058, mApplication.locData.longitude, 1e-6);
		MapView view = (MapView) map.findViewById(R.id.hair_map_ditu);
		assertTrue(view.getOverlays().get(0) instanceof MyLocationOverlay);
		// The handlers are called directly with the map view as their argument, the way a layout
		// onClick attribute would call them.
		map.dingw(view);
		assertEquals("您的位置!", toast());
		map.getmap_back(view);
		assertTrue(map.isFinishing());
	}

	@Test
	public void oneShopOnTheMapShowsItsNameAndAddress() {
		NewHairMapActivity map = Phone.open(intent(NewHairMapActivity.class).putExtra("data", shop("海岸城店", "南山区", "22.517", "113.935")));
		MapView view = (MapView) map.findViewById(R.id.category_bmapViewf);
		NewHairMapActivity.MyOverlay shops = null;
		// The last MyOverlay found wins; if none is present, shops stays null and the next line
		// throws.
		for (Overlay o : view.getOverlays()) if (o instanceof NewHairMapActivity.MyOverlay) shops = (NewHairMapActivity.MyOverlay) o;
		assertEquals("海岸城店", shops.getItem(0).getTitle());
		shops.onTap(0);
		List<String> shown = Phone.texts(view);
		// The popup shows the name and the address on two lines of a single text.
		assertEquals("[海岸城店\n海岸城店路1号]", shown.toString());
		click(map, R.id.mapback);
		assertTrue(map.isFinishing());
	}

	@Test
	public void shopsAreSortedByDistanceAndFilteredByDistrict() {
		// The distances below are measured from this position.
		mApplication.locData.latitude = 22.543;
		mApplication.locData.longitude = 114.058;
		List<HairData> shops = new ArrayList<HairData>();
		shops.add(shop("远店", "南山区", "22.517", "113.935"));
		shops.add(shop("无坐标店", "福田区", "", ""));
		shops.add(shop("近店", "福田区", "22.540", "114.050"));
		// Worked example: 近店 lies about 0.003° of latitude and 0.008° of longitude away, under 1
		// km, while 远店 lies about 0.026° and 0.123° away, over 12 km; the shop with empty
		// coordinates sorts after both.
		List<HairData> sorted = ChooseHairShopActivity.getListWithDistance(shops);
		assertEquals("近店", sorted.get(0).getName());
		assertEquals("远店", sorted.get(1).getName());
		assertEquals("无坐标店", sorted.get(2).getName());
		// Filtering keeps the input order rather than distance order, so the shop without
		// coordinates comes first; an empty district matches no shop.
		List<HairData> futian = ChooseHairShopActivity.getListWithDistrict(shops, "福田区");
		assertEquals(2, futian.size());
		assertEquals("无坐标店", futian.get(0).getName());
		assertTrue(ChooseHairShopActivity.getListWithDistrict(shops, "").isEmpty());
	}

	@Test
	public void aReviewNeedsAllFourRatingsAndContent() {
		I_wang_evaluate review = Phone.open(intent(I_wang_evaluate.class, "name", "x", "csid", "0", "profession", "salon"));
		assertEquals("推荐造型师", ((TextView) review.findViewById(R.id.tuijianwho)).getText().toString());
		// The loop sets only the first three bars, so fuwu stays at zero and the form must refuse
		// even with content typed.
		int[] bars = { R.id.total, R.id.xiaoguo, R.id.huanjing, R.id.fuwu };
		for (int i = 0; i < 3; i++) ((RatingBar) review.findViewById(bars[i])).setRating(4);
		type(review, R.id.content_ed, "很好");
		click(review, R.id.btn_comm_submit);
		assertEquals("评价内容或星级未填写", toast());
		((RatingBar) review.findViewById(R.id.fuwu)).setRating(5);
		assertEquals("非常好", ((TextView) review.findViewById(R.id.tefw)).getText().toString());
		type(review, R.id.content_ed, "");
		click(review, R.id.btn_comm_submit);
		assertEquals("评价内容或星级未填写", toast());
		assertFalse(review.isFinishing());
	}

	@Test
	public void aReviewTheServerRefusesStaysOpenToBeMended() throws Exception {
		user();
		AllCommentsActivity all = Phone.open(intent(AllCommentsActivity.class, "name", name("salon"), "type", "0", "profession", "salon"));
		click(all, R.id.to_evalute);
		I_wang_evaluate review = Phone.follow(all);
		for (int bar : new int[] { R.id.total, R.id.xiaoguo, R.id.huanjing, R.id.fuwu }) ((RatingBar) review.findViewById(bar)).setRating(4);
		// blanks only: the form sends them, the server takes no empty review
		type(review, R.id.content_ed, "   ");
		click(review, R.id.btn_comm_submit);
		Phone.until(() -> "请评分并填写评价内容".equals(toast()));
		assertFalse(review.isFinishing());
	}

	@Test
	public void aSalonWithNoShopYetOffersNoneToChoose() {
		JsonObject salon = flagship("salon");
		JsonArray shops = salon.getAsJsonArray("shops");
		// The server's copy of the salon now lists no shop; the finally block puts the original
		// array back.
		salon.add("shops", new JsonArray());
		try {
			ChooseHairShopActivity choose = Phone.open(intent(ChooseHairShopActivity.class, "name", name("salon")));
			// The loading message is looked up on the window's decor view; once it is hidden, the
			// load has ended.
			View loading = choose.getWindow().getDecorView().findViewById(R.id.msg);
			Phone.until(() -> !loading.isShown());
			assertEquals(0, ((ListView) choose.findViewById(R.id.lv_district)).getAdapter().getCount());
		} finally {
			salon.add("shops", shops);
		}
	}

	@Test
	public void aShopWithoutItsLongitudeComesLastAsNearby() {
		// Blanks the longitude of the first salon shop only, keeping its latitude, and restores it
		// in finally.
		JsonObject futian = flagship("salon").getAsJsonArray("shops").get(0).getAsJsonObject();
		String lng = futian.get("coordinateY").getAsString();
		futian.addProperty("coordinateY", "");
		try {
			ChooseHairShopActivity choose = Phone.open(intent(ChooseHairShopActivity.class, "name", name("salon")));
			ListView list = (ListView) choose.findViewById(R.id.lv_district);
			Phone.until(() -> list.getAdapter().getCount() > 0);
			// Position 3 is the last of the four rows: the shop without a longitude sorts last and
			// shows 附近 instead of a distance.
			View last = list.getAdapter().getView(3, null, list);
			assertEquals("丝域造型(福田店)", text(last, R.id.tv_shop_name));
			assertEquals("附近", text(last, R.id.tv_distance));
		} finally {
			futian.addProperty("coordinateY", lng);
		}
	}

	@Test
	public void aSalonWithNoServiceYetShowsItsHomeAndItsServiceButtonWaits() {
		JsonObject service = null;
		// Keeps the last product whose coid equals the salon's; setting it to "0" detaches the
		// service from the salon until finally restores it.
		for (JsonElement e : DingServer.data.getAsJsonArray("products"))
			if (flagship("salon").get("coid").equals(e.getAsJsonObject().get("coid"))) service = e.getAsJsonObject();
		service.addProperty("coid", "0");
		try {
			HairFlpFragment home = home();
			assertEquals(0, ((ListView) home.findViewById(R.id.hrlists)).getAdapter().getCount());
			click(home, R.id.bottomhr2);
			// No screen is started by the service button while the salon has no service.
			assertNull(shadowOf(home).getNextStartedActivity());
		} finally {
			service.addProperty("coid", flagship("salon").get("coid").getAsString());
		}
	}

	/** taps row n of the list as a user does */
	static void tap(AdapterView<?> list, int n) {
		// The row view comes from the adapter and the position doubles as the id, so rows that are
		// not laid out can be tapped too.
		list.performItemClick(list.getAdapter().getView(n, null, list), n, n);
	}

	@Test
	public void homeShowsServicesHairstylesStoryAndCommentsAndItsBarLeadsOn() throws Exception {
		HairFlpFragment home = Phone.open(home(HairFlpFragment.class, "salon"));
		Phone.until(() -> home.findViewById(R.id.hairScroller).isShown());
		// The expected values come from the same index endpoint the home reads, so they follow the
		// server's data.
		JSONObject data = ask("thirdapi/appapi.php/app/getFlagshipIndex/name/", "shopName", name("salon")).getJSONObject("data");
		assertEquals(data.getJSONObject("flagship").getString("name") + "旗舰店", text(home, R.id.category_settitlehr));
		ListView services = (ListView) home.findViewById(R.id.hrlists);
		assertEquals(data.getJSONArray("product").length(), services.getAdapter().getCount());
		assertEquals(data.getJSONArray("product").getJSONObject(0).getString("price"),
				text(services.getAdapter().getView(0, null, services), R.id.priceli));
		assertEquals(3, ((ListView) home.findViewById(R.id.commlist)).getAdapter().getCount());
		assertTrue(text(home, R.id.introhr).contains("十年发型设计"));
		GridView grid = (GridView) home.findViewById(R.id.mygrid);
		assertEquals(4, grid.getAdapter().getCount());
		// Tapping the second style opens a dialog whose title is the title, two spaces, ￥ and the
		// sell price.
		tap(grid, 1);
		JSONObject style = data.getJSONArray("project").getJSONObject(1);
		assertEquals(style.getString("title") + "  ￥" + style.getString("sellPrice"),
				text(ShadowDialog.getLatestDialog().findViewById(R.id.cao), R.id.hairstyledetail_title));
		click(home, R.id.bottomhr3);
		assertEquals(name("salon"), shadowOf(home).getNextStartedActivity().getStringExtra("name"));
		click(home, R.id.bottomhr4);
		assertTrue(shadowOf(home).getNextStartedActivity().getStringExtra("intro").startsWith("十年发型设计"));
		// This test signs no user in, so the fifth button leads to the login screen.
		assertTrue(home.findViewById(R.id.bottomhr5).isShown());
		click(home, R.id.bottomhr5);
		assertEquals(Login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void offersListTheSnappedProductsWhichOpenTheirPage() throws Exception {
		HairFavorableActivity offers = Phone.open(intent(HairFavorableActivity.class, "name", name("salon")));
		ListView list = (ListView) offers.findViewById(R.id.hairfavorable_listview);
		Phone.until(() -> list.getAdapter() != null);
		// The offers endpoint takes the flagship name as part of its path.
		JSONArray snapped = ask("thirdapi/app55ding.php/app/getFlagshipSnapped/name/" + name("salon")).getJSONArray("data");
		assertEquals(snapped.length(), list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(snapped.getJSONObject(0).getString("name"), text(row, R.id.hfdetail_title));
		tap(list, 0);
		Intent detail = shadowOf(offers).getNextStartedActivity();
		assertEquals(GoodsDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(snapped.getJSONObject(0).getString("pid"), detail.getStringExtra("id"));
		// The beauty offers are checked only by their count against the same endpoint.
		BeautyFavorableActivity beauty = Phone.open(intent(BeautyFavorableActivity.class, "name", name("beauty")));
		ListView blist = (ListView) beauty.findViewById(R.id.beautyfavorable_listview);
		Phone.until(() -> blist.getAdapter() != null);
		assertEquals(ask("thirdapi/app55ding.php/app/getFlagshipSnapped/name/" + name("beauty")).getJSONArray("data").length(),
				blist.getAdapter().getCount());
	}

	@Test
	public void hairstylesShowEveryStyleAndItsDetail() {
		HairStyleActivity styles = Phone.open(intent(HairStyleActivity.class, "name", name("salon")));
		GridView grid = (GridView) styles.findViewById(R.id.hairstyle_gridview);
		Phone.until(() -> grid.getAdapter() != null);
		assertEquals(8, grid.getAdapter().getCount());
		tap(grid, 2);
		assertEquals(View.VISIBLE, styles.findViewById(R.id.yingying).getVisibility());
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("数码烫  ￥298", text(d.findViewById(R.id.cao), R.id.hairstyledetail_title));
		d.findViewById(R.id.cao).performClick();
		assertFalse(d.isShowing());
		assertEquals(View.INVISIBLE, styles.findViewById(R.id.yingying).getVisibility());
	}

	@Test
	public void shopListBooksShowsTheMapAndThePhotos() throws Exception {
		user();
		// the last shop choice was a review's, of the beauty parlour: it sends no booking mode
		MRflgActivity beauty = Phone.open(home(MRflgActivity.class, "beauty"));
		Phone.until(() -> beauty.findViewById(R.id.mrScroller).isShown());
		click(beauty, R.id.toAllCommentsmr);
		AllCommentsActivity all = Phone.follow(beauty);
		click(all, R.id.to_evalute);
		I_wang_evaluate review = Phone.follow(all);
		click(review, R.id.to_choose_shopev);
		// Following the shop choice starts it from the review, before the salon's shop list is
		// opened.
		Phone.follow(review);
		HairFlpFragment home = home();
		click(home, R.id.bottomhr4);
		ZhongjianActivity about = Phone.follow(home);
		click(about, R.id.one);
		HairShopActivity shops = Phone.follow(about);
		ListView list = (ListView) shops.findViewById(R.id.hairshop_listview);
		Phone.until(() -> list.getAdapter() != null);
		JSONArray data = ask("thirdapi/app55ding.php/app/getFlagshipCompanyShop/name/" + name("salon")).getJSONArray("data");
		assertEquals(data.length(), list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(data.getJSONObject(0).getString("name"), text(row, R.id.shop_name));
		assertEquals("营业时间：" + data.getJSONObject(0).getString("worktime"), text(row, R.id.shop_selltime));
		row.findViewById(R.id.hairshop_book).performClick();
		BookHairActivity form = Phone.follow(shops);
		assertEquals(data.getJSONObject(0).getString("name"), text(form, R.id.category_settitle));
		// the salon's designers of that shop are offered
		GridView designers = (GridView) form.findViewById(R.id.gv_desinger);
		Phone.until(() -> designers.getAdapter() != null);
		// The booking form lists the two designers the salon has at that shop.
		assertEquals(2, designers.getAdapter().getCount());
		row.findViewById(R.id.hairshop_map).performClick();
		assertTrue(Phone.follow(shops) instanceof NewHairMapActivity);
		assertEquals(View.VISIBLE, row.findViewById(R.id.hairshop_shijing).getVisibility());
		row.findViewById(R.id.hairshop_shijing).performClick();
		Intent photos = shadowOf(shops).getNextStartedActivity();
		assertEquals(CommentsImageShow.class.getName(), photos.getComponent().getClassName());
		assertEquals(data.getJSONObject(0).getJSONArray("file").length(), photos.getStringArrayListExtra("data").size());
		// more shops than the screen holds: scrolled row by row, each row shows, and books, its own shop
		Phone.settle(0);
		// After layout the list shows fewer rows than there are shops, so reaching the last shop
		// needs scrolling and reused rows.
		assertTrue(list.getChildCount() < data.length());
		// Scrolls one row height at a time, laying out after each step, until the last shop's row
		// is visible.
		while (list.getLastVisiblePosition() < data.length() - 1) {
			list.scrollListBy(list.getChildAt(0).getHeight());
			Phone.settle(0);
		}
		// Child i shows the shop at position getFirstVisiblePosition() + i; a reused row showing
		// stale data would fail here.
		for (int i = 0; i < list.getChildCount(); i++)
			assertEquals(data.getJSONObject(list.getFirstVisiblePosition() + i).getString("name"), text(list.getChildAt(i), R.id.shop_name));
		// Books from the last visible child, which must carry the last shop's csid, not that of
		// the row it was reused from.
		list.getChildAt(list.getChildCount() - 1).findViewById(R.id.hairshop_book).performClick();
		HairData booked = (HairData) shadowOf(shops).getNextStartedActivity().getSerializableExtra("SHOPDATA");
		assertEquals(data.getJSONObject(data.length() - 1).getString("csid"), booked.getCsid());
	}

	@Test
	public void chooseAShopNearestFirstByDistrictOrOnTheMap() throws Exception {
		user();
		HairFlpFragment home = home();
		click(home, R.id.bottomhr5);
		ChooseHairShopActivity choose = Phone.follow(home);
		ListView list = (ListView) choose.findViewById(R.id.lv_district);
		Phone.until(() -> list.getAdapter().getCount() > 0);
		// two of the four shops are in one mall
		assertEquals(4, list.getAdapter().getCount());
		// the user is in Futian
		assertEquals("丝域造型(福田店)", text(list.getAdapter().getView(0, null, list), R.id.tv_shop_name));
		click(choose, R.id.ll_district);
		Dialog districts = ShadowDialog.getLatestDialog();
		ListView dl = (ListView) districts.findViewById(R.id.c_show_dialog_listv);
		int n = 0;
		while (!"南山区".equals(((java.util.Map<?, ?>) dl.getAdapter().getItem(n)).get("name"))) n++;
		tap(dl, n);
		Phone.settle(0);
		// Two of the four shops are in that district, with 南山二店 second.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("丝域造型(南山二店)", text(list.getAdapter().getView(1, null, list), R.id.tv_shop_name));
		// Map mode marks all four shops, not only the two of the chosen district, and the switch
		// label changes to 列表显示.
		click(choose, R.id.ll_map_modle);
		Phone.settle(0);
		assertEquals("列表显示", text(choose, R.id.tv_map_modle));
		int marks = 0;
		for (Overlay o : ((MapView) choose.findViewById(R.id.category_bmapViewf)).getOverlays())
			if (o instanceof HairMapFragment.MyOverlay) marks = ((HairMapFragment.MyOverlay) o).getAllItem().size();
		assertEquals(4, marks);
		// Switches back to the list before tapping, since row taps act on the list.
		click(choose, R.id.ll_map_modle);
		Phone.settle(0);
		tap(list, 0);
		Intent book = shadowOf(choose).getNextStartedActivity();
		assertEquals(BookHairActivity.class.getName(), book.getComponent().getClassName());
		assertEquals("8101", ((HairData) book.getSerializableExtra("SHOPDATA")).getCsid());
		// re-chosen for a review, the shop goes back to the review
		ChooseHairShopActivity again = Phone.open(intent(ChooseHairShopActivity.class, "name", name("salon"), "rechoose", "1"));
		ListView list2 = (ListView) again.findViewById(R.id.lv_district);
		Phone.until(() -> list2.getAdapter().getCount() > 0);
		tap(list2, 0);
		assertTrue(again.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
		assertEquals("丝域造型(福田店)", shadowOf(again).getResultIntent().getStringExtra("shop"));
		assertEquals("8101", shadowOf(again).getResultIntent().getStringExtra("csid"));
	}

	/**
	 * Set by book() to its last form, so a caller can read the form's time grids after book()
	 * returns.
	 */
	static BookHairActivity slots;

	/** books the last slot of the nearest shop with its first designer, as a user does from the shop choice in mode mr */
	static Intent book(String profession, String mr) throws Exception {
		user();
		// The mode extra is passed on to the form, which decides whether a project must be picked
		// as well.
		ChooseHairShopActivity choose = Phone.open(intent(ChooseHairShopActivity.class, "name", name(profession), "mr", mr));
		BookHairActivity book = form(choose, 0);
		slots = book;
		GridView designers = (GridView) book.findViewById(R.id.gv_desinger);
		// Designers load after the form opens, so tapping waits for at least one.
		Phone.until(() -> designers.getAdapter() != null && designers.getAdapter().getCount() > 0);
		GridView night = (GridView) book.findViewById(R.id.gv_order_time_nighthr);
		// Picks the evening grid's last slot; yu_yue is clicked before the first designer is
		// tapped, as a user does.
		tap(night, night.getAdapter().getCount() - 1);
		click(book, R.id.yu_yue);
		tap(designers, 0);
		Phone.settle(0);
		// Only in mode "mr" does the form also need a project, picked from gv_projection.
		if ("mr".equals(mr)) {
			GridView projects = (GridView) book.findViewById(R.id.gv_projection);
			Phone.until(() -> projects.getAdapter() != null);
			click(book, R.id.yu_yue1);
			tap(projects, 0);
			Phone.settle(0);
		}
		type(book, R.id.et_real_namehr, "王");
		type(book, R.id.et_proposalhr, "靠窗");
		click(book, R.id.btn_order_submithr);
		// The submit answer comes back asynchronously; the started page is read only once it
		// exists.
		Phone.until(() -> shadowOf(book).peekNextStartedActivity() != null);
		return shadowOf(book).getNextStartedActivity();
	}

	@Test
	public void bookASlotWithADesignerThenTheSuccessPage() throws Exception {
		// In the morning zone, today's evening slots still lie ahead.
		morning();
		Intent ok = book("salon", "mf");
		assertEquals(OrderSuccess.class.getName(), ok.getComponent().getClassName());
		assertEquals("丝域造型(福田店)", ok.getStringExtra("SHOPNAME"));
		BookData booked = (BookData) ok.getSerializableExtra("BOOKDATA");
		assertEquals("22:00", booked.getReserveTime());
		// the shop opens at 10:00 and closes at 22:00: slots from 10:00 to 16:30 and from 17:00 to 22:00
		GridView morning = (GridView) slots.findViewById(R.id.gv_order_time_dayhr);
		GridView night = (GridView) slots.findViewById(R.id.gv_order_time_nighthr);
		assertEquals("10:00", morning.getAdapter().getItem(0));
		// Half-hour slots from 10:00 to 16:30 inclusive: 6.5 hours give 13 steps, plus the first,
		// so 14.
		assertEquals(14, morning.getAdapter().getCount());
		assertEquals("22:00", night.getAdapter().getItem(night.getAdapter().getCount() - 1));
		// the designer is taken at that time now
		Intent full = book("salon", "mf");
		assertEquals(OrderFailed.class.getName(), full.getComponent().getClassName());
		assertEquals("该时段已约满", full.getStringExtra("INFO"));
		// In mode "mr" the chosen project travels as an extra of the success page.
		ok = book("beauty", "mr");
		assertNotNull(ok.getStringExtra("project"));
	}

	/** the comments the list shows, without its footer */
	static ListAdapter comments(ListView list) {
		// The list wraps its rows with a footer, so the comment rows come from the wrapped
		// adapter; an unwrapped adapter fails the cast.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void allCommentsHaveATabPerShopThatShowsItsComments() throws Exception {
		AllCommentsActivity all = Phone.open(intent(AllCommentsActivity.class, "name", name("salon"), "type", "0", "profession", "salon"));
		RadioGroup tabs = (RadioGroup) all.findViewById(R.id.parent);
		// The pull-to-refresh widget holds the real ListView inside it.
		ListView lv = ((com.quanetix.myutil.ui.PullToRefreshListView) all.findViewById(R.id.content_list_cc)).getRefreshableView();
		Phone.until(() -> lv.getAdapter() != null && tabs.getChildCount() > 0);
		ListAdapter list = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		// Lets both the tab load and the comment load finish before anything is compared.
		Phone.settle(300);
		JSONObject data = ask("thirdapi/app55ding.php/app/getFlagshipComment", "name", name("salon"), "csid", "0").getJSONObject("data");
		JSONArray shops = data.getJSONArray("shop");
		// One tab per shop plus the leading 全部 tab.
		assertEquals(1 + shops.length(), tabs.getChildCount());
		assertEquals("全部", ((TextView) tabs.getChildAt(0)).getText().toString());
		int count = data.getJSONArray("comment").length();
		assertEquals(count, list.getCount());
		String shop = shops.getJSONObject(1).getString("name");
		// Child 2 is the second shop's tab, since child 0 is 全部; it matches shops index 1.
		tabs.getChildAt(2).performClick();
		// Waits until the list shows only that shop's comments: some, but fewer than all of them.
		Phone.until(() -> comments(lv).getCount() > 0 && comments(lv).getCount() < count);
		for (int i = 0; i < comments(lv).getCount(); i++)
			assertEquals(shop, text(comments(lv).getView(i, null, lv), R.id.commment_item_title));
	}

	@Test
	public void aReviewWithShopProjectDesignerAndPictureIsStoredThenListed() throws Exception {
		user();
		AllCommentsActivity all = Phone.open(intent(AllCommentsActivity.class, "name", name("salon"), "type", "0", "profession", "salon"));
		ListView list = ((com.quanetix.myutil.ui.PullToRefreshListView) all.findViewById(R.id.content_list_cc)).getRefreshableView();
		Phone.until(() -> list.getAdapter() != null);
		int before = comments(list).getCount();
		// A real 8 by 8 PNG on disk stands for the picture a user chose.
		File png = File.createTempFile("pic", ".png");
		FileOutputStream out = new FileOutputStream(png);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// what the picture picker leaves
		mApplication.filelist = new ArrayList<String>();
		mApplication.filelist.add(png.getPath());
		click(all, R.id.to_evalute);
		Intent toReview = shadowOf(all).getNextStartedActivity();
		I_wang_evaluate review = Phone.open(toReview);
		GridView pictures = (GridView) review.findViewById(R.id.comment_write_gridhr);
		// The grid holds the one picture, and its next entry has no item.
		assertNotNull(pictures.getAdapter().getItem(0));
		assertNull(pictures.getAdapter().getItem(1));
		click(review, R.id.to_choose_shopev);
		ChooseHairShopActivity choose = Phone.follow(review);
		ListView shops = (ListView) choose.findViewById(R.id.lv_district);
		Phone.until(() -> shops.getAdapter().getCount() > 0);
		tap(shops, 1);
		// The choice's result is handed to the review by hand, since activities opened with
		// Phone.open are not linked to return results.
		shadowOf(review).receiveResult(intent(ChooseHairShopActivity.class), Activity.RESULT_OK, shadowOf(choose).getResultIntent());
		assertEquals("丝域造型(罗湖店)", text(review, R.id.activity_i_wang_evaluate_selectShop));
		click(review, R.id.to_choose_project);
		// The project and designer choosers are answered with a made-up result holding the chosen
		// name.
		shadowOf(review).receiveResult(shadowOf(review).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("result", "烫发"));
		click(review, R.id.to_choose_designer);
		shadowOf(review).receiveResult(shadowOf(review).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("result", "Amy"));
		int[] bars = { R.id.total, R.id.xiaoguo, R.id.huanjing, R.id.fuwu };
		for (int bar : bars) ((RatingBar) review.findViewById(bar)).setRating(4);
		type(review, R.id.content_ed, "烫得很自然");
		type(review, R.id.i_wang_cost_money, "298");
		click(review, R.id.btn_comm_submit);
		Phone.until(review::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());
		// Handing the list its result makes it reload, so the new comment appears as one extra
		// row.
		shadowOf(all).receiveResult(toReview, Activity.RESULT_OK, new Intent());
		Phone.until(() -> comments(list).getCount() == before + 1);
		View row = null;
		// Picks the row by its content; if several match, the last wins.
		for (int i = 0; i < comments(list).getCount(); i++) {
			View v = comments(list).getView(i, null, list);
			if ("烫得很自然".equals(text(v, R.id.comment_main_content))) row = v;
		}
		assertEquals("项目: 烫发", text(row, R.id.comment_project));
		assertEquals("消费:￥298", text(row, R.id.cost));
		assertEquals("丝域造型(罗湖店)", text(row, R.id.commment_item_title));
		assertEquals(View.VISIBLE, row.findViewById(R.id.comment_all_gridcc).getVisibility());
		// The review was left anonymous, so the name shows as 匿名用户.
		assertEquals("匿名用户", text(row, R.id.commment_all_name));
	}

	@Test
	public void pickAProjectOrADesignerOrAddANewName() {
		// Opened as the designer chooser for shop 8102.
		ChooseDesigerfwActivity pick = Phone.open(intent(ChooseDesigerfwActivity.class, "what", "designer", "name", name("salon"), "csid", "8102"));
		assertEquals("选择造型师", text(pick, R.id.category_settitlecs));
		GridView grid = (GridView) pick.findViewById(R.id.gv_cc);
		Phone.until(() -> grid.getAdapter() != null);
		// The trailing "+" entry opens the dialog for adding a name.
		assertEquals("[Amy, Leo, +]", names(grid));
		tap(grid, 2);
		Dialog add = ShadowDialog.getLatestDialog();
		((TextView) add.findViewById(R.id.etname)).setText("小王");
		add.findViewById(R.id.dialogTureBut).performClick();
		// The added name goes in front of the existing designers.
		assertEquals("[小王, Amy, Leo, +]", names(grid));
		tap(grid, 0);
		click(pick, R.id.cs_submit);
		assertEquals("小王", shadowOf(pick).getResultIntent().getStringExtra("result"));
		ChooseDesigerfwActivity project = Phone.open(intent(ChooseDesigerfwActivity.class, "what", "project", "name", name("salon"), "csid", "8102"));
		assertEquals("选择服务项目", text(project, R.id.category_settitlecs));
		GridView types = (GridView) project.findViewById(R.id.gv_cc);
		Phone.until(() -> types.getAdapter() != null);
		assertEquals("[剪发, 烫发, 染发, 护理, +]", names(types));
	}

	/**
	 * Renders each item with String.valueOf, so the result reads like "[Amy, Leo, +]".
	 */
	static String names(GridView grid) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) out.add(String.valueOf(grid.getAdapter().getItem(i)));
		return out.toString();
	}

	@Test
	public void designersAreListedWithTheirDetail() {
		DesignerActivity team = Phone.open(intent(DesignerActivity.class, "name", name("salon")));
		ListView list = (ListView) team.findViewById(R.id.designer_listview);
		Phone.until(() -> list.getAdapter() != null);
		assertEquals(4, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("姓名：Tony", text(row, R.id.designer_name));
		assertEquals("工号：8号", text(row, R.id.designer_gonghao));
		// Tapping a designer shows the shade yingying and a dialog headed by the number and the
		// name.
		tap(list, 1);
		assertEquals(View.VISIBLE, team.findViewById(R.id.yingying).getVisibility());
		assertEquals("12号造型师   Kevin", text(ShadowDialog.getLatestDialog().findViewById(R.id.cao), R.id.designer_name));
	}

	@Test
	public void homesLatestCommentsHideOnlyTheAnonymousNames() throws Exception {
		HairFlpFragment home = Phone.open(home(HairFlpFragment.class, "salon"));
		Phone.until(() -> home.findViewById(R.id.hairScroller).isShown());
		JSONArray latest = ask("thirdapi/appapi.php/app/getFlagshipIndex/name/", "shopName", name("salon")).getJSONObject("data").getJSONArray("comment");
		ListView list = (ListView) home.findViewById(R.id.commlist);
		// A comment flagged "1" as anonymous shows 匿名用户; any other value shows its username.
		for (int i = 0; i < latest.length(); i++)
			assertEquals(latest.getJSONObject(i).getString("anonymous").equals("1") ? "匿名用户" : latest.getJSONObject(i).getString("username"),
					text(list.getAdapter().getView(i, null, list), R.id.yonghuming));
	}

	/** the salon home's 全部评论, loaded */
	static AllCommentsActivity allComments() {
		// Opens the comment list through the home's link and waits for its adapter.
		HairFlpFragment home = Phone.open(home(HairFlpFragment.class, "salon"));
		Phone.until(() -> home.findViewById(R.id.hairScroller).isShown());
		click(home, R.id.toAllComments);
		AllCommentsActivity all = Phone.follow(home);
		ListView list = ((com.quanetix.myutil.ui.PullToRefreshListView) all.findViewById(R.id.content_list_cc)).getRefreshableView();
		Phone.until(() -> list.getAdapter() != null);
		return all;
	}

	@Test
	public void oneTapOnTheAnonymousBoxSignsTheReview() throws Exception {
		String me = user();
		AllCommentsActivity all = allComments();
		ListView list = ((com.quanetix.myutil.ui.PullToRefreshListView) all.findViewById(R.id.content_list_cc)).getRefreshableView();
		int before = comments(list).getCount();
		click(all, R.id.to_evalute);
		Intent toReview = shadowOf(all).getNextStartedActivity();
		I_wang_evaluate review = Phone.open(toReview);
		// One tap on the anonymous box turns it off, so the review carries the signed-in user's
		// name.
		click(review, R.id.niming);
		for (int bar : new int[] { R.id.total, R.id.xiaoguo, R.id.huanjing, R.id.fuwu }) ((RatingBar) review.findViewById(bar)).setRating(5);
		type(review, R.id.content_ed, "署名好评");
		click(review, R.id.btn_comm_submit);
		Phone.until(review::isFinishing);
		shadowOf(all).receiveResult(toReview, Activity.RESULT_OK, new Intent());
		Phone.until(() -> comments(list).getCount() == before + 1);
		// The new review comes first in the list.
		assertEquals(me, text(comments(list).getView(0, null, list), R.id.commment_all_name));
	}

	@Test
	public void backOnTheAllTabTheReviewFormNamesNoShop() throws Exception {
		user();
		AllCommentsActivity all = allComments();
		RadioGroup tabs = (RadioGroup) all.findViewById(R.id.parent);
		Phone.until(() -> tabs.getChildCount() > 1);
		// Moving to a shop tab and back to 全部 must clear the chosen shop again.
		tabs.getChildAt(1).performClick();
		tabs.getChildAt(0).performClick();
		click(all, R.id.to_evalute);
		I_wang_evaluate form = Phone.follow(all);
		assertEquals("0", form.getIntent().getStringExtra("csid"));
		assertEquals("", text(form, R.id.activity_i_wang_evaluate_selectShop));
	}

	@Test
	public void aRecycledRowShowsTheReplyOfItsComment() {
		ListView list = ((com.quanetix.myutil.ui.PullToRefreshListView) allComments().findViewById(R.id.content_list_cc)).getRefreshableView();
		// Built without a reusable view, row 0 has no reply, so its reply panel is hidden.
		View bare = comments(list).getView(0, null, list);
		assertEquals(View.GONE, bare.findViewById(R.id.ll_replycc).getVisibility());
		// The hidden row is reused for the last comment, which has a reply; the panel must turn
		// visible again.
		View replied = comments(list).getView(comments(list).getCount() - 1, bare, list);
		assertEquals("谢谢支持", text(replied, R.id.reply_content_cc));
		assertEquals(View.VISIBLE, replied.findViewById(R.id.ll_replycc).getVisibility());
	}

	@Test
	public void anAccountWithNoMobileConfirmsOneBySmsCodeAndBooks() throws Exception {
		morning();
		user();
		// signed in by QQ or Weibo: no mobile stored
		RuntimeEnvironment.getApplication().getSharedPreferences("com.quanetix.ding", 0).edit().putString("mobile", "").commit();
		HairFlpFragment home = home();
		click(home, R.id.bottomhr5);
		BookHairActivity form = form(Phone.follow(home), 0);
		// A mobile that no account holds yet, typed into the form.
		String mobile = mobile();
		type(form, R.id.et_mobilehr, mobile);
		click(form, R.id.btn_validatehr);
		// The server keeps each sent code under its mobile, so the test waits until one exists.
		Phone.until(() -> DingServer.data.getAsJsonObject("codes").has(mobile));
		// Lets the form finish handling the send before the code is typed.
		Phone.settle(200);
		type(form, R.id.et_validate_codehr, DingServer.data.getAsJsonObject("codes").get(mobile).getAsString());
		click(form, R.id.btn_validate_surehr);
		// Once the code is confirmed, the code panel is hidden and the booking can be submitted.
		assertEquals(View.GONE, form.findViewById(R.id.ll_validate_codehr).getVisibility());
		assertEquals(OrderSuccess.class.getName(), submit(form).getComponent().getClassName());
	}
}
