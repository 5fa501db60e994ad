/*
 * Drives the wedding flagship's screens under Robolectric. It also holds the helpers tap, is and
 * pickLeft, which FitnessTest imports too. home() opens flagship mansha with company id 61, and
 * most tests click a control, then check the component and extras of the intent it started.
 * Category screens are checked through pickLeft, which taps a left-hand row and asserts the
 * highlight colors. One test adds a product to DingServer.data, the shared server data, and
 * removes it in finally so other tests still see a single offer.
 */
package com.quanetix.ding.wed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;

import com.quanetix.ding.GoodsDetail;
import com.quanetix.ding.Login;
import com.quanetix.ding.R;
import com.quanetix.ding.activity.CommentsImageShow;
import com.quanetix.ding.activity.MRflagship.DesignerActivity;
import com.quanetix.ding.activity.MRflagship.Mr_story_Activity;
import com.quanetix.ding.activity.hairflagship.AllCommentsActivity;
import com.quanetix.ding.activity.hairflagship.ChooseHairShopActivity;
import com.quanetix.ding.activity.hairflagship.HairFavorableActivity;
import com.quanetix.ding.activity.hairflagship.HairShopActivity;
import com.quanetix.ding.activity.wedding.*;
import com.quanetix.ding.activity.wedding.view.FancyCoverFlow;
import com.quanetix.ding.hair.HairTest;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import ding.phone.Phone;
import ding.server.DingServer;

/** The wedding flagship: its home and the screens it opens. */
public class WeddingTest extends HairTest {

	/** clicks id and returns the intent it started */
	static Intent tap(Activity a, int id) {
		click(a, id);
		// Takes the started intent off the shadow's record, so a later tap does not see it again.
		// It returns null when the click started nothing.
		return shadowOf(a).getNextStartedActivity();
	}

	static void is(Class<?> c, Intent in) {
		// Compares class names, so the intent must name its component; an intent without one fails
		// with a NullPointerException.
		assertEquals(c.getName(), in.getComponent().getClassName());
	}

	/** taps row n of the left list and checks it alone is highlighted */
	static void pickLeft(Activity a, int n) {
		ListView left = (ListView) a.findViewById(R.id.listview_left);
		shadowOf(left).performItemClick(n);
		// Lets posted work run, so the highlight is applied before the colors are read.
		Phone.settle(0);
		// Only attached children are checked, and a child's index is taken as its row position,
		// which holds while the list is at its top. For example, n = 2 expects child 2 white and
		// every other child black.
		for (int i = 0; i < left.getChildCount(); i++) {
			TextView t = (TextView) left.getChildAt(i).findViewById(R.id.product);
			assertEquals(i == n ? Color.WHITE : Color.BLACK, t.getCurrentTextColor());
		}
	}

	/**
	 * This flagship's story, checked both in the story intent and in the about intent.
	 */
	static final String STORY = "十五年婚纱摄影，内外景一价全包，婚礼策划一条龙。";

	static WedMainActivity home() {
		// Company id 61 is also the id the offers test gives its extra product.
		WedMainActivity home = Phone.open(intent(WedMainActivity.class, "SHIPNAME", "mansha", "COID", "61"));
		TextView title = (TextView) home.findViewById(R.id.category_settitlejs);
		Phone.until(() -> title.getText().length() > 0);
		return home;
	}

	@Test
	public void homeShowsTheFlagshipAndOpensEachEntry() {
		WedMainActivity home = home();
		assertEquals("蔓莎婚纱旗舰店", ((TextView) home.findViewById(R.id.category_settitlejs)).getText().toString());
		assertEquals(2, ((ViewPager) home.findViewById(R.id.index_header_vpjs)).getAdapter().getCount());
		ViewPager spots = (ViewPager) home.findViewById(R.id.jdvp);
		// Moving the spots pager to page 2 must update the caption beneath it.
		spots.setCurrentItem(2);
		assertEquals("揭秘北京电影如何升级", ((TextView) home.findViewById(R.id.tv_intro1)).getText().toString());
		// Each of the three cover flows has a selected view once the home has loaded.
		for (int id : new int[] { R.id.fancyCoverFlow, R.id.fanceyflowsecond, R.id.fancyCoverFlow1 })
			assertTrue(((FancyCoverFlow) home.findViewById(id)).getSelectedView() != null);
		View work = ((FancyCoverFlow) home.findViewById(R.id.fancyCoverFlow)).getSelectedView();
		assertEquals(0xc8999999, ((ColorDrawable) work.getBackground()).getColor());
		ListView services = (ListView) home.findViewById(R.id.wedlists);
		assertEquals(1, services.getCount());
		// The one service row opens goods 403.
		shadowOf(services).performItemClick(0);
		Intent goods = shadowOf(home).getNextStartedActivity();
		is(GoodsDetail.class, goods);
		assertEquals("403", goods.getStringExtra("id"));
		assertEquals("蔓莎婚纱(福田店)", ((TextView) home.findViewById(R.id.tv_titlejs)).getText().toString());
		assertEquals(2, ((ListView) home.findViewById(R.id.commlistwed)).getCount());
		assertEquals(STORY, tap(home, R.id.to_storymaxjs).getStringExtra("intro"));
		// The all-reviews entry asks for type "0".
		assertEquals("0", tap(home, R.id.toAllCommentsjs).getStringExtra("type"));
		Intent works = tap(home, R.id.to_carejs);
		is(Showwork_oneActivity.class, works);
		assertEquals("shoot", works.getStringExtra("profession"));
		is(Service_oneActivity.class, tap(home, R.id.tomdfbjs));
		Intent service = tap(home, R.id.bottomjs3);
		is(WedServiceActivity.class, service);
		assertEquals("5", service.getStringExtra("fsid"));
		Intent about = tap(home, R.id.bottomjs4);
		is(AboutWedActivity.class, about);
		assertEquals(STORY, about.getStringExtra("story"));
		click(home, R.id.category_btn_leftjs);
		assertTrue(home.isFinishing());
	}

