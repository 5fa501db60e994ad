/*
 * Drives the fitness flagship's screens under Robolectric and checks what each screen shows and
 * which screen each button or row starts. Most tests begin at home() or reviews(), read the
 * started intent with tap and check its target with is, both imported from WeddingTest. Tests call
 * user() before any step that needs a signed-in user, because until then the same button leads to
 * Login. Tests that add, blank or set aside reviews change the comments array of
 * flagship("fitness") in place and put it back in a finally block, because that data outlives the
 * test and later tests count its rows.
 */
package com.quanetix.ding.wed;

import static com.quanetix.ding.wed.WeddingTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import java.io.OutputStream;

import org.junit.Test;

import com.quanetix.ding.hair.BeautyTest;
import com.quanetix.ding.hair.HairTest;
import com.quanetix.ding.GoodsDetail;
import com.quanetix.ding.Login;
import com.quanetix.ding.R;
import com.quanetix.ding.activity.JSflagship.*;
import com.quanetix.ding.activity.MRflagship.DesignerActivity;
import com.quanetix.ding.activity.MRflagship.Mr_story_Activity;
import com.quanetix.ding.activity.hairflagship.AllCommentsActivity;
import com.quanetix.ding.activity.hairflagship.ChooseHairShopActivity;
import com.quanetix.ding.activity.hairflagship.HairFavorableActivity;
import com.quanetix.ding.activity.hairflagship.HairShopActivity;
import com.quanetix.ding.activity.hairflagship.I_wang_evaluate;
import com.quanetix.ding.activity.wedding.Scene_recommend_Activity;
import com.quanetix.ding.activity.wedding.ShowDress_twoActivity;

import com.quanetix.myutil.ui.PullToRefreshListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import ding.phone.Phone;

/** The fitness flagship: its home and the screens it opens. */
public class FitnessTest extends HairTest {

	/**
	 * Opens the home for flagship lijian with company id 31. It returns only once the title text
	 * is filled, so callers can read the pagers and lists straight away.
	 */
	static JSmainActivity home() {
		JSmainActivity home = Phone.open(intent(JSmainActivity.class, "SHIPNAME", "lijian", "COID", "31"));
		TextView title = (TextView) home.findViewById(R.id.category_settitlejs);
		Phone.until(() -> title.getText().length() > 0);
		return home;
	}

