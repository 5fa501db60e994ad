// Stand-in for the phone: starts the replacement server, opens Welcome, lets it run on into the tab
// screen, prints what that screen shows and saves a picture of it to target/ding-start.png.
// mvn -B -q test -Dtest=DingPhone -Dsurefire.failIfNoSpecifiedTests=false
package ding.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.support.v4.view.ViewPager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.quanetix.ding.R;
import com.quanetix.ding.Welcome;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DingPhone {

	@BeforeClass
	public static void server() {
		Phone.server();
	}

	@Test
	public void start() throws Exception {
		Welcome welcome = Phone.open(Welcome.class);
		ViewPager intro = (ViewPager) welcome.findViewById(R.id.vPager);
		if (intro != null) {
			// first start of this version: page to the last intro page and tap its button
			intro.setCurrentItem(intro.getAdapter().getCount() - 1, false);
			Phone.settle(100);
			for (int i = 0; i < intro.getChildCount(); i++) {
				View start = intro.getChildAt(i).findViewById(R.id.lay_btn);
				if (start.isShown()) start.performClick();
			}
		} else {
			// the splash waits 1.5 s on its own thread
			Phone.until(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		}
		Activity host = Phone.follow(welcome);
		Activity tab = Phone.current(host);
		Phone.settle(3000);

		System.out.println("== " + host.getClass().getSimpleName() + " / " + tab.getClass().getSimpleName());
		for (String t : Phone.texts(tab.getWindow().getDecorView())) System.out.println(t);
		System.out.println("-- tabs");
		for (String t : Phone.texts(host.findViewById(R.id.main_tab_group))) System.out.println(t);

		// the tab host with the tab's content drawn into its tabcontent frame
		View screen = host.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		screen.draw(canvas);
		// Unlike on Android, the tab's activity has its own separate window here. So its content
		// is measured, laid out and drawn into the host's tabcontent frame by hand.
		View frame = host.findViewById(android.R.id.tabcontent);
		View content = tab.findViewById(android.R.id.content);
		int[] at = new int[2];
		frame.getLocationInWindow(at);
		content.measure(View.MeasureSpec.makeMeasureSpec(frame.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(frame.getHeight(), View.MeasureSpec.EXACTLY));
		content.layout(0, 0, frame.getWidth(), frame.getHeight());
		canvas.translate(at[0], at[1]);
		canvas.clipRect(0, 0, frame.getWidth(), frame.getHeight());
		content.draw(canvas);
		File png = new File("target/ding-start.png");
		FileOutputStream out = new FileOutputStream(png);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("picture: " + png.getAbsolutePath());
	}
}
