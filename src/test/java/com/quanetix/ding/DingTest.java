package com.quanetix.ding;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.quanetix.myutil.ApiUtil;
import com.quanetix.util.Tools;
import com.quanetix.util.UsrMod;

import ding.phone.Phone;

/** Base of the tests: the replacement server runs once per JVM and the app talks to it. */
@RunWith(RobolectricTestRunner.class)
public abstract class DingTest {

	/**
	 * Runs before each test class. The server itself starts only once per JVM.
	 */
	@BeforeClass
	public static void server() {
		Phone.server();
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** the message of the alert shown last, or null (a progress dialog is no alert) */
	public static String alert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// A dismissed dialog counts as none, so waiting for alert() != null catches the next one.
		return d == null || !d.isShowing() || d instanceof ProgressDialog ? null : shadowOf(d).getMessage().toString();
	}

	/** a mobile number nobody has used */
	public static String mobile() {
		// "13" plus nine digits from 100000000 to 999999998, always 11 digits. That gives
		// "13100000000" to "13999999998".
		return "13" + (100000000 + new Random().nextInt(899999999));
	}

	/** registers mobile with password on the server, the two calls Reg makes */
	public static void register(String mobile, String password) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		p.put("mobile", mobile);
		p.put("step", "1");
		// Step 1 must come first. The same map then carries mobile into step 3.
		Tools.sendGetRequest(ApiUtil.api_register, p, "POST");
		p.put("step", "3");
		p.put("password", password);
		JSONObject r = new JSONObject(Tools.sendGetRequest(ApiUtil.api_register, p, "POST"));
		// Step 3 answers status 3 on success. Anything else fails the test with the server's
		// reply.
		if (r.getInt("status") != 3) throw new AssertionError(r.toString());
	}

	/** logs in through the Login screen */
	public static void login(String name, String password) {
		Login login = Phone.open(Login.class);
		type(login, R.id.username, name);
		type(login, R.id.passsw, password);
		click(login, R.id.btLogin);
		// Returns once Login finishes, which happens after the server accepts the login.
		Phone.until(login::isFinishing);
	}

	/** orders one of package ppid for the logged-in user, as GoodsDetail does */
	public static void order(String ppid) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		p.put("mod", "App");
		p.put("ac", "addOrderNew");
		p.put("ppid", ppid);
		// The uid of whoever is logged in now. With nobody logged in it is null, and request()
		// drops it.
		p.put("uid", new UsrMod(RuntimeEnvironment.getApplication()).uid);
		p.put("mobile", mobile());
		p.put("num", "1");
		// Sent as GET, with status 1 on success.
		JSONObject r = new JSONObject(Tools.sendGetRequest(ApiUtil.api_sendOrder, p));
		if (r.getInt("status") != 1) throw new AssertionError(r.toString());
	}

	/** a new user, logged in; returns the mobile */
	public static String user() throws Exception {
		String m = mobile();
		register(m, "secret1");
		login(m, "secret1");
		return m;
	}
}
