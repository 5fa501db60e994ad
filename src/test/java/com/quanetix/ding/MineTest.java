/*
 * Tests the mine tab of the main activity and the screens it opens. That covers the shortcuts to
 * login and register when logged out, user details and logout, and choosing an avatar from the
 * gallery or camera. It also covers changing nickname, password and mobile, and the followed and
 * bought lists. Most tests call user() for a logged-in account, then follow the started intents
 * and compare with what UsrMod and DingServer hold.
 */
package com.quanetix.ding;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.quanetix.ding.activity.BaseMainActivity;
import com.quanetix.ding.activity.CollectActivity;
import com.quanetix.ding.activity.Qjd_WebviewActivity;
import com.quanetix.ding.activity.RePasswordActivity;
import com.quanetix.ding.activity.ReUserInfo;
import com.quanetix.ding.activity.ReviseMobileActivity;
import com.quanetix.ding.fragment.MineAcitivity;
import com.quanetix.myutil.AfinalUtil;
import com.quanetix.util.UsrMod;

import ding.phone.Phone;
import ding.server.DingServer;

/** The "我的" page and the screens it opens. */
public class MineTest extends DingTest {

	/**
	 * Opens a new tab host each time and switches to index 2. Calling it again after a change
	 * shows the page built afresh.
	 */
	static MineAcitivity mine() {
		return Phone.tab(Phone.open(BaseMainActivity.class), 2);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * uid of the account saved on the device; it is null after logout, as the logout test asserts.
	 */
	static String uid() {
		return new UsrMod(RuntimeEnvironment.getApplication()).uid;
	}

	@Test
	public void loggedOutTheRowsLeadToLoginAndRegister() {
		MineAcitivity mine = mine();
		assertEquals(View.VISIBLE, mine.findViewById(R.id.tab_mine_login).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.tab_mine_linearl).getVisibility());
		assertEquals("注册", text(mine, R.id.exit_login));
		// Logged out, the follows row starts Login with the extra classname set to MineAcitivity
		// instead of opening the list.
		click(mine, R.id.to_collect);
		Intent next = shadowOf(mine).getNextStartedActivity();
		assertEquals(Login.class.getName(), next.getComponent().getClassName());
		assertEquals("MineAcitivity", next.getStringExtra("classname"));
		click(mine, R.id.exit_login);
		assertEquals(Reg.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loggedInItShowsTheUserAndLogsOut() throws Exception {
		String m = user();
		MineAcitivity mine = mine();
		assertEquals(View.GONE, mine.findViewById(R.id.tab_mine_login).getVisibility());
		assertEquals(m, text(mine, R.id.username));
		assertEquals("等级: D1", text(mine, R.id.title1));
		assertEquals("注销", text(mine, R.id.exit_login));
		assertTrue(mine.findViewById(R.id.mine_to_password).isClickable());
		click(mine, R.id.exit_login);
		// The flag is cleared before confirming, so the later assertTrue proves that logout itself
		// set it again.
		Exit exit = Phone.follow(mine);
		BaseMainActivity.isRedDotHadChange = false;
		click(exit, R.id.exitBtn0);
		assertTrue(exit.isFinishing());
		assertNull(new UsrMod(exit).uid);
		// Logout empties name_password completely, not only the password entry.
		assertTrue(AccountTest.prefs("name_password").getAll().isEmpty());
		assertTrue(BaseMainActivity.isRedDotHadChange);
		mine = mine();
		assertEquals(View.VISIBLE, mine.findViewById(R.id.tab_mine_login).getVisibility());
	}

	@Test
	public void anAvatarIsPickedCroppedUploadedAndShown() throws Exception {
		user();
		MineAcitivity mine = mine();
		ImageView face = (ImageView) mine.findViewById(R.id.mine_face);
		// The default avatar is face1 until an upload succeeds.
		assertEquals(R.drawable.face1, shadowOf(face.getDrawable()).getCreatedFromResId());
		click(mine, R.id.to_myheader);
		// Item 0 of the chooser dialog asks for a picture with GET_CONTENT. The picked image
		// returned through receiveResult is a temporary copy of res/drawable/n1.png, passed as a
		// file Uri.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult pick = shadowOf(mine).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		File picture = File.createTempFile("pick", ".png");
		Files.copy(new File("src/main/res/drawable/n1.png").toPath(), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(mine).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// The pick leads straight to a crop request. Returning a 300×300 bitmap under "data" is
		// what sets off the upload.
		ShadowActivity.IntentForResult crop = shadowOf(mine).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		shadowOf(mine).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
		Phone.until(() -> "上传成功".equals(toast()));
		String image = new UsrMod(mine).userimage;
		// The stored URL must lie under images/face of the API base read from the ding.api
		// property. The message argument prints the actual value on failure.
		assertTrue(image, image.startsWith(System.getProperty("ding.api") + "images/face"));
		// The drawable is polled until it is no longer created from face1, which shows the
		// uploaded image replaced it.
		Phone.until(() -> shadowOf(face.getDrawable()).getCreatedFromResId() != R.drawable.face1);
	}

	@Test
	public void backingOutOfTheCameraCropsNoOldPhoto() throws Exception {
		user();
		// Storage must read as mounted for item 1 to start the camera with a file as output.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MineAcitivity mine = mine();
		click(mine, R.id.to_myheader);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult camera = shadowOf(mine).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// the photo of an earlier time is still where the camera writes
		File old = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		old.getParentFile().mkdirs();
		Files.copy(new File("src/main/res/drawable/n1.png").toPath(), old.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// A cancelled camera must start no crop, even though a file already sits at the output
		// path.
		shadowOf(mine).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(mine).getNextStartedActivityForResult());
	}

	@Test
	public void nicknameIsChanged() throws Exception {
		user();
		MineAcitivity mine = mine();
		click(mine, R.id.to_profile);
		ReUserInfo r = Phone.follow(mine);
		type(r, R.id.userinfo_nickname, "小叮当");
		click(r, R.id.userinfo_btn);
		Phone.until(r::isFinishing);
		assertEquals("修改成功!", toast());
		// find picks the users record with this uid, so the change is checked on the server as
		// well as in the toast.
		assertEquals("小叮当", DingServer.find(DingServer.list("users"), "uid", uid()).get("nickname").getAsString());
		mine = mine();
		assertEquals("小叮当", text(mine, R.id.username));
	}

	@Test
	public void passwordIsChangedAfterTheOldOneIsChecked() throws Exception {
		String m = user();
		RePasswordActivity r = Phone.open(RePasswordActivity.class);
		type(r, R.id.reise_password, "secret9");
		type(r, R.id.reise_newpassword, "secret2");
		type(r, R.id.reise_new_repassword, "secret2");
		click(r, R.id.reise_password_btn);
		Phone.until(() -> alert() != null);
		assertEquals("原密码错误", alert());
		// Neither the wrong old password nor the new one may appear in the last query text.
		assertFalse(String.valueOf(DingServer.lastQuery).contains("secret"));
		type(r, R.id.reise_password, "secret1");
		click(r, R.id.reise_password_btn);
		Phone.until(r::isFinishing);
		assertEquals("修改成功!", toast());
		// After a successful change the screen sends the user to Login.
		assertEquals(Login.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
		login(m, "secret2");
		assertTrue(new UsrMod(r).login);
	}

	@Test
	public void mobileIsBoundBySmsCode() throws Exception {
		user();
		String n = mobile();
		ReviseMobileActivity r = Phone.open(ReviseMobileActivity.class);
		type(r, R.id.reise_mobile_num, n);
		click(r, R.id.reise_mobile_getidentifyingcodetvn);
		// The server's success message must arrive before the recorded code is read. A wrong code
		// "x" is then rejected first.
		Phone.until(() -> "验证码发送成功".equals(alert()));
		type(r, R.id.reise_mobile_identifying_code, "x");
		click(r, R.id.reise_mobile_btn);
		Phone.until(() -> "您输入的验证码有误！".equals(alert()));
		type(r, R.id.reise_mobile_identifying_code, AccountTest.smsCode(n));
		click(r, R.id.reise_mobile_btn);
		Phone.until(r::isFinishing);
		assertEquals("修改成功", toast());
		assertEquals(n, new UsrMod(r).mobile);
		// The new mobile must be stored both on the device and in the server's users record.
		assertEquals(n, DingServer.find(DingServer.list("users"), "uid", uid()).get("mobile").getAsString());
	}

	@Test
	public void followsOpenTheirPagesAndUnfollowByLongPress() throws Exception {
		user();
		Handler h = new Handler(Looper.getMainLooper());
		// Two follows are made directly through AfinalUtil before the page opens, so the list
		// starts with exactly two entries.
		AfinalUtil.sendCollect(RuntimeEnvironment.getApplication(), h, "102", uid());
		AfinalUtil.sendCollect(RuntimeEnvironment.getApplication(), h, "104", uid());
		MineAcitivity mine = mine();
		click(mine, R.id.to_collect);
		CollectActivity c = Phone.follow(mine);
		ListView list = (ListView) c.findViewById(R.id.order_goods_listv);
		Phone.until(() -> list.getVisibility() == View.VISIBLE);
		assertEquals(2, list.getAdapter().getCount());
		// Lays out the rows so that item clicks and getChildAt have views to act on.
		shadowOf(list).populateItems();

		shadowOf(list).performItemClick(1);
		Qjd_WebviewActivity web = Phone.follow(c);
		assertEquals("湘味坊旗舰店", text(web, R.id.title));
		WebView page = (WebView) web.findViewById(R.id.webview);
		// The expected URL carries the user's mobile and the account password set up by user().
		assertEquals("http://site.shop.example/remote.php?profession=catering&site=湘味坊&username="
				+ new UsrMod(c).mobile + "&password=secret1", shadowOf(page).getLastLoadedUrl());

		// A long press on row 0 opens a popup whose pop_collect_r button removes that follow.
		// Afterwards only "104" remains, as the first entry of sPoints.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.pop_collect_r).performClick();
		Phone.until(() -> list.getAdapter().getCount() == 1);
		assertEquals("已取消收藏", toast());
		assertEquals("104", CollectActivity.sPoints.get(0).get("pid"));
	}

	@Test
	public void purchasesAreListedAndOpenTheProduct() throws Exception {
		user();
		order("1021");
		// With the "title" extra set, the same CollectActivity lists bought items instead of
		// follows.
		CollectActivity c = Phone.open(new Intent(RuntimeEnvironment.getApplication(), CollectActivity.class).putExtra("title", "去购买过的"));
		ListView list = (ListView) c.findViewById(R.id.order_goods_listv);
		Phone.until(() -> list.getVisibility() == View.VISIBLE);
		assertEquals("去购买过的", text(c, R.id.dtltoptitle));
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(0);
		Intent detail = shadowOf(c).getNextStartedActivity();
		assertEquals(GoodsDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("102", detail.getStringExtra("id"));
		// The ordered item is opened by its product id "102", and its entry carries tag "0".
		assertEquals("0", CollectActivity.sPoints.get(0).get("tag"));
	}
}
