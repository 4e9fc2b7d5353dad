/*
 * Runs the whole app in Robolectric as a launcher would. It writes a sample pack from the assets
 * folder, starts a ContentServer and a PaymentServer on port 0, and points the app at both through
 * system properties. It then builds SplashScreen and, for up to ten screens, creates each activity
 * the previous one started, starts and binds any service it asked for, and brings it to visible.
 * Each screen recorded this way prints its visible texts and is drawn to a 720 by 1280 PNG in
 * target/screens. The run ends when a screen starts nothing further and its texts stop changing.
 */
package com.book.garlatro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.book.stubs.ContentServer;
import com.book.stubs.PaymentServer;
import com.book.stubs.SamplePack;
import com.zalneren.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command, not part of the test run: it does the host's part. It writes the
 * book pack, starts the stand-in servers on this machine, launches SplashScreen and follows each
 * activity the app starts until the app rests, printing each screen's texts and saving a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	/**
	 * Folder for the PNGs, relative to the working directory.
	 */
	private final File screens = new File("target/screens");
	/**
	 * Counter that numbers the PNGs in the order they are taken.
	 */
	private int shot;

	@Test
	public void start() throws Exception {
		File served = Files.createTempDirectory("served").toFile();
		// The pack is sized by the mainObbSize and patchObbSize that StoragePaths holds.
		SamplePack.write(new File("assets"), new File(served, "pack.obb"), StoragePaths.mainObbSize,
				StoragePaths.patchObbSize);
		ContentServer content = new ContentServer(served.getPath(), 0);
		content.start();
		PaymentServer payment = new PaymentServer(0).start();
		System.setProperty("garlatro.books.url", content.url());
		// Both URLs come from the one content server; the pack is served as pack.obb under its
		// root.
		System.setProperty("garlatro.pack.url", content.url() + "pack.obb");
		System.setProperty("garlatro.pay.host", "127.0.0.1");
		System.setProperty("garlatro.pay.port", String.valueOf(payment.getPort()));
		screens.mkdirs();

		Application app = RuntimeEnvironment.getApplication();
		Intent next = new Intent(app, SplashScreen.class);
		Activity screen = null;
		// Ten steps bound the chain in case screens keep starting one another.
		for (int steps = 0; next != null && steps < 10; steps++) {
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).create();
			// Read right after create(), so the requested service is running and registered for
			// binding before the screen is started and resumed.
			Intent service = shadowOf(app).getNextStartedService();
			if (service != null) {
				// Android starts the service that the screen asked for and binds the screen to it.
				ServiceController<?> started = Robolectric.buildService(
						Class.forName(service.getComponent().getClassName()).asSubclass(android.app.Service.class),
						service).create();
				shadowOf(app).setComponentNameAndServiceForBindService(service.getComponent(),
						started.get().onBind(service));
				// Delivers the start command with flags 0 and start id 1.
				started.startCommand(0, 1);
			}
			screen = controller.start().resume().visible().get();
			show(screen);
			next = waitForNext(app, screen);
		}
		payment.stop();
		content.stop();
	}

	/**
	 * The next activity started, waiting while the screen works (downloads, unpacking); null once
	 * the screen's texts have stood still for ten seconds: the app rests.
	 */
	private Intent waitForNext(Application app, Activity screen) throws Exception {
		String last = texts(screen);
		// changed marks the last text change and shown the last PNG; both start at now.
		long changed = System.currentTimeMillis(), shown = changed;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null)
				return next;
			String now = texts(screen);
			long time = System.currentTimeMillis();
			if (!now.equals(last)) {
				last = now;
				changed = time;
				// While texts keep changing, a new PNG is saved at most every five seconds, so a
				// long download leaves a few snapshots rather than one per 100 ms round.
				if (time - shown > 5000) {
					show(screen);
					shown = time;
				}
			} else if (time - changed > 10000) {
				return null;
			}
			Thread.sleep(20);
		}
	}

	private static String texts(Activity screen) {
		StringBuilder texts = new StringBuilder();
		texts(screen.getWindow().getDecorView(), texts);
		return texts.toString();
	}

	private void show(Activity screen) throws Exception {
		View root = screen.getWindow().getDecorView();
		System.out.println("== " + screen.getClass().getSimpleName() + ":" + texts(screen));
		// Measured and laid out at exactly 720 by 1280, the bitmap's size, so the drawing fills it
		// whatever the Robolectric display size is.
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Names run 01-SplashScreen.png, 02-..., in the order shown, since shot is incremented
		// before use.
		File file = new File(screens, String.format("%02d-%s.png", ++shot, screen.getClass().getSimpleName()));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void texts(View view, StringBuilder out) {
		// A view that is GONE or INVISIBLE is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Each nonempty text is appended as " [text]", in depth-first child order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append(" [").append(((TextView) view).getText()).append(']');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), out);
	}
}