	@Test
	public void homeShowsTheFlagshipAndOpensEachEntry() throws Exception {
		JSmainActivity home = home();
		assertEquals("力健健身旗舰店", ((TextView) home.findViewById(R.id.category_settitlejs)).getText().toString());
		assertEquals(2, ((ViewPager) home.findViewById(R.id.index_header_vpjs)).getAdapter().getCount());
		assertEquals(1, ((ListView) home.findViewById(R.id.jslists)).getCount());
		assertEquals(3, ((ListView) home.findViewById(R.id.jscarelists)).getCount());
		assertEquals(2, ((ListView) home.findViewById(R.id.commlistjs)).getCount());
		assertEquals("力健健身(南山店)", ((TextView) home.findViewById(R.id.tv_titlejs)).getText().toString());
		String story = "两千平米场馆，进口器械，每周四十节团操课，私教一对一。";
		// The introduction is shown with a four-space indent, while the story screen at
		// to_storymaxjs receives the bare text, as checked below.
		assertEquals("    " + story, ((TextView) home.findViewById(R.id.introjs)).getText().toString());
		Intent offers = tap(home, R.id.touhuijs);
		is(HairFavorableActivity.class, offers);
		assertEquals("lijian", offers.getStringExtra("name"));
		Intent one = tap(home, R.id.bottomjs2);
		is(GoodsDetail.class, one);
		assertEquals("203", one.getStringExtra("id"));
		is(HairShopActivity.class, tap(home, R.id.tomdfbjs));
		assertEquals(story, tap(home, R.id.to_storymaxjs).getStringExtra("intro"));
		Intent all = tap(home, R.id.toAllCommentsjs);
		is(All_Js_CommensActivity.class, all);
		assertEquals("0", all.getStringExtra("type"));
		is(All_Js_CommensActivity.class, tap(home, R.id.bottomjs3));
		Intent about = tap(home, R.id.bottomjs4);
		is(AboutUsActivity.class, about);
		assertEquals("fitness", about.getStringExtra("profession"));
		Intent projects = tap(home, R.id.to_carejs);
		is(Js_list_switch_Activity.class, projects);
		assertEquals("js", projects.getStringExtra("mr"));
		// Before user() the booking button leads to Login; after it, the same button opens the
		// shop chooser with mode "js" and flagship shop id "4".
		is(Login.class, tap(home, R.id.bottomjs5));
		user();
		Intent book = tap(home, R.id.bottomjs5);
		is(ChooseHairShopActivity.class, book);
		assertEquals("js", book.getStringExtra("mr"));
		assertEquals("4", book.getStringExtra("fsid"));
		click(home, R.id.category_btn_leftjs);
		assertTrue(home.isFinishing());
		// Every earlier intent was already taken by tap, so null here shows the back button only
		// finished the home and started nothing.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void projectsListTypesAndOpenTheDialogAsFitness() throws Exception {
		// Signing in first is what makes the dialog intent carry a uid, which is checked at the
		// end.
		user();
		JSmainActivity home = home();
		shadowOf((ListView) home.findViewById(R.id.jscarelists)).performItemClick(0);
		Js_list_switch_Activity list = Phone.follow(home);
		ListView types = (ListView) list.findViewById(R.id.listview_left);
		GridView grid = (GridView) list.findViewById(R.id.listview_right);
		// The grid first holds 7 projects; picking type 2 narrows it to 3, and row 0 of those is
		// the project the dialog is titled with.
		Phone.until(() -> grid.getCount() == 7);
		assertEquals(4, types.getCount());
		shadowOf(types).performItemClick(2);
		Phone.until(() -> grid.getCount() == 3);
		shadowOf(grid).performItemClick(0);
		Js_switch_dialogActivity d = Phone.follow(list);
		assertEquals("动感单车", d.getIntent().getStringExtra("Title"));
		assertEquals("js", d.getIntent().getStringExtra("mr"));
		assertNotNull(d.getIntent().getStringExtra("uid"));
	}

	@Test
	public void aTypeTappedBeforeTheTypeBeforeItLoadsShowsOnlyItsOwnProjects() throws Exception {
		JSmainActivity home = home();
		click(home, R.id.to_carejs);
		Js_list_switch_Activity list = Phone.follow(home);
		ListView types = (ListView) list.findViewById(R.id.listview_left);
		GridView grid = (GridView) list.findViewById(R.id.listview_right);
		Phone.until(() -> grid.getCount() == 7);
		// Both type taps come before the held stream is written and closed, so type 2 is picked
		// while type 1's load has not finished, as the test name describes.
		OutputStream slow = BeautyTest.hold();
		shadowOf(types).performItemClick(1);
		shadowOf(types).performItemClick(2);
		slow.write("\r\n".getBytes("UTF-8"));
		slow.close();
		Phone.until(() -> grid.getCount() > 0);
		// After the first rows appear, a 300 ms settle gives any late result for type 1 time to
		// land. The grid must still hold type 2's 3 projects.
		Phone.settle(300);
		assertEquals(3, grid.getCount());
		// Picking type 1 again shows its 2 projects, checked with no wait.
		shadowOf(types).performItemClick(1);
		assertEquals(2, grid.getCount());
	}

	/** writes a review on the form the comments screen started, and hands the form's result back to that screen */
	static void review(Activity all, Intent write, float stars, String words) {
		I_wang_evaluate eva = Phone.open(write);
		// The same rating goes into all four bars: overall, effect, environment and service.
		for (int id : new int[] { R.id.total, R.id.xiaoguo, R.id.huanjing, R.id.fuwu })
			((RatingBar) eva.findViewById(id)).setRating(stars);
		type(eva, R.id.content_ed, words);
		click(eva, R.id.btn_comm_submit);
		Phone.until(eva::isFinishing);
		// Under Robolectric a finished activity's result is not passed back on its own. It is
		// handed to the comments screen here with the original intent and RESULT_OK, which
		// triggers that screen's reload.
		shadowOf(all).receiveResult(write, Activity.RESULT_OK, new Intent());
	}

