/*
 * Tests the beauty flagship against DingServer: the home and its entries, the about pages, the
 * project catalogue with pull-up paging, project detail, the team list and booking through the
 * shop choice. Helpers synthesise finger drags and hold the server on one request to imitate a
 * slow network. Another builds a booking form by going from the home through catalogue and detail.
 * Expected texts and counts come from server data where they vary.
 */
package com.quanetix.ding.hair;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.quanetix.ding.GoodsDetail;
import com.quanetix.ding.Login;
import com.quanetix.ding.R;
import com.quanetix.ding.activity.MRflagship.About_weActivity;
import com.quanetix.ding.activity.MRflagship.DesignerActivity;
import com.quanetix.ding.activity.MRflagship.Designer_dialogActivity;
import com.quanetix.ding.activity.MRflagship.MRflgActivity;
import com.quanetix.ding.activity.MRflagship.Mr_list_switch_Activity;
import com.quanetix.ding.activity.MRflagship.Mr_story_Activity;
import com.quanetix.ding.activity.MRflagship.switch_dialogActivity;
import com.quanetix.ding.activity.MRflagship.view.PullToRefreshView;
import com.quanetix.ding.activity.hairflagship.AllCommentsActivity;
import com.quanetix.ding.activity.hairflagship.BookHairActivity;
import com.quanetix.ding.activity.hairflagship.ChooseHairShopActivity;
import com.quanetix.ding.activity.hairflagship.HairFavorableActivity;
import com.quanetix.ding.activity.hairflagship.HairShopActivity;
import com.quanetix.ding.activity.orderonline.OrderSuccess;

import ding.phone.Phone;
import ding.server.DingServer;

/** The beauty flagship. */
public class BeautyTest extends HairTest {

	/**
	 * getNextStartedActivity removes the intent from the shadow's queue, so each call returns the
	 * next activity started.
	 */
	static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void homeShowsTheParlourAndEveryEntryLeadsOn() throws Exception {
		MRflgActivity home = Phone.open(home(MRflgActivity.class, "beauty"));
		Phone.until(() -> home.findViewById(R.id.mrScroller).isShown());
		// Asks the server for the same index data the page loaded, so names and counts are
		// compared with server values instead of fixed ones.
		JSONObject data = ask("thirdapi/app55ding.php/app/getFlagshipIndex/name/", "shopName", name("beauty")).getJSONObject("data");
		assertEquals(data.getJSONObject("flagship").getString("name") + "旗舰店", SalonTest.text(home, R.id.category_settitlemr));
		assertEquals(data.getJSONArray("product").length(), ((ListView) home.findViewById(R.id.mrlists)).getAdapter().getCount());
		assertEquals(2, ((ListView) home.findViewById(R.id.mrcarelists)).getAdapter().getCount());
		assertTrue(SalonTest.text(home, R.id.intromr).contains("面部护理"));
		// the shop block
		assertEquals(data.getJSONObject("shop").getString("name"), SalonTest.text(home, R.id.tv_titlemr));
		click(home, R.id.mdline);
		assertEquals(HairShopActivity.class.getName(), started(home));
		click(home, R.id.bottommr2);
		int products = data.getJSONArray("product").length();
		// With more than 3 products bottommr2 opens the offers list, otherwise the product detail.
		// For example, 5 products lead to HairFavorableActivity.
		assertEquals(products > 3 ? HairFavorableActivity.class.getName() : GoodsDetail.class.getName(), started(home));
		click(home, R.id.to_care);
		Intent care = shadowOf(home).getNextStartedActivity();
		assertEquals(Mr_list_switch_Activity.class.getName(), care.getComponent().getClassName());
		assertEquals("mr", care.getStringExtra("mr"));
		click(home, R.id.to_storymax);
		assertEquals(Mr_story_Activity.class.getName(), started(home));
		click(home, R.id.touhuimr);
		assertEquals(HairFavorableActivity.class.getName(), started(home));
		click(home, R.id.toAllCommentsmr);
		Intent all = shadowOf(home).getNextStartedActivity();
		assertEquals(AllCommentsActivity.class.getName(), all.getComponent().getClassName());
		assertEquals("beauty", all.getStringExtra("profession"));
		click(home, R.id.bottommr3);
		assertEquals(Mr_list_switch_Activity.class.getName(), started(home));
		click(home, R.id.bottommr4);
		About_weActivity about = Phone.follow(home);
		// The same button leads to Login while logged out, and to the shop choice with "mr" after
		// user().
		click(home, R.id.bottommr5);
		assertEquals(Login.class.getName(), started(home));
		user();
		click(home, R.id.bottommr5);
		Intent choose = shadowOf(home).getNextStartedActivity();
		assertEquals(ChooseHairShopActivity.class.getName(), choose.getComponent().getClassName());
		assertEquals("mr", choose.getStringExtra("mr"));
		// about us: shops, reviews, story and team
		click(about, R.id.one);
		assertEquals(HairShopActivity.class.getName(), started(about));
		click(about, R.id.two);
		assertEquals("beauty", shadowOf(about).getNextStartedActivity().getStringExtra("profession"));
		click(about, R.id.three);
		Mr_story_Activity story = Phone.follow(about);
		assertTrue(SalonTest.text(story, R.id.tv_intromr).contains("面部护理"));
		click(about, R.id.four);
		assertTrue(Phone.follow(about) instanceof DesignerActivity);
	}

