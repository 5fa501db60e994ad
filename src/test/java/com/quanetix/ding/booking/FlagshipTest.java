/*
 * Checks the restaurant flagship screens against the test server's data. A test opens the flagship
 * home from an intent, waits for it to load, then follows clicks into products, menu, more, brand
 * story, the comment list and comment writing. Counts and texts for the banner, dishes and
 * comments are read from DingServer.data, so they follow that data, while a few literal strings
 * pin the exact wording. The last test repeats one banner check across four flagship kinds; it
 * drives each activity's lifecycle by hand, pausing, stopping, restarting and resuming it.
 */
package com.quanetix.ding.booking;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.RatingBar;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quanetix.ding.GoodsDetail;
import com.quanetix.ding.Login;
import com.quanetix.ding.R;
import com.quanetix.ding.activity.JSflagship.JSmainActivity;
import com.quanetix.ding.activity.MRflagship.MRflgActivity;
import com.quanetix.ding.activity.SendComment;
import com.quanetix.ding.activity.flagship.fragment.BrandActivity;
import com.quanetix.ding.activity.flagship.fragment.CommentActivity;
import com.quanetix.ding.activity.flagship.fragment.InfoFragment;
import com.quanetix.ding.activity.flagship.fragment.MenuActivity;
import com.quanetix.ding.activity.flagship.fragment.MoreActivity;
import com.quanetix.ding.activity.flagship.fragment.TermFragment;
import com.quanetix.ding.activity.hairflagship.HairFlpFragment;
import com.quanetix.ding.hair.HairTest;

import ding.phone.Phone;
import ding.server.DingServer;

/** The restaurant flagship: home, products, menu, "more", brand story, diners' comments. */
public class FlagshipTest extends HairTest {

	/**
	 * The Context used to build intents here and in the booking tests, which import it.
	 */
	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** the restaurant flagship in the server's data */
	static JsonObject ship() {
		// The flagship is found by name, not position, so the order of entries in the data does
		// not matter; if none matches, the test fails at once.
		for (JsonElement e : DingServer.data.getAsJsonArray("flagships"))
			if ("湘味坊".equals(e.getAsJsonObject().get("name").getAsString()))
				return e.getAsJsonObject();
		throw new AssertionError("no restaurant flagship");
	}

	/** the flagship home as Android starts it, loaded */
	static InfoFragment home() {
		// The three extras identify the flagship; the unknown-flagship test changes only their
		// values.
		Intent in = new Intent(app(), InfoFragment.class);
		in.putExtra("SHIPNAME", "湘味坊");
		in.putExtra("title", "【湘味坊】湘菜旗舰店");
		in.putExtra("COID", "12");
		final InfoFragment home = Phone.open(in);
		// A visible maincontent is taken as the end of loading, after which the lists can be read
		// directly.
		Phone.until(() -> home.findViewById(R.id.maincontent).getVisibility() == View.VISIBLE);
		return home;
	}

	/** opens what a click on id of a starts */
	static <T extends Activity> T tap(Activity a, int id) {
		click(a, id);
		// T is inferred from the assignment at the call site, so the caller gets the next screen
		// as the type it expects; a wrong type fails there with a ClassCastException.
		return Phone.follow(a);
	}

	static <T extends Activity> T loaded(T a, final int list) {
		// Both conditions are needed, because the adapter can be set late and can start out empty
		// while the data is still loading.
		Phone.until(() -> ((ListView) a.findViewById(list)).getAdapter() != null
				&& ((ListView) a.findViewById(list)).getAdapter().getCount() > 0);
		return a;
	}

	@Test
	public void homeShowsBannerDishesProductsStoryCommentsAndTheBookingButton() {
		InfoFragment home = home();
		assertEquals("湘味坊旗舰店", text(home, R.id.category_settitleQ));
		// One pager page for each banner entry in the server data.
		assertEquals(ship().getAsJsonArray("banner").size(),
				((ViewPager) home.findViewById(R.id.index_header_vpf)).getAdapter().getCount());
		Gallery dishes = (Gallery) home.findViewById(R.id.galleryd);
		View dish = dishes.getAdapter().getView(0, null, dishes);
		assertEquals("剁椒鱼头", text(dish, R.id.fs_name));
		// Prices are shown with ￥ and two decimals.
		assertEquals("￥68.00", text(dish, R.id.fs_price));
		ListView products = (ListView) home.findViewById(R.id.shop_listvq);
		assertEquals(2, products.getAdapter().getCount());
		assertEquals("湘味坊双人套餐", text(products.getAdapter().getView(0, null, products), R.id.category_show_title));
		// The story keeps its four leading spaces but has its <p> tags removed.
		assertTrue(text(home, R.id.story).startsWith("    湘味坊2005年开在福田"));
		assertFalse(text(home, R.id.story).contains("<p>"));
		JsonArray comments = ship().getAsJsonArray("comments");
		ListView top = (ListView) home.findViewById(R.id.shop_comments);
		// The home shows at most three comments, or fewer when the data has fewer.
		assertEquals(Math.min(3, comments.size()), top.getAdapter().getCount());
		// The last comment in the data appears first, so the home lists the newest comment on top.
		JsonObject newest = comments.get(comments.size() - 1).getAsJsonObject();
		assertEquals(newest.get("content").getAsString(),
				text(top.getAdapter().getView(0, null, top), R.id.comment_item_content));
		assertEquals(View.VISIBLE, home.findViewById(R.id.bottom5).getVisibility());

		// A null view is enough for the list's click listener; the resulting intent carries the
		// product id and title.
		products.performItemClick(null, 0, 0);
		Intent goods = shadowOf(home).getNextStartedActivity();
		assertEquals(GoodsDetail.class.getName(), goods.getComponent().getClassName());
		assertEquals("101", goods.getStringExtra("id"));
		assertEquals("湘味坊双人套餐", goods.getStringExtra("title"));
	}