	@Test
	public void offersOpenTheOnlyOfferOrTheOfferList() {
		WedMainActivity home = home();
		// With one product for company 61, the offers entry is hidden and the bottom offer button
		// opens that product directly.
		assertEquals(View.GONE, home.findViewById(R.id.touhuiwed).getVisibility());
		Intent one = tap(home, R.id.bottomjs2);
		is(GoodsDetail.class, one);
		assertEquals("403", one.getStringExtra("id"));
		JsonArray products = DingServer.data.getAsJsonArray("products");
		// deepCopy leaves the first product untouched. The copy gets a new pid and company 61, so
		// the flagship now has two products.
		JsonObject second = products.get(0).getAsJsonObject().deepCopy();
		second.addProperty("pid", "999");
		second.addProperty("coid", "61");
		products.add(second);
		try {
			// The home is reopened so it loads the two-product data; now both offer entries lead
			// to the offers list.
			home = home();
			assertEquals(View.VISIBLE, home.findViewById(R.id.touhuiwed).getVisibility());
			Intent offers = tap(home, R.id.touhuiwed);
			is(HairFavorableActivity.class, offers);
			assertEquals("mansha", offers.getStringExtra("name"));
			is(HairFavorableActivity.class, tap(home, R.id.bottomjs2));
		} finally {
			// Removes the added product from the shared data, even if an assertion failed.
			products.remove(second);
		}
	}

	@Test
	public void shopEntryNeedsALoginThenOpensThePopup() throws Exception {
		WedMainActivity home = home();
		// Not signed in, the shop button goes to Login; after user(), it opens the popup with fsid
		// "5" and mode "sy".
		is(Login.class, tap(home, R.id.bottomjs5));
		user();
		Intent pop = tap(home, R.id.bottomjs5);
		is(WedmdfbActivity.class, pop);
		assertEquals("5", pop.getStringExtra("fsid"));
		assertEquals("sy", pop.getStringExtra("mr"));
	}

	@Test
	public void popupOpensTheShopsOrTheBooking() throws Exception {
		WedmdfbActivity pop = Phone.open(intent(WedmdfbActivity.class, "fsid", "7", "name", "hs", "ppid", "55", "mr", "sy"));
		Intent shops = tap(pop, R.id.first);
		is(HairShopActivity.class, shops);
		assertEquals("hs", shops.getStringExtra("name"));
		// Only the booking choice needs a signed-in user; the shop list opens without one.
		is(Login.class, tap(pop, R.id.second));
		user();
		Intent book = tap(pop, R.id.second);
		is(ChooseHairShopActivity.class, book);
		assertEquals("sy", book.getStringExtra("mr"));
		assertEquals("55", book.getStringExtra("ppid"));
	}

	@Test
	public void servicesMenuOpensItsFourScreens() {
		WedServiceActivity s = Phone.open(intent(WedServiceActivity.class, "name", "hs", "fsid", "7"));
		Intent one = tap(s, R.id.first);
		is(Service_oneActivity.class, one);
		assertEquals("hs", one.getStringExtra("name"));
		assertEquals("sy", one.getStringExtra("mr"));
		is(Showwork_oneActivity.class, tap(s, R.id.second));
		is(Scene_recommend_Activity.class, tap(s, R.id.third));
		is(ShowDress_oneActivity.class, tap(s, R.id.fourth));
		click(s, R.id.zhongjian_btn_back);
		assertTrue(s.isFinishing());
	}

