package com.quanetix.ding.hair;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quanetix.ding.DingTest;
import com.quanetix.ding.R;
import com.quanetix.ding.activity.hairflagship.BookHairActivity;
import com.quanetix.ding.activity.hairflagship.ChooseHairShopActivity;
import com.quanetix.myutil.ApiUtil;
import com.quanetix.util.Tools;

import ding.phone.Phone;
import ding.server.DingServer;

/** Helpers of the salon, beauty, fitness and wedding flagship tests. */
public abstract class HairTest extends DingTest {

	/** an intent for c with the extras given as key, value, key, value... */
	protected static Intent intent(Class<?> c, String... extras) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), c);
		// extras must come in pairs; an odd count throws ArrayIndexOutOfBoundsException on the
		// last key.
		for (int i = 0; i < extras.length; i += 2) in.putExtra(extras[i], extras[i + 1]);
		return in;
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** the first flagship of the profession in the server's data */
	protected static JsonObject flagship(String profession) {
		for (JsonElement e : DingServer.data.getAsJsonArray("flagships")) {
			JsonObject f = e.getAsJsonObject();
			if (profession.equals(f.get("profession").getAsString())) return f;
		}
		// an AssertionError, so missing fixture data fails the test by name rather than with a
		// NullPointerException.
		throw new AssertionError("no " + profession + " flagship");
	}

	static String name(String profession) {
		return flagship(profession).get("name").getAsString();
	}

	/** the home of the flagship as Android would start it */
	static Intent home(Class<?> c, String profession) {
		JsonObject f = flagship(profession);
		String name = f.get("name").getAsString();
		return intent(c, "SHIPNAME", name, "title", "【" + name + "】", "COID", f.get("coid").getAsString());
	}

	/** what the server answers to path with the parameters key, value... */
	static JSONObject ask(String path, String... params) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		// params must come in pairs; a repeated key keeps its last value.
		for (int i = 0; i < params.length; i += 2) p.put(params[i], params[i + 1]);
		return new JSONObject(Tools.sendGetRequest(ApiUtil.url + path, p));
	}

	static TimeZone zone;

	/** the phone's zone becomes one in which it is about eight in the morning, so that the day's slots lie ahead */
	protected static void morning() {
		// The saved zone is static and is overwritten on each call. A second call in one test
		// would save the already shifted zone, so call this at most once per test.
		zone = TimeZone.getDefault();
		// h is eight minus the current UTC hour, from 8 down to -15. At 21:xx UTC h is -13 and
		// becomes GMT+11, which puts the phone at 08:xx the next day. Minutes are kept, so the
		// phone reads between 8:00 and 8:59.
		int h = 8 - (int) (System.currentTimeMillis() / 3600000 % 24);
		// Offsets are folded into GMT-12..GMT+14, the range of zones that exist, so getTimeZone
		// gets a real offset.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", h > 14 ? h - 24 : h < -12 ? h + 24 : h)));
	}

	@After
	public void zoneBack() {
		// This runs after every test; zone is null unless morning() ran, and then nothing changes.
		if (zone != null) TimeZone.setDefault(zone);
		zone = null;
	}

	/** the booking form of row n of the shop choice, once it has its shops */
	protected static BookHairActivity form(ChooseHairShopActivity choose, int n) {
		ListView list = (ListView) choose.findViewById(R.id.lv_district);
		// Tapping before the shops arrive would ask an empty adapter for row n.
		Phone.until(() -> list.getAdapter().getCount() > 0);
		SalonTest.tap(list, n);
		return Phone.follow(choose);
	}

	/** books the form's last slot but one for 王, as a user does; returns the page it opens */
	protected static Intent submit(BookHairActivity form) {
		GridView night = (GridView) form.findViewById(R.id.gv_order_time_nighthr);
		// This is the evening slot before the last; book() takes the last one.
		SalonTest.tap(night, night.getAdapter().getCount() - 2);
		type(form, R.id.et_real_namehr, "王");
		click(form, R.id.btn_order_submithr);
		// peek waits without consuming; getNextStartedActivity then takes the started page off the
		// queue.
		Phone.until(() -> shadowOf(form).peekNextStartedActivity() != null);
		return shadowOf(form).getNextStartedActivity();
	}
}