	@Test
	public void aFlagshipTheServerHasNotEndsItsLoadingAndItsProductsButtonOpensNothing() {
		Intent in = new Intent(app(), InfoFragment.class);
		// A name missing from the server data: the loading message must still go away.
		in.putExtra("SHIPNAME", "老街坊");
		in.putExtra("title", "【老街坊】粤菜旗舰店");
		in.putExtra("COID", "19");
		InfoFragment home = Phone.open(in);
		View screen = home.getWindow().getDecorView();
		Phone.until(() -> !Phone.texts(screen).contains("正在加载旗舰店数据....."));
		click(home, R.id.bottom2);
		// With no data loaded, the products button starts nothing.
		click(home, R.id.bt1);
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void productsButtonListsTheFlagshipsProducts() {
		TermFragment term = loaded(tap(home(), R.id.bt1), R.id.termlist);
		ListView list = (ListView) term.findViewById(R.id.termlist);
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 shows the flagship title rather than a product name, and clicking it opens product
		// 104.
		assertEquals("【湘味坊】湘菜旗舰店", text(list.getAdapter().getView(1, null, list), R.id.category_show_title));
		list.performItemClick(null, 1, 1);
		assertEquals("104", shadowOf(term).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void menuListsTheDishes() {
		MenuActivity menu = loaded(tap(home(), R.id.bottom3), R.id.lv_menu);
		ListView list = (ListView) menu.findViewById(R.id.lv_menu);
		// One menu row for each entry in the data's dishes array.
		assertEquals(ship().getAsJsonArray("dishes").size(), list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("剁椒鱼头", text(row, R.id.category_show_title));
		assertEquals("招牌菜，鲜辣", text(row, R.id.category_show_introduce));
		assertEquals("￥68.00", text(row, R.id.category_show_price));
	}

	@Test
	public void moreOpensTheCommentsOfThisFlagshipAndItsStory() {
		MoreActivity more = tap(home(), R.id.bottom4);
		ListView list = (ListView) more.findViewById(R.id.lv_more);
		assertEquals("食客点评", text(list.getAdapter().getView(0, null, list), R.id.tv_fragment_more));
		list.performItemClick(null, 0, 0);
		Intent comments = shadowOf(more).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("湘味坊", comments.getStringExtra("SHIPNAME"));
		// Row 0 opens the comments for flagship FSID 1, and row 1 opens the brand story.
		assertEquals("1", comments.getStringExtra("FSID"));
		list.performItemClick(null, 1, 1);
		BrandActivity brand = Phone.follow(more);
		// This text is trimmed before comparing, unlike the one opened from bt3, which must match
		// exactly.
		assertEquals("湘味坊2005年开在福田，专做正宗湘菜：辣椒每天从湖南运来，剁椒自己腌，鱼头当天现杀。",
				text(brand, R.id.tv_brand_content).trim());
	}

	@Test
	public void brandStoryShowsTheIntroduction() {
		BrandActivity brand = tap(home(), R.id.bt3);
		assertEquals("湘味坊2005年开在福田，专做正宗湘菜：辣椒每天从湖南运来，剁椒自己腌，鱼头当天现杀。",
				text(brand, R.id.tv_brand_content));
		click(brand, R.id.iv_back);
		// The back arrow finishes the brand screen.
		assertTrue(brand.isFinishing());
	}

	@Test
	public void aDinerWritesACommentAndItIsListed() throws Exception {
		// Writing a comment needs a signed-in user.
		user();
		InfoFragment home = home();
		CommentActivity comments = loaded(tap(home, R.id.bt4), R.id.lv_menu);
		assertEquals("食客点评", text(comments, R.id.tv_headline_title));
		int before = ((ListView) comments.findViewById(R.id.lv_menu)).getAdapter().getCount();
		// The full comment list shows every comment in the data, not only three as on the home.
		assertEquals(ship().getAsJsonArray("comments").size(), before);

		final SendComment write = tap(comments, R.id.btn_commen);
		// The writer gets the flagship id under the key FISD, spelled differently from the FSID
		// key used elsewhere.
		assertEquals("1", write.getIntent().getStringExtra("FISD"));
		((RatingBar) write.findViewById(R.id.comment_write_ratingbar)).setRating(4);
		type(write, R.id.comment_write_content, "鱼头够辣，下次还来");
		click(write, R.id.comment_write_send);
		// Waiting for the writer to finish makes sure the send has run before the list is loaded
		// again.
		Phone.until(write::isFinishing);

		// Opening the comments from the home again reloads them, and the new comment is row 0
		// because newer comments come first.
		comments = loaded(tap(home, R.id.bt4), R.id.lv_menu);
		ListView list = (ListView) comments.findViewById(R.id.lv_menu);
		assertEquals(before + 1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("鱼头够辣，下次还来", text(row, R.id.tv_comment_content));
		// Ratings are floats, so they are compared within a small tolerance.
		assertEquals(4f, ((RatingBar) row.findViewById(R.id.comment_item_ratingbar)).getRating(), 0.01);
	}

	@Test
	public void commentRowsShowAnonymityRepliesAndSignedOutUsersGoToLogin() {
		Intent in = new Intent(app(), CommentActivity.class);
		in.putExtra("SHIPNAME", "湘味坊");
		in.putExtra("FSID", "1");
		CommentActivity comments = loaded(Phone.<CommentActivity>open(in), R.id.lv_menu);
		ListView list = (ListView) comments.findViewById(R.id.lv_menu);
		int n = list.getAdapter().getCount();
		// The last two comments in the data are an anonymous one with no reply and a named one
		// that has a reply.
		View anonymous = list.getAdapter().getView(n - 2, null, list);
		assertEquals("匿名用户", text(anonymous, R.id.tv_account_name));
		assertEquals(View.GONE, anonymous.findViewById(R.id.ll_reply).getVisibility());
		View named = list.getAdapter().getView(n - 1, null, list);
		assertEquals("小李", text(named, R.id.tv_account_name));
		// 1400000000 is in seconds, so it is multiplied by 1000 to get milliseconds; formatting it
		// in the default zone, as the screen does, keeps the check independent of the zone.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(1400000000 * 1000L)), text(named, R.id.tv_comment_time));
		assertEquals("谢谢光临，欢迎再来", text(named, R.id.tv_reply_content));

		// No one is signed in during this test, so the write button shows a toast and starts
		// Login.
		click(comments, R.id.btn_commen);
		assertEquals("登录后才能评论!", toast());
		assertEquals(Login.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());
	}

	/** opens the home, leaves it for the screen that a click on leave opens, comes back and waits for the banner to turn */
	static void bannerTurnsAgain(Intent in, int banner, int leave) throws Exception {
		// Uses Robolectric's controller instead of Phone.open so the test can pause, stop, restart
		// and resume the same activity itself.
		ActivityController<? extends Activity> c = Robolectric.buildActivity(
				Class.forName(in.getComponent().getClassName()).asSubclass(Activity.class), in).setup();
		ViewPager pager = (ViewPager) c.get().findViewById(banner);
		Phone.until(() -> pager.getAdapter() != null);
		click(c.get(), leave);
		Activity away = Phone.follow(c.get());
		// Pauses and stops the home as Android does when another screen covers it; settle then
		// lets pending work run.
		c.pause().stop();
		Phone.settle(0);
		away.finish();
		// Restart and resume are the way back to the home; the wait then passes only when the
		// pager moves past the page shown at that moment, which fails if the automatic turning is
		// still stopped.
		c.restart().resume();
		int shown = pager.getCurrentItem();
		Phone.until(() -> pager.getCurrentItem() != shown);
	}

	@Test
	public void everyHomesBannerTurnsAgainWhenTheUserComesBack() throws Exception {
		// Four flagship kinds, each with its own pager id and a button that leads to another
		// screen.
		bannerTurnsAgain(intent(InfoFragment.class, "SHIPNAME", "湘味坊", "title", "【湘味坊】湘菜旗舰店", "COID", "12"),
				R.id.index_header_vpf, R.id.bt3);
		bannerTurnsAgain(intent(HairFlpFragment.class, "SHIPNAME", "siyu", "title", "【siyu】", "COID", "81"),
				R.id.index_header_vphr, R.id.to_story);
		bannerTurnsAgain(intent(MRflgActivity.class, "SHIPNAME", "yueyan", "title", "【yueyan】", "COID", "91"),
				R.id.index_header_vpmr, R.id.to_storymax);
		bannerTurnsAgain(intent(JSmainActivity.class, "SHIPNAME", "lijian", "COID", "31"), R.id.index_header_vpjs, R.id.to_storymaxjs);
	}
}
