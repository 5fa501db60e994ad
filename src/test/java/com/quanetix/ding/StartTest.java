/*
 * Checks Welcome on the first and on later runs, and closing its splash with back. It also checks
 * that each tab of BaseMainActivity opens its page with the right text colours, and that an unseen
 * order raises the red dots. The first open shows a three-page intro. Opening and finishing
 * Welcome once makes the next open take the splash path.
 */
package com.quanetix.ding;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import org.junit.Test;

import com.quanetix.ding.activity.BaseMainActivity;
import com.quanetix.ding.fragment.AddActivity;
import com.quanetix.ding.fragment.IndexActivity;
import com.quanetix.ding.fragment.MineAcitivity;
import com.quanetix.ding.fragment.RecommendActivity;

import ding.phone.Phone;

/** The start (Welcome, the tab host) and its red dots. */
public class StartTest extends DingTest {

	@Test
	public void firstRunShowsTheIntroWhoseLastPageOpensTheTabs() {
		Welcome welcome = Phone.open(Welcome.class);
		ViewPager intro = (ViewPager) welcome.findViewById(R.id.vPager);
		assertEquals(3, intro.getAdapter().getCount());
		// Jumps to the last page without animation. Only the page on screen shows its start
		// button, so the loop clicks whichever child is shown.
		intro.setCurrentItem(2, false);
		Phone.settle(0);
		for (int i = 0; i < intro.getChildCount(); i++) {
			View start = intro.getChildAt(i).findViewById(R.id.lay_btn);
			if (start.isShown()) start.performClick();
		}
		assertTrue(Phone.follow(welcome) instanceof BaseMainActivity);
		assertTrue(welcome.isFinishing());
		// startVersion 1 is saved, and with it a later open skips the intro.
		assertEquals(1, welcome.getSharedPreferences("com.quanetix.ding", Context.MODE_PRIVATE).getInt("startVersion", 0));
	}

	@Test
	public void laterRunShowsTheSplashThenTheTabs() {
		// This first open runs the intro; finishing it keeps the saved startVersion, so the next
		// open shows the splash.
		Phone.open(Welcome.class).finish();
		Welcome welcome = Phone.open(Welcome.class);
		assertNull(welcome.findViewById(R.id.vPager));
		// Nothing is started at once; the tabs come only after the splash delay has passed.
		assertNull(shadowOf(welcome).peekNextStartedActivity());
		Phone.until(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		assertTrue(Phone.follow(welcome) instanceof BaseMainActivity);
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void aSplashClosedByBackOpensNothing() {
		Phone.open(Welcome.class).finish();
		Welcome welcome = Phone.open(Welcome.class);
		welcome.onBackPressed();
		// Two seconds pass after back, and the closed splash must still start nothing.
		Phone.settle(2000);
		assertNull(shadowOf(welcome).peekNextStartedActivity());
	}

	@Test
	public void eachTabOpensItsPage() {
		BaseMainActivity host = Phone.open(BaseMainActivity.class);
		assertTrue(Phone.current(host) instanceof IndexActivity);
		assertTrue(Phone.tab(host, 1) instanceof RecommendActivity);
		assertTrue(Phone.tab(host, 2) instanceof MineAcitivity);
		// The selected tab's text is 0xffbe0000 and an unselected one is white.
		assertEquals(0xffbe0000, ((RadioButton) host.findViewById(R.id.main_tab_mine)).getCurrentTextColor());
		assertEquals(0xffffffff, ((RadioButton) host.findViewById(R.id.main_tab_index)).getCurrentTextColor());
		assertTrue(Phone.tab(host, 3) instanceof AddActivity);
		assertTrue(Phone.tab(host, 0) instanceof IndexActivity);
	}

	@Test
	public void anUnseenOrderShowsTheRedDots() throws Exception {
		BaseMainActivity host = Phone.open(BaseMainActivity.class);
		// minePoint is static, so this reads the dot of the most recently created host. It starts
		// invisible and turns visible once an order exists.
		assertEquals(View.INVISIBLE, BaseMainActivity.minePoint.getVisibility());
		user();
		order("1021");
		host = Phone.open(BaseMainActivity.class);
		Phone.until(() -> BaseMainActivity.minePoint.getVisibility() == View.VISIBLE);
		MineAcitivity mine = Phone.tab(host, 2);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.to_mybuys_point).getVisibility());
		assertEquals(View.INVISIBLE, mine.findViewById(R.id.to_attention_point).getVisibility());
	}
}
