/*
 * Drives the sign-in, registration, password, nickname and feedback screens and asserts the exact
 * message each one shows for input it rejects. Most checks end in an alert, which says() reads and
 * then closes; the feedback length check ends in a toast.
 */
package com.quanetix.ding;

import static org.junit.Assert.*;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import com.quanetix.ding.activity.FreebackActivity;
import com.quanetix.ding.activity.RePasswordActivity;
import com.quanetix.ding.activity.ReUserInfo;

import ding.phone.Phone;

/** The checks the account screens make before they send anything. */
public class InputChecksTest extends DingTest {

	/**
	 * Dismissing matters: alert() returns null once the latest alert is no longer showing, so the
	 * next call's wait stops only when a new alert appears.
	 */
	static String says(Activity a, int button) {
		click(a, button);
		Phone.until(() -> alert() != null);
		String said = alert();
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		return said;
	}

	@Test
	public void loginAndRegisterCheckTheirFields() {
		Login login = Phone.open(Login.class);
		type(login, R.id.username, "");
		// An empty username is reported before the password is looked at.
		assertEquals("请输入用户名或手机号码！", says(login, R.id.btLogin));
		type(login, R.id.username, "13800000000");
		assertEquals("请输入密码！", says(login, R.id.btLogin));
		Reg reg = Phone.open(Reg.class);
		// Ten digits fail the mobile check.
		type(reg, R.id.stepone_mobile1, "1380000000");
		assertEquals("您所输入的手机号码格式有误，请重新输入！", says(reg, R.id.bt_step1));
	}

	@Test
	public void passwordsAndNicknamesAreChecked() throws Exception {
		user();
		RePasswordActivity r = Phone.open(RePasswordActivity.class);
		type(r, R.id.reise_password, "12345");
		assertEquals("当前密码格式有误,密码长度为6到18位!", says(r, R.id.reise_password_btn));
		type(r, R.id.reise_password, "secret1");
		type(r, R.id.reise_newpassword, "secret2");
		type(r, R.id.reise_new_repassword, "secret3");
		assertEquals("两次输入密码不相同！", says(r, R.id.reise_password_btn));
		// Nineteen characters, one more than the 6–18 allowed.
		type(r, R.id.reise_new_repassword, "1234567890123456789");
		assertEquals("再次输入密码格式有误,密码长度为6到18位!！", says(r, R.id.reise_password_btn));
		ReUserInfo u = Phone.open(ReUserInfo.class);
		assertEquals("请输入您要修改的昵称！", says(u, R.id.userinfo_btn));
		// The angle brackets fall outside the letters, digits, underscore and CJK characters that
		// a nickname may use.
		type(u, R.id.userinfo_nickname, "叮<b>");
		assertEquals("您修改的昵称格式有误！", says(u, R.id.userinfo_btn));
	}

	@Test
	public void feedbackOfAHundredCharactersIsNotSent() throws Exception {
		user();
		FreebackActivity f = Phone.open(FreebackActivity.class);
		// new char[100] holds 100 NUL characters, and each one is replaced, giving 100 copies of
		// 好.
		type(f, R.id.freeback_conntent, new String(new char[100]).replace('\0', '好'));
		click(f, R.id.freeback_content_submit);
		assertEquals("您的字数已超过限制!", toast());
	}
}