	/** drags the view upwards by dy pixels from its bottom, as a finger does */
	static void pullUp(View v, int dy) {
		// Starts 10 pixels above the bottom edge so the down event lands inside the view.
		pullUp(v, v.getHeight() - 10, dy);
	}

	/** drags the view upwards by dy pixels from y, as a finger does */
	static void pullUp(View v, float y, int dy) {
		// Sends a down, then ten moves each a tenth of dy further up at 10 ms steps, then an up at
		// 120 ms. For y 500 and dy 100 the moves go 490, 480 … 400. dy*i/10 is integer division,
		// so a dy below 10 gives an unmoved first step.
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - dy * i / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - dy, 0));
	}

	@Test
	public void theHomeScrollsWhenDraggedUpOverItsBanner() {
		MRflgActivity home = Phone.open(home(MRflgActivity.class, "beauty"));
		View scroller = home.findViewById(R.id.mrScroller);
		Phone.until(scroller::isShown);
		// The drag starts 10 pixels above the banner's bottom edge. The outer scroller must still
		// scroll, so a mostly vertical drag on the banner is not kept by the banner.
		pullUp(scroller, home.findViewById(R.id.index_header_vpmr).getHeight() - 10, 100);
		assertTrue(scroller.getScrollY() > 0);
	}

	@Test
	public void catalogueShowsTypesProjectsOfATypeAndPagesByPullingUp() {
		Mr_list_switch_Activity catalogue = Phone.open(intent(Mr_list_switch_Activity.class, "name", name("beauty"), "uid", "7", "mr", "mr"));
		ListView types = (ListView) catalogue.findViewById(R.id.listview_left);
		GridView projects = (GridView) catalogue.findViewById(R.id.listview_right);
		Phone.until(() -> projects.getAdapter() != null);
		// The first load gives 4 types and a first page of 20 projects. Selecting item 19 puts the
		// list at its end so the pull-up loads more, here 20 rising to 23.
		assertEquals(4, types.getAdapter().getCount());
		assertEquals(20, projects.getAdapter().getCount());
		PullToRefreshView pull = (PullToRefreshView) catalogue.findViewById(R.id.main_pull_refresh_view);
		projects.setSelection(19);
		Phone.settle(0);
		pullUp(pull, 400);
		Phone.until(() -> projects.getAdapter().getCount() == 23);
		// all loaded: pulling up asks for nothing more
		projects.setSelection(22);
		Phone.settle(0);
		pullUp(pull, 400);
		Phone.settle(500);
		assertEquals(23, projects.getAdapter().getCount());
		// Type 1 shows fewer projects than the 23 of the whole list.
		SalonTest.tap(types, 1);
		Phone.until(() -> projects.getAdapter().getCount() > 0);
		assertTrue(projects.getAdapter().getCount() < 23);
		SalonTest.tap(projects, 0);
		Intent detail = shadowOf(catalogue).getNextStartedActivity();
		assertEquals(switch_dialogActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("7", detail.getStringExtra("uid"));
	}

	/**
	 * keeps the replacement server busy, as a slow network would: it serves one request at a time and waits
	 * here for the end of a request; writing that end ("\r\n") to the stream returned lets it go on
	 */
	public static OutputStream hold() throws Exception {
		// The request head is sent without the empty line that ends HTTP headers, so the server
		// stays inside this request until "\r\n" arrives. The 100 ms settle lets it accept the
		// connection first.
		URL base = new URL(DingServer.base);
		Socket s = new Socket(base.getHost(), base.getPort());
		OutputStream out = s.getOutputStream();
		out.write("GET /held HTTP/1.1\r\nHost: held\r\nConnection: close\r\n".getBytes("UTF-8"));
		out.flush();
		Phone.settle(100);
		return out;
	}

	@Test
	public void aPagePulledUpStaysWithItsTypeWhenAnotherTypeIsTappedMeanwhile() throws Exception {
		Mr_list_switch_Activity catalogue = Phone.open(intent(Mr_list_switch_Activity.class, "name", name("beauty"), "uid", "7", "mr", "mr"));
		ListView types = (ListView) catalogue.findViewById(R.id.listview_left);
		GridView projects = (GridView) catalogue.findViewById(R.id.listview_right);
		Phone.until(() -> projects.getAdapter() != null);
		PullToRefreshView pull = (PullToRefreshView) catalogue.findViewById(R.id.main_pull_refresh_view);
		projects.setSelection(19);
		Phone.settle(0);
		// The hold is taken before the pull-up, so the next-page reply is delayed until after type
		// 1 has been tapped.
		OutputStream slow = hold();
		pullUp(pull, 400);
		Phone.settle(100);
		SalonTest.tap(types, 1);
		slow.write("\r\n".getBytes("UTF-8"));
		slow.close();
		Phone.until(() -> projects.getAdapter().getCount() > 0);
		Phone.settle(300);
		// the nine of the first type, and the page pulled up under 全部
		assertEquals(9, projects.getAdapter().getCount());
		SalonTest.tap(types, 0);
		// Back on type 0 the list holds 23, so the late page was added to the type it was asked
		// for.
		assertEquals(23, projects.getAdapter().getCount());
	}

	@Test
	public void aHomeLeftBeforeItLoadsTurnsItsBannerOnlyOnceTheUserIsBack() throws Exception {
		// Holding first makes the home's data arrive only after the activity is paused and
		// stopped.
		OutputStream slow = hold();
		ActivityController<MRflgActivity> c = Robolectric.buildActivity(MRflgActivity.class, home(MRflgActivity.class, "beauty")).setup();
		c.pause().stop();
		slow.write("\r\n".getBytes("UTF-8"));
		slow.close();
		ViewPager pager = (ViewPager) c.get().findViewById(R.id.index_header_vpmr);
		Phone.until(() -> pager.getAdapter() != null);
		// Three seconds pass while stopped, and the banner must stay on page 0.
		Phone.settle(3000);
		assertEquals(0, pager.getCurrentItem());
		// After restart and resume the banner must begin turning.
		c.restart().resume();
		Phone.until(() -> pager.getCurrentItem() != 0);
	}

	@Test
	public void aProjectsDetailBooksThroughTheShopChoice() throws Exception {
		Intent in = intent(switch_dialogActivity.class, "Title", "补水护理", "Content", "深层补水", "FileName", ding.server.DingServer.base + "images/p.png",
				"name", name("beauty"), "uid", "7", "mr", "mr");
		switch_dialogActivity detail = Phone.open(in);
		assertEquals("深层补水", SalonTest.text(detail, R.id.content));
		click(detail, R.id.to_yuyue);
		// Logged out, 预约 leads to Login; the detail is opened again after user().
		assertEquals(Login.class.getName(), started(detail));
		user();
		detail = Phone.open(in);
		click(detail, R.id.to_yuyue);
		Intent choose = shadowOf(detail).getNextStartedActivity();
		assertEquals(ChooseHairShopActivity.class.getName(), choose.getComponent().getClassName());
		assertEquals("mr", choose.getStringExtra("mr"));
		assertEquals(name("beauty"), choose.getStringExtra("name"));
		// cao closes the detail.
		click(detail, R.id.cao);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void teamByShopWithEachMembersDetail() {
		DesignerActivity team = Phone.open(intent(DesignerActivity.class, "name", name("beauty")));
		ListView shops = (ListView) team.findViewById(R.id.listview_left);
		ListView members = (ListView) team.findViewById(R.id.designer_listview);
		Phone.until(() -> members.getAdapter() != null);
		assertEquals(3, shops.getAdapter().getCount());
		assertEquals(3, members.getAdapter().getCount());
		// Shop 2 has fewer members than the 3 shown first.
		SalonTest.tap(shops, 2);
		Phone.until(() -> members.getAdapter().getCount() > 0);
		assertTrue(members.getAdapter().getCount() < 3);
		String who = SalonTest.text(members.getAdapter().getView(0, null, members), R.id.designer_shopname);
		SalonTest.tap(members, 0);
		Designer_dialogActivity member = Phone.follow(team);
		// The list row shows the name after the prefix "姓名：". That part, cut off by its length,
		// must end the member page's name.
		assertTrue(SalonTest.text(member, R.id.designer_name).endsWith(who.substring("姓名：".length())));
		assertTrue(SalonTest.text(member, R.id.designer_shop).startsWith("服务门店："));
		click(member, R.id.designer_btn_back);
		assertTrue(member.isFinishing());
	}

	/** the booking form that 预约 on the beauty catalogue's first project opens for the first shop */
	static BookHairActivity catalogueForm() throws Exception {
		morning();
		user();
		MRflgActivity home = Phone.open(home(MRflgActivity.class, "beauty"));
		Phone.until(() -> home.findViewById(R.id.mrScroller).isShown());
		click(home, R.id.to_care);
		Mr_list_switch_Activity catalogue = Phone.follow(home);
		GridView projects = (GridView) catalogue.findViewById(R.id.listview_right);
		Phone.until(() -> projects.getAdapter() != null);
		SalonTest.tap(projects, 0);
		switch_dialogActivity detail = Phone.follow(catalogue);
		click(detail, R.id.to_yuyue);
		// Returns the form that the shop choice opens for its first shop, index 0.
		return form(Phone.follow(detail), 0);
	}

	@Test
	public void aCatalogueProjectIsBookedWithNoProjectPickedAndTheSuccessPageOpens() throws Exception {
		BookHairActivity form = catalogueForm();
		OrderSuccess success = Phone.open(submit(form));
		// The success page takes the form's title as its small title.
		assertEquals(text(form, R.id.category_settitle), SalonTest.text(success, R.id.smalltitle));
	}

	@Test
	public void aProjectPickedThenUntickedIsNotBooked() throws Exception {
		BookHairActivity form = catalogueForm();
		GridView projects = (GridView) form.findViewById(R.id.gv_projection);
		Phone.until(() -> projects.getAdapter() != null && projects.getAdapter().getCount() > 0);
		// A project is ticked and then unticked with yu_yue1. The "what" view disappears, and the
		// submitted intent carries an empty "project".
		SalonTest.tap(projects, 0);
		Phone.until(() -> form.findViewById(R.id.what).isShown());
		click(form, R.id.yu_yue1);
		assertFalse(form.findViewById(R.id.what).isShown());
		assertEquals("", submit(form).getStringExtra("project"));
	}

	/** the shop choice that the home's 预约 opens, with its shops */
	static ChooseHairShopActivity choice(Activity home, int book) {
		click(home, book);
		ChooseHairShopActivity choose = Phone.follow(home);
		// Waits until the shop choice has a non-empty district list before returning it.
		Phone.until(() -> ((ListView) choose.findViewById(R.id.lv_district)).getAdapter().getCount() > 0);
		return choose;
	}

	@Test
	public void theShopChoiceOffersOnlyTheParloursDistrictsAfterTheSalons() throws Exception {
		user();
		// The salon's shop choice is opened first. The beauty choice afterwards must still show
		// only its own 2 districts.
		choice(SalonTest.home(), R.id.bottomhr5);
		MRflgActivity home = Phone.open(home(MRflgActivity.class, "beauty"));
		Phone.until(() -> home.findViewById(R.id.mrScroller).isShown());
		click(choice(home, R.id.bottommr5), R.id.ll_district);
		ListView districts = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.c_show_dialog_listv);
		assertEquals(2, districts.getAdapter().getCount());
	}
}
