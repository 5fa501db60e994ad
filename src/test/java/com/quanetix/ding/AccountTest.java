/*
 * Drives the login, third-party login, registration and password-retrieval screens through Phone.
 * Each test checks what reached DingServer, UsrMod and the SharedPreferences. Tests usually create
 * a fresh mobile with mobile() and often register it first. They then type and click, wait for an
 * alert, a toast or a finishing activity, and only then assert. The helpers read a named
 * preferences file and the SMS code the server recorded, so the code screens can be fed the real
 * code.
 */
package com.quanetix.ding;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.quanetix.ding.activity.BaseMainActivity;
import com.quanetix.ding.activity.RetrievePasswordActivity;
import com.quanetix.util.UsrMod;
import com.tencent.tauth.Tencent;

import ding.phone.Phone;
import ding.server.DingServer;

/** Login, third-party login, register, retrieve password. */
public class AccountTest extends DingTest {

	/**
	 * Opens the named preferences file of the Robolectric application in private mode. Tests read
	 * name_password and com.quanetix.ding through it.
	 */
	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	static String smsCode(String mobile) {
		// If no code was recorded for the mobile, get returns null and getAsString throws, so call
		// this only after the screen has requested a code.
		return DingServer.data.getAsJsonObject("codes").get(mobile).getAsString();
	}

	@Test
	public void loginKeepsTheSessionAndAWrongPasswordShowsTheServersInfo() throws Exception {
		String m = mobile();
		register(m, "secret1");
		Login login = Phone.open(Login.class);
		type(login, R.id.username, m);
		type(login, R.id.passsw, "secret9");
		click(login, R.id.btLogin);
		// The alert arrives asynchronously, so the test polls for it before comparing. The
		// lastQuery check then proves the typed password never appeared in the request text.
		Phone.until(() -> alert() != null);
		assertEquals("登录密码错误!", alert());
		assertFalse(String.valueOf(DingServer.lastQuery).contains("secret9"));
		assertFalse(new UsrMod(login).login);

		login(m, "secret1");
		UsrMod user = new UsrMod(login);
		assertTrue(user.login);
		assertEquals(m, user.mobile);
		assertEquals("D1", user.level);
		assertEquals("登录成功！", toast());
		// A phone login saves type "2" together with the password in name_password.
		assertEquals("2", prefs("name_password").getString("type", null));
		assertEquals("secret1", prefs("name_password").getString("password", null));
		assertTrue(BaseMainActivity.isRedDotHadChange);
	}

	@Test
	public void qqAndWeiboLoginLogTheAccountInOnTheServer() throws Exception {
		// setAccount hands the QQ login a canned token and profile. Setting it back to null at the
		// end keeps the account out of other tests.
		Tencent.setAccount(new JSONObject("{openid:'QQ77',pay_token:'p',pf:'pf',expires_in:'7776000',pfkey:'k',msg:'',access_token:'t',ret:0}"),
				new JSONObject("{nickname:'小叮',gender:'女',figureurl_qq_2:'http://q/f.png'}"));
		Login login = Phone.open(Login.class);
		click(login, R.id.qq_login);
		// The login screen finishes itself once the third-party login has been stored.
		Phone.until(login::isFinishing);
		UsrMod user = new UsrMod(login);
		assertEquals("qq", user.type);
		assertEquals("小叮", user.nickname);
		assertEquals("QQ77", prefs("name_password").getString("id", null));
		assertEquals("QQ77", prefs("com.quanetix.ding").getString("openid", null));
		Tencent.setAccount(null, null);

		HashMap<String, Object> weibo = new HashMap<String, Object>();
		weibo.put("idstr", "W88");
		weibo.put("name", "微博用户");
		weibo.put("gender", "m");
		weibo.put("avatar_large", "http://w/a");
		// The Weibo user map feeds the ShareSDK login. Gender "m" must be saved as sex "1", and
		// the avatar URL must come back with ".png" appended.
		ShareSDK.setUser(SinaWeibo.NAME, weibo);
		login = Phone.open(Login.class);
		click(login, R.id.xingl_login);
		Phone.until(login::isFinishing);
		assertEquals("weibo", new UsrMod(login).type);
		assertEquals("1", prefs("name_password").getString("sex", null));
		assertEquals("http://w/a.png", new UsrMod(login).userimage);
		ShareSDK.setUser(SinaWeibo.NAME, null);
	}

	@Test
	public void registerBySmsCode() throws Exception {
		String m = mobile();
		Reg reg = Phone.open(Reg.class);
		type(reg, R.id.stepone_mobile1, m);
		click(reg, R.id.bt_step1);
		// The second step appears only after the server accepted the mobile. The wrong code "x" is
		// tried first and must be rejected before the recorded code is typed.
		Phone.until(() -> reg.findViewById(R.id.LinearLayout02).isShown());
		type(reg, R.id.stepone_mobile2, "x");
		click(reg, R.id.bt_step2);
		Phone.until(() -> alert() != null);
		assertEquals("验证码输入错误，请重新输入！", alert());
		type(reg, R.id.stepone_mobile2, smsCode(m));
		click(reg, R.id.bt_step2);
		Phone.until(() -> reg.findViewById(R.id.LinearLayout03).isShown());
		type(reg, R.id.stepone_mobile31, "secret1");
		type(reg, R.id.stepone_mobile32, "secret1");
		click(reg, R.id.bt_step3);
		Phone.until(reg::isFinishing);
		assertEquals("注册成功!", alert());
		// Registering alone leaves the user logged out; only the explicit login afterwards logs
		// them in.
		assertFalse(new UsrMod(reg).login);
		login(m, "secret1");
		assertTrue(new UsrMod(reg).login);
	}

	@Test
	public void retrievePasswordBySmsCode() throws Exception {
		String m = mobile();
		register(m, "secret1");
		RetrievePasswordActivity r = Phone.open(RetrievePasswordActivity.class);
		type(r, R.id.reise_mobile_num, m);
		click(r, R.id.reise_mobile_getidentifyingcodetvn);
		// The code exists on the server only after this message, so smsCode is read afterwards.
		Phone.until(() -> "发送成功".equals(alert()));
		type(r, R.id.reise_mobile_identifying_code, smsCode(m));
		click(r, R.id.reise_mobile_btn);
		assertEquals("验证成功！", alert());
		assertEquals(View.VISIBLE, r.findViewById(R.id.retrieve_password2).getVisibility());
		type(r, R.id.retrieve_password_num1, "secret2");
		type(r, R.id.retrieve_password_num2, "secret2");
		click(r, R.id.retrieve_password_btn);
		Phone.until(r::isFinishing);
		assertEquals("修改成功", toast());
		login(m, "secret2");
		assertTrue(new UsrMod(r).login);
	}
}
