/*
 * Exercises the 更多 page of the main screen and what it leads to: feedback, the fixed rows, the
 * version check against the test server, app and product sharing, and dialing a shop. more()
 * builds the page fresh for each use, and next() clicks a row and returns the intent it started
 * without launching it, so most assertions look at intents. The one test that changes the server's
 * version data restores it in a finally block, because DingServer.data is a static field that
 * every later test reads.
 */
package com.quanetix.ding;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.quanetix.ding.activity.AppShare;
import com.quanetix.ding.activity.BaseMainActivity;
import com.quanetix.ding.activity.FreebackActivity;
import com.quanetix.ding.activity.PrompDialog;
import com.quanetix.ding.activity.TextShow;
import com.quanetix.ding.fragment.AddActivity;
import com.quanetix.myutil.share.ShareContentCustomizeDemo;

import ding.phone.Phone;
import ding.server.DingServer;

/** The "更多" page, feedback, sharing and calling a shop. */
public class MoreTest extends DingTest {

	static AddActivity more() {
		// A new main screen is built on each call, so no state from an earlier click carries over.
		return Phone.tab(Phone.open(BaseMainActivity.class), 3);
	}

	static Intent next(AddActivity a, int id) {
		click(a, id);
		// getNextStartedActivity removes the intent from the queue, so each call sees only what
		// its own click started.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void feedbackIsSentListedAndStillListedWhenReopened() throws Exception {
		AddActivity more = more();
		// While signed out, the feedback row starts Login instead of the feedback screen.
		assertEquals(Login.class.getName(), next(more, R.id.add_idea_feedback).getComponent().getClassName());
		assertEquals("请先登录！", toast());
		user();
		more = more();
		FreebackActivity f = Phone.open(next(more, R.id.add_idea_feedback));
		ListView list = (ListView) f.findViewById(R.id.freeback_listv);
		// Row 0 of the list is the greeting prompt, so after one message is sent the count is 2.
		Phone.until(() -> "欢迎提出您的意见和建议".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.prompt_tev)).getText().toString()));
		type(f, R.id.freeback_conntent, "希望多些美食");
		click(f, R.id.freeback_content_submit);
		Phone.until(() -> "发送成功!".equals(toast()));
		assertEquals(2, list.getAdapter().getCount());
		// The reopened screen loads its list again, so the second row shows that the message is
		// listed when the screen is opened anew.
		f = Phone.open(next(more, R.id.add_idea_feedback));
		ListView again = (ListView) f.findViewById(R.id.freeback_listv);
		Phone.until(() -> again.getAdapter().getCount() == 2);
		assertEquals("希望多些美食", ((TextView) again.getAdapter().getView(1, null, again).findViewById(R.id.freeback_right_content)).getText().toString());
	}

	@Test
	public void itsRowsShowTextsDialRateAndCheckTheVersion() {
		AddActivity more = more();
		TextShow text = Phone.open(next(more, R.id.add_explain));
		assertEquals("使用说明", ((TextView) text.findViewById(R.id.articletitle)).getText().toString());
		assertEquals(more.getString(R.string.about_55ding_content), next(more, R.id.add_about).getStringExtra("content"));
		assertEquals("tel:4000-000000", next(more, R.id.add_contact_us).getDataString());
		assertEquals("market://details?id=com.quanetix.ding", next(more, R.id.add_get_reputation).getDataString());
		// Waits for the version check to answer; with the version data as the server has it, the
		// new-version marker stays invisible and the row says the app is up to date.
		Phone.settle(500);
		assertEquals(View.INVISIBLE, more.findViewById(R.id.add_version_image).getVisibility());
		click(more, R.id.add_versions);
		assertEquals("您已更新致最新版本!", toast());
	}

	@Test
	public void aNewerVersionConfirmedThereIsDownloadedAndInstalled() {
		// Raising versionCode makes the app see a newer release; the finally block sets it back to
		// 1 so that later tests see no update.
		DingServer.data.getAsJsonObject("version").addProperty("versionCode", 2);
		try {
			AddActivity newer = more();
			Phone.until(() -> newer.findViewById(R.id.add_version_image).getVisibility() == View.VISIBLE);
			click(newer, R.id.add_versions);
			assertTrue(ShadowDialog.getLatestDialog() instanceof PrompDialog);
			assertEquals("修复了一些问题", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.exit_content1)).getText().toString());
			// Confirming the prompt downloads the package, and the test then expects an
			// ACTION_VIEW intent whose path ends in 55Ding.apk.
			ShadowDialog.getLatestDialog().findViewById(R.id.exitBtn01).performClick();
			Phone.until(() -> shadowOf(newer).peekNextStartedActivity() != null);
			Intent install = shadowOf(newer).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertTrue(install.getData().getPath().endsWith("55Ding.apk"));
		} finally {
			DingServer.data.getAsJsonObject("version").addProperty("versionCode", 1);
		}
	}

	@Test
	public void invitingAFriendOffersThePlatformsAndShowsWhatTheAppsRulesWouldSend() {
		AppShare share = Phone.open(next(more(), R.id.add_invite_friend));
		click(share, R.id.app_share_but);
		AlertDialog platforms = ShadowAlertDialog.getLatestAlertDialog();
		// Item 2 of the platform chooser is QQ; clicking it shows a preview alert titled 叮.
		assertEquals("QQ", shadowOf(platforms).getItems()[2].toString());
		shadowOf(platforms).clickOnItem(2);
		assertEquals("叮", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// The preview body is the first 36 characters of the share text, then "...", a newline and
		// the download address.
		assertEquals(share.getString(R.string.share_app_info).substring(0, 36) + "...\nhttp://www.shop.example/download.php", alert());
	}

	static GoodsDetail product(String pid) {
		GoodsDetail g = Phone.open(new Intent(RuntimeEnvironment.getApplication(), GoodsDetail.class).putExtra("id", pid));
		// A non-empty shop title is the sign that the product detail has loaded.
		Phone.until(() -> ((TextView) g.findViewById(R.id.goods_show_address_title)).getText().length() > 0);
		return g;
	}

	@Test
	public void aProductIsSharedWithItsQQTextCut() {
		GoodsDetail g = product("101");
		g.findViewById(R.id.goodsdetail_share).performClick();
		// Only subToString is called on this instance; none of the assertions depend on its
		// constructor values.
		ShareContentCustomizeDemo qq = new ShareContentCustomizeDemo("c", "t", "u", "i", "s");
		assertEquals("短标题", qq.subToString("短标题", 30));
		String longer = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十";
		// For this 40-character CJK text the limit of 30 keeps 36 characters, so the limit is not
		// a plain character count; text under the limit comes back unchanged.
		assertEquals(longer.substring(0, 36) + "...", qq.subToString(longer, 30));
	}

	@Test
	public void aShopWithSeveralNumbersOffersAPickerBeforeDialing() {
		GoodsDetail g = product("101");
		g.findViewById(R.id.goods_address_iphone).performClick();
		// Product 101's shop has several numbers, so a picker appears first; item 1 dials the
		// second number.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent dial = shadowOf(g).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0755-83000002", dial.getDataString());
		// Product 102's shop dials at once, with no picker in between.
		g = product("102");
		g.findViewById(R.id.goods_address_iphone).performClick();
		assertEquals("tel:0755-83000010", shadowOf(g).getNextStartedActivity().getDataString());
	}
}