	@Test
	public void aboutMenuOpensReviewsTeamStoryAndNews() {
		AboutWedActivity a = Phone.open(intent(AboutWedActivity.class, "name", "hs", "profession", "shoot", "story", "故事"));
		Intent reviews = tap(a, R.id.one);
		is(AllCommentsActivity.class, reviews);
		assertEquals("0", reviews.getStringExtra("type"));
		Intent team = tap(a, R.id.two);
		is(DesignerActivity.class, team);
		assertEquals("shoot", team.getStringExtra("profession"));
		Intent story = tap(a, R.id.three);
		is(Mr_story_Activity.class, story);
		assertEquals("故事", story.getStringExtra("intro"));
		is(News_Activity.class, tap(a, R.id.four));
	}

	@Test
	public void newsRowOpensItsPicturesAndAPictureOpensTheViewer() {
		News_Activity news = Phone.open(News_Activity.class);
		ListView list = (ListView) news.findViewById(R.id.listview);
		assertEquals(4, list.getCount());
		// Row 1 of the 4 news rows opens its pictures page, which carries 3 pictures.
		shadowOf(list).performItemClick(1);
		News_two_Activity two = Phone.follow(news);
		assertEquals(3, ((ArrayList<?>) two.getIntent().getSerializableExtra("list")).size());
		// The third image of row 0 opens the viewer at index 2, with all 3 picture addresses.
		list.getChildAt(0).findViewById(R.id.iamge_three).performClick();
		Intent show = shadowOf(news).getNextStartedActivity();
		is(CommentsImageShow.class, show);
		assertEquals(2, show.getIntExtra("img_position", -1));
		assertEquals(3, show.getStringArrayListExtra("data").size());
	}

	@Test
	public void sceneListHighlightsTheCategoryAndOpensTheDetail() {
		Scene_recommend_Activity scene = Phone.open(Scene_recommend_Activity.class);
		// Category 2 shows 9 scenes, and row 4 opens the scene detail.
		pickLeft(scene, 2);
		ListView right = (ListView) scene.findViewById(R.id.listview_right);
		assertEquals(9, right.getCount());
		shadowOf(right).performItemClick(4);
		assertTrue(Phone.follow(scene) instanceof Scene_recommend_tow_Activity);
	}

	@Test
	public void servicesCatalogueShowsCategoriesAndPictures() {
		Service_oneActivity s = Phone.open(intent(Service_oneActivity.class, "name", "hs"));
		pickLeft(s, 1);
		ListView right = (ListView) s.findViewById(R.id.listview_right);
		assertEquals(3, right.getCount());
		assertEquals("巴黎春天-三亚", ((TextView) right.getChildAt(0).findViewById(R.id.product_tv)).getText());
	}

	@Test
	public void worksShowcaseShowsCategoriesAndPictures() {
		Showwork_oneActivity s = Phone.open(Showwork_oneActivity.class);
		pickLeft(s, 2);
		assertEquals(4, ((ListView) s.findViewById(R.id.listview_right)).getCount());
	}

	@Test
	public void dressPictureOpensTheCoverFlowGallery() {
		ShowDress_oneActivity one = Phone.open(ShowDress_oneActivity.class);
		// Category 1's first dress opens the cover-flow gallery, whose back button finishes it.
		pickLeft(one, 1);
		ListView right = (ListView) one.findViewById(R.id.listview_right);
		assertEquals("意大利款婚纱", ((TextView) right.getChildAt(0).findViewById(R.id.product_tv)).getText());
		shadowOf(right).performItemClick(0);
		ShowDress_twoActivity two = Phone.follow(one);
		FancyCoverFlow flow = (FancyCoverFlow) two.findViewById(R.id.fancyCoverFlow);
		assertEquals(1000, flow.getSelectedItemPosition());
		assertTrue(flow.getSelectedView().findViewById(R.id.tupian) instanceof ImageView);
		click(two, R.id.designer_btn_back);
		assertTrue(two.isFinishing());
	}

	@Test
	public void worksPictureOpensTheCoverFlowGallery() {
		WedMainActivity home = home();
		click(home, R.id.to_carejs);
		Showwork_oneActivity one = Phone.follow(home);
		// The works gallery is reached from the home's to_carejs entry, not opened directly.
		shadowOf((ListView) one.findViewById(R.id.listview_right)).performItemClick(0);
		Showwork_twoActivity two = Phone.follow(one);
		FancyCoverFlow flow = (FancyCoverFlow) two.findViewById(R.id.fancyCoverFlow);
		// The gallery uses the works adapter, and its selected item holds an image.
		assertTrue(flow.getAdapter() instanceof com.quanetix.ding.activity.wedding.adapter.Show_word_twoAdapter);
		assertTrue(flow.getSelectedView().findViewById(R.id.tupian) instanceof ImageView);
	}
}