	/**
	 * Counts data rows only, because the adapter count includes header and footer views. For
	 * example, a count of 3 with one header and one footer gives 1. A list with no adapter yet
	 * counts as 0.
	 */
	static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount();
	}

	@Test
	public void reviewsHaveATabPerShopAndTakeANewOne() throws Exception {
		user();
		All_Js_CommensActivity all = Phone.open(intent(All_Js_CommensActivity.class, "name", "lijian", "profession", "fitness", "type", "0"));
		RadioGroup tabs = (RadioGroup) all.findViewById(R.id.parent);
		// There are 3 tabs: an all tab at index 0, then one per shop, so tab 1 is the first shop.
		Phone.until(() -> tabs.getChildCount() == 3);
		assertEquals("力健健身(南山店)", ((RadioButton) tabs.getChildAt(1)).getText().toString());
		tabs.getChildAt(1).performClick();
		ListView list = ((PullToRefreshListView) all.findViewById(R.id.content_list_cc)).getRefreshableView();
		Phone.until(() -> rows(list) == 1);
		Intent write = tap(all, R.id.to_evalute);
		is(I_wang_evaluate.class, write);
		// The form is tied to the selected tab's shop: "3101" for tab 1.
		assertEquals("3101", write.getStringExtra("csid"));
		assertEquals("力健健身(南山店)", write.getStringExtra("cushop"));
		// The submitted review is appended to the fixture's comments, so the finally block removes
		// the last entry to restore the count other tests expect.
		JsonArray kept = flagship("fitness").getAsJsonArray("comments");
		try {
			review(all, write, 4, "教练很专业");
			// The list reloads to 2 rows, with the new review at row 0.
			Phone.until(() -> rows(list) == 2);
			assertEquals("教练很专业", ((TextView) list.getChildAt(0).findViewById(R.id.tv_comment_contenthr)).getText().toString());
		} finally {
			kept.remove(kept.size() - 1);
		}
	}

	@Test
	public void aReviewForAShopWithNoneIsListedOnceWritten() throws Exception {
		user();
		JsonArray kept = flagship("fitness").getAsJsonArray("comments");
		// the 福田 shop's one review is put aside, so that shop has none
		JsonElement aside = kept.remove(1);
		try {
			ListView list = reviews();
			All_Js_CommensActivity all = (All_Js_CommensActivity) list.getContext();
			RadioGroup tabs = (RadioGroup) all.findViewById(R.id.parent);
			tabs.getChildAt(2).performClick();
			// With no reviews for this shop, its tab shows the nodata view instead of rows. Tab 2
			// is the second shop, id "3102".
			Phone.until(() -> all.findViewById(R.id.nodata).isShown());
			Intent write = tap(all, R.id.to_evalute);
			assertEquals("3102", write.getStringExtra("csid"));
			review(all, write, 5, "新店很干净");
			Phone.until(() -> rows(list) == 1);
			// Once the result arrives, the list takes the place of the empty view.
			assertTrue(list.isShown());
			assertFalse(all.findViewById(R.id.nodata).isShown());
			assertEquals("新店很干净", ((TextView) list.getChildAt(0).findViewById(R.id.tv_comment_contenthr)).getText().toString());
		} finally {
			// Trims the list back to its first entry, dropping the review written here, then
			// re-appends the set-aside one.
			while (kept.size() > 1)
				kept.remove(kept.size() - 1);
			kept.add(aside);
		}
	}

	@Test
	public void projectDialogBooksAsAFitnessShopForTheUser() throws Exception {
		// Opened directly with every extra it reads, and with no user signed in yet.
		Js_switch_dialogActivity d = Phone.open(intent(Js_switch_dialogActivity.class, "Title", "瑜伽", "Content", "一小时",
				"uid", "u1", "fsid", "7", "name", "gym", "ppid", "55", "mr", "js"));
		assertEquals("一小时", ((TextView) d.findViewById(R.id.content)).getText().toString());
		is(Login.class, tap(d, R.id.to_yuyue));
		user();
		Intent book = tap(d, R.id.to_yuyue);
		is(ChooseHairShopActivity.class, book);
		assertEquals("js", book.getStringExtra("mr"));
		assertEquals("u1", book.getStringExtra("uid"));
		assertEquals("gym", book.getStringExtra("name"));
		// The cao button closes the dialog without starting anything.
		click(d, R.id.cao);
		assertTrue(d.isFinishing());
	}

	@Test
	public void aboutUsOpensTimetableProjectsScenesAndStory() {
		AboutUsActivity a = Phone.open(intent(AboutUsActivity.class, "name", "gym", "profession", "fitness", "story", "故事"));
		Intent one = tap(a, R.id.one);
		is(SyllabusActivity.class, one);
		Intent two = tap(a, R.id.two);
		is(Js_list_switch_Activity.class, two);
		assertEquals("gym", two.getStringExtra("name"));
		is(Scene_recommend_Activity.class, tap(a, R.id.three));
		Intent four = tap(a, R.id.four);
		is(Mr_story_Activity.class, four);
		assertEquals("故事", four.getStringExtra("intro"));
	}

	@Test
	public void timetableShowsShopsKindsAndDays() {
		SyllabusActivity s = Phone.open(SyllabusActivity.class);
		RadioGroup shops = (RadioGroup) s.findViewById(R.id.parent);
		// There are four buttons: the all button first, then three shops.
		Phone.until(() -> shops.getChildCount() == 4);
		assertEquals("全部", ((RadioButton) shops.getChildAt(0)).getText().toString());
		assertEquals("西乡店", ((RadioButton) shops.getChildAt(3)).getText().toString());
		ExpandableListView kinds = (ExpandableListView) s.findViewById(R.id.exp_listview_left);
		// Group 0 starts expanded; expanding group 2 collapses it, so only one kind is open at a
		// time.
		assertTrue(kinds.isGroupExpanded(0));
		kinds.expandGroup(2);
		assertFalse(kinds.isGroupExpanded(0));
		assertEquals(7, ((ListView) s.findViewById(R.id.listview_right)).getCount());
	}

	@Test
	public void brandMenusOpenShopsDressesStoryTeamAndReviews() {
		About_weActivity we = Phone.open(intent(About_weActivity.class, "name", "gym", "ppid", "55", "intro", "简介"));
		is(HairShopActivity.class, tap(we, R.id.one));
		Intent dresses = tap(we, R.id.two);
		is(ShowDress_twoActivity.class, dresses);
		assertEquals("0", dresses.getStringExtra("type"));
		assertEquals("简介", tap(we, R.id.three).getStringExtra("intro"));
		is(DesignerActivity.class, tap(we, R.id.four));
		SubscribeActivity sub = Phone.open(intent(SubscribeActivity.class, "name", "gym", "ppid", "55", "intro", "简介"));
		is(HairShopActivity.class, tap(sub, R.id.one));
		Intent reviews = tap(sub, R.id.two);
		is(AllCommentsActivity.class, reviews);
		assertEquals("55", reviews.getStringExtra("ppid"));
		is(Mr_story_Activity.class, tap(sub, R.id.three));
		is(DesignerActivity.class, tap(sub, R.id.four));
	}

	/** the reviews list of the fitness home's 全部评论, loaded */
	static ListView reviews() {
		JSmainActivity home = home();
		click(home, R.id.toAllCommentsjs);
		All_Js_CommensActivity all = Phone.follow(home);
		ListView list = ((PullToRefreshListView) all.findViewById(R.id.content_list_cc)).getRefreshableView();
		RadioGroup tabs = (RadioGroup) all.findViewById(R.id.parent);
		// Waits for both the rows and all three tabs, so callers can click a tab or read a row at
		// once.
		Phone.until(() -> rows(list) > 0 && tabs.getChildCount() == 3);
		return list;
	}

	@Test
	public void reviewsNameTheShopTheyWereWrittenFor() {
		ListView list = reviews();
		// Rows are built straight from the adapter. Row 0 comes from the fixture's entry at index
		// 1, so the list shows the newer review first.
		assertEquals("力健健身(福田店)", HairTest.text(list.getAdapter().getView(0, null, list), R.id.address_hr));
		assertEquals("力健健身(南山店)", HairTest.text(list.getAdapter().getView(1, null, list), R.id.address_hr));
	}

	@Test
	public void backOnTheAllTabTheReviewFormNamesNoShop() throws Exception {
		user();
		Activity all = (Activity) reviews().getContext();
		RadioGroup tabs = (RadioGroup) all.findViewById(R.id.parent);
		// Picking a shop tab and then going back to the all tab must clear the shop: the form gets
		// csid "0" and an empty shop name.
		tabs.getChildAt(1).performClick();
		tabs.getChildAt(0).performClick();
		I_wang_evaluate form = Phone.open(tap(all, R.id.to_evalute));
		assertEquals("0", form.getIntent().getStringExtra("csid"));
		assertEquals("", HairTest.text(form, R.id.activity_i_wang_evaluate_selectShop));
	}

	@Test
	public void aRecycledRowShowsTheProjectCoachAndReplyOfItsReview() {
		JsonArray kept = flagship("fitness").getAsJsonArray("comments");
		JsonObject older = kept.get(0).getAsJsonObject(), newer = kept.get(1).getAsJsonObject();
		// Only for this test, the older review gets a reply and the newer one a blank coach. The
		// finally block writes back an empty reply and the coach's name.
		older.addProperty("reply", "欢迎再来");
		newer.addProperty("employeeName", "");
		try {
			ListView list = reviews();
			// a project and no coach: the project line alone
			View row = list.getAdapter().getView(0, null, list);
			assertEquals("喜欢的项目:动感单车", HairTest.text(row, R.id.xhxm));
			assertEquals(View.VISIBLE, row.findViewById(R.id.xhxm).getVisibility());
			assertEquals(View.GONE, row.findViewById(R.id.tjjl).getVisibility());
			// Passing row back as convertView makes the adapter reuse it. This shows the coach
			// line hidden for row 0 is made visible again for row 1, and its reply block appears.
			row = list.getAdapter().getView(1, row, list);
			assertEquals(View.VISIBLE, row.findViewById(R.id.xhxm).getVisibility());
			assertEquals("推荐教练:张强", HairTest.text(row, R.id.tjjl));
			assertEquals(View.VISIBLE, row.findViewById(R.id.tjjl).getVisibility());
			assertEquals(View.VISIBLE, row.findViewById(R.id.ll_replyhr).getVisibility());
		} finally {
			older.addProperty("reply", "");
			newer.addProperty("employeeName", "赵敏");
		}
	}

	@Test
	public void aboutUsProjectsBookAsFitness() throws Exception {
		user();
		JSmainActivity home = home();
		click(home, R.id.bottomjs4);
		AboutUsActivity about = Phone.follow(home);
		click(about, R.id.two);
		Js_list_switch_Activity list = Phone.follow(about);
		GridView grid = (GridView) list.findViewById(R.id.listview_right);
		// Any project will do; only the mode carried through to the booking form matters here.
		Phone.until(() -> grid.getCount() > 0);
		shadowOf(grid).performItemClick(0);
		Js_switch_dialogActivity d = Phone.follow(list);
		assertEquals("js", d.getIntent().getStringExtra("mr"));
		click(d, R.id.to_yuyue);
		com.quanetix.ding.activity.hairflagship.BookHairActivity form = form(Phone.follow(d), 0);
		// Reached through about-us, the booking form still gets mode "js", shown by the
		// coach-booking heading.
		assertEquals("预约教练", ((TextView) form.findViewById(R.id.tv)).getText().toString());
	}
}
