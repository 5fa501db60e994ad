// Stand-in for the phone around Robolectric: starts the replacement server once per JVM, opens the
// activities the app starts and the tab host's tabs as Android would, and lets worker threads finish.
package ding.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTabHost;

import com.quanetix.ding.R;

import ding.server.DingServer;

public class Phone {

	/** Starts the replacement server once per JVM and points the app at it; call before any app class loads. */
	public static void server() {
		if (System.getProperty("ding.api") == null) {
			String base = DingServer.start();
			System.setProperty("ding.lat", "22.543");
			System.setProperty("ding.lng", "114.058");
			System.setProperty("ding.api", base);
			// the phone has no other network: plain http to any other host goes to the replacement server
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", base.replaceAll(".*:(\\d+)/", "$1"));
		}
	}

	/** Runs the main looper, its clock keeping up with real time, until cond holds (at most 20 s). */
	public static void until(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 20000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			tick();
		}
	}

	/** Runs the main looper for ms of real time, for work nobody reports the end of. */
	public static void settle(long ms) {
		long end = System.currentTimeMillis() + ms;
		shadowOf(Looper.getMainLooper()).idle();
		while (System.currentTimeMillis() < end) tick();
	}

	/** 20 ms pass, for the worker threads and for the main looper's clock (delayed posts) */
	static void tick() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/** Creates, starts and shows the activity the intent names. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	public static <T extends Activity> T open(Class<T> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	/** Opens the activity that from started last (null when it started none). */
	public static <T extends Activity> T follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		return next == null ? null : Phone.<T>open(next);
	}

	/** Taps tab n of the tab host and opens its activity from the TabSpec's intent, as LocalActivityManager would. */
	public static <T extends Activity> T tab(Activity host, int n) {
		RadioGroup group = (RadioGroup) host.findViewById(R.id.main_tab_group);
		((RadioButton) group.getChildAt(n)).performClick();
		return current(host);
	}

	/** Opens the current tab's activity. */
	public static <T extends Activity> T current(Activity host) {
		TabHost tabs = ((TabActivity) host).getTabHost();
		ShadowTabHost.ShadowTabSpec spec = shadowOf(shadowOf(tabs).getCurrentTabSpec());
		// Android's LocalActivityManager would embed this activity's window in the host's
		// tabcontent frame. Here it is built as a separate activity, so its views are not under
		// the host's decor view.
		return Phone.<T>open(spec.getContentAsIntent());
	}

	/** The texts of the visible TextViews under v, in order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	static void collect(View v, List<String> out) {
		if (!v.isShown()) return;
		if (v instanceof TextView) {
			String t = ((TextView) v).getText().toString().trim();
			if (t.length() > 0) out.add(t);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
		}
	}
}
