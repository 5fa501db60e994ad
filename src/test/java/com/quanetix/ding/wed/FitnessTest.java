package com.quanetix.ding.wed;

import static com.quanetix.ding.wed.WeddingTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;

import com.quanetix.ding.DingTest;
import com.quanetix.ding.Login;
import com.quanetix.ding.R;
import com.quanetix.ding.activity.JSflagship.*;
import com.quanetix.ding.activity.MRflagship.DesignerActivity;
import com.quanetix.ding.activity.MRflagship.Mr_story_Activity;
import com.quanetix.ding.activity.hairflagship.AllCommentsActivity;
import com.quanetix.ding.activity.hairflagship.ChooseHairShopActivity;
import com.quanetix.ding.activity.hairflagship.HairShopActivity;
import com.quanetix.ding.activity.wedding.Scene_recommend_Activity;
import com.quanetix.ding.activity.wedding.ShowDress_twoActivity;

import ding.phone.Phone;

/** The fitness flagship: its home and the screens it opens. */
public class FitnessTest extends DingTest {

	@Test
	public void projectDialogBooksAsAFitnessShopForTheUser() throws Exception {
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
		Phone.until(() -> shops.getChildCount() == 4);
		assertEquals("全部", ((RadioButton) shops.getChildAt(0)).getText().toString());
		assertEquals("西乡店", ((RadioButton) shops.getChildAt(3)).getText().toString());
		ExpandableListView kinds = (ExpandableListView) s.findViewById(R.id.exp_listview_left);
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
}
