/*
 * Tests the expansion pack's whole path on Robolectric. On a first start, SplashScreen sends the
 * user to SampleDownloaderActivity; the service downloads the pack from a local HttpServer and the
 * screen unpacks it into the data folder. A later SplashScreen then imports AllBooks.json into
 * DbAdapter and opens the main screen. Download and unpack run off the main thread, so every wait
 * goes through idleUntil, which polls a condition while advancing the main looper and sleeping
 * briefly in real time. The server stalls each whole-file reply halfway until the release latch
 * opens, which lets a test see partial progress and pause. setUp must fix the sizes and paths
 * before any screen reads them, and openPackScreen plays the platform's part in starting and
 * binding the service.
 */
package com.example.expansion.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.book.garlatro.DbAdapter;
import com.book.garlatro.MainActivity;
import com.book.garlatro.R;
import com.book.garlatro.SplashScreen;
import com.book.stubs.SamplePack;
import com.sun.net.httpserver.HttpServer;
import com.zalneren.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

/** Jobs 1, 2, 3 and 16: the book pack's download, unpack and import, and the alarm restart. */
@RunWith(RobolectricTestRunner.class)
public class PackTest {
	/**
	 * These are the exact byte sizes the pack file and the unpacked data folder must reach; setUp
	 * puts them into StoragePaths, and SamplePack is asked for the same two.
	 */
	private static final long PACK = 100000, DATA = 160000;
	private Application app;
	private HttpServer server;
	/**
	 * The latch has one count. The server's handler waits on it after the first half of a
	 * whole-file reply; the test opens it to let the download finish, and tearDown opens it so
	 * that no handler stays blocked.
	 */
	private final CountDownLatch release = new CountDownLatch(1);

	@Before
	public void setUp() {
		System.setProperty("garlatro.books.url", "http://127.0.0.1:9/");
		// The sizes go in before initPaths and before any screen is built, so every reader sees
		// this test's values.
		StoragePaths.mainObbSize = PACK;
		StoragePaths.patchObbSize = DATA;
		// The screen's list took the size when its class loaded, maybe in another test.
		SampleDownloaderActivity.expansionFiles[0] = new ExpansionFile(true, StoragePaths.obbVersion, PACK);
		app = RuntimeEnvironment.getApplication();
		StoragePaths.initPaths(app);
	}

	@After
	public void tearDown() {
		// Releasing first lets any handler blocked in await finish its reply; stop(0) then closes
		// the server without waiting.
		release.countDown();
		if (server != null)
			server.stop(0);
	}

	/**
	 * Checks up to 1000 times; between checks the main looper moves 10 ms and the thread sleeps 5
	 * ms so worker threads get real time. That gives about 10 s of looper time and at least 5 s of
	 * wall time before the assertion fails. ok keeps the last result, so the loop stops as soon as
	 * done is true.
	 */
	private static void idleUntil(BooleanSupplier done) throws InterruptedException {
		boolean ok = false;
		for (int i = 0; i < 1000 && !(ok = done.getAsBoolean()); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(5);
		}
		assertTrue(ok);
	}

	private Intent nextActivity(Class<?> expected) throws InterruptedException {
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so each call waits for a new
		// start; the one-slot array lets the lambda hand that intent out.
		idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	/**
	 * Serves the pack as garlatro.pack.url, with Range requests; a whole-file request stops after
	 * half until released. A null pack answers 404.
	 */
	private void serve(byte[] pack) throws Exception {
		// Port 0 lets the system pick a free port, which is read back when the URL is set.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String range = exchange.getRequestHeaders().getFirst("Range");
			// Every non-digit is stripped, so a header of the form "bytes=N-" gives N; with no
			// header the whole file is sent from byte 0.
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
			if (pack == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				// A whole file answers 200 and a resumed one 206, each with the bytes left as its
				// length: with PACK at 100000 and a resume from 30000, that is 70000 bytes.
				exchange.sendResponseHeaders(from == 0 ? 200 : 206, pack.length - from);
				try (OutputStream out = exchange.getResponseBody()) {
					// For a whole file, half is length/2, so 50000 of 100000 bytes go out before
					// the handler blocks on release. For a resumed range, half equals from, so
					// nothing is sent before the wait and all the rest after it.
					int half = from == 0 ? pack.length / 2 : from;
					out.write(pack, from, half - from);
					out.flush();
					release.await();
					out.write(pack, half, pack.length - half);
				} catch (Exception e) {
					// The client went away on pause.
				}
			}
			exchange.close();
		});
		// A cached pool keeps a handler blocked in await from holding up later requests, such as
		// the resume.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		// The property is set after start, since the free port is only known then.
		System.setProperty("garlatro.pack.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/pack");
	}

	/** The host's part: it starts the service the screen asked for and binds the screen to it. */
	private SampleDownloaderActivity openPackScreen(Intent intent) {
		// The screen is only created here, so the service start it asked for can be taken and run
		// before the screen starts and resumes; its bind then gets the binder registered below.
		ActivityController<SampleDownloaderActivity> screen = Robolectric.buildActivity(SampleDownloaderActivity.class, intent).create();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(SampleDownloaderService.class.getName(), start.getComponent().getClassName());
		ServiceController<SampleDownloaderService> service = Robolectric.buildService(SampleDownloaderService.class, start).create();
		shadowOf(app).setComponentNameAndServiceForBindService(start.getComponent(), service.get().onBind(start));
		// Flags 0 and start id 1, as on a first start.
		service.startCommand(0, 1);
		return screen.start().resume().get();
	}

	private void assertImported() throws Exception {
		// Every book in the unpacked AllBooks.json must be in the database with status 2; an empty
		// list fails the check.
		JSONArray books = new JSONArray(new String(Files.readAllBytes(new File(StoragePaths.dataDir, "AllBooks.json").toPath()), "UTF-8"));
		assertTrue(books.length() > 0);
		DbAdapter db = new DbAdapter(app).open();
		for (int i = 0; i < books.length(); i++)
			assertTrue(db.hasBookWithStatus(books.getJSONObject(i).getString("BookId"), 2));
		db.close();
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void firstStartDownloadsPausesResumesUnpacksAndImports() throws Exception {
		File made = File.createTempFile("pack", ".obb");
		// SamplePack builds the pack from the assets folder in the working directory; its size
		// must equal PACK before it is served.
		SamplePack.write(new File("assets"), made, PACK, DATA);
		assertEquals(PACK, made.length());
		serve(Files.readAllBytes(made.toPath()));

		// With no pack and no data folder, the splash screen starts the download screen, and the
		// intent it started is what openPackScreen builds the screen from.
		Robolectric.buildActivity(SplashScreen.class).create();
		SampleDownloaderActivity screen = openPackScreen(nextActivity(SampleDownloaderActivity.class));
		ProgressBar bar = screen.findViewById(R.id.progressBar);
		// Progress above 0 but below the maximum shows that the first half arrived and the reply
		// stalled; the percent label then holds one or two digits.
		idleUntil(() -> bar.getProgress() > 0);
		assertTrue(bar.getProgress() < bar.getMax());
		assertTrue(text(screen.findViewById(R.id.progressAsPercentage)).matches("\\d\\d?%"));
		assertEquals(app.getString(R.string.state_downloading), text(screen.statusText));

		// Pause is checked through the status text and through the button turning into a resume
		// button; the latch opens before the resume click so the rest of the pack can arrive.
		screen.pauseButton.performClick();
		idleUntil(() -> text(screen.statusText).equals(app.getString(R.string.state_paused_by_request)));
		assertEquals(app.getString(R.string.text_button_resume), text(screen.pauseButton));
		release.countDown();
		screen.pauseButton.performClick();

		// After download and unpack, the screen is expected to start SplashScreen, finish, and
		// leave no pack file; that splash, built from the same intent, imports the list and opens
		// the main screen.
		Intent splash = nextActivity(SplashScreen.class);
		assertTrue(screen.isFinishing());
		assertFalse(new File(StoragePaths.obbPath).exists());
		Robolectric.buildActivity(SplashScreen.class, splash).create();
		nextActivity(MainActivity.class);
		assertImported();
	}

	@Test
	public void packPresentIsUnpackedBySplashScreenAndSizeMustBeReached() throws Exception {
		// Written straight to obbPath, the pack is found by SplashScreen itself, which shows its
		// progress bar while unpacking and is expected to delete the pack afterwards.
		SamplePack.write(new File("assets"), new File(StoragePaths.obbPath), PACK, DATA);
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).create().get();
		assertEquals(View.VISIBLE, splash.findViewById(R.id.lnPrBar).getVisibility());
		nextActivity(MainActivity.class);
		assertFalse(new File(StoragePaths.obbPath).exists());
		assertImported();

		// The list is imported once: a later start, with a list cached beside the pack's files,
		// opens the main screen and leaves a changed row as it is.
		DbAdapter db = new DbAdapter(app).open();
		// Book 1 is set to status 1 and a one-byte cached.json is put beside the data; after
		// another start the row must still be 1, so the list was not imported again.
		db.updateStatus("1", 1);
		Files.write(new File(StoragePaths.dataDir, "cached.json").toPath(), new byte[1]);
		Robolectric.buildActivity(SplashScreen.class).create();
		nextActivity(MainActivity.class);
		assertTrue(db.hasBookWithStatus("1", 1));
		db.close();

		// A partly unpacked folder is not taken as unpacked.
		assertTrue(new File(StoragePaths.dataDir, "AllBooks.json").delete());
		Robolectric.buildActivity(SplashScreen.class).create();
		nextActivity(SampleDownloaderActivity.class);
	}

	@Test
	public void truncatedBookListStillOpensTheMainScreen() throws Exception {
		File data = new File(StoragePaths.dataDir);
		data.mkdirs();
		// The list stops in the middle of an object, so it does not parse as JSON, and pages.bin
		// brings the folder to DATA bytes; the splash screen is still expected to reach the main
		// screen.
		Files.write(new File(data, "AllBooks.json").toPath(), "[{\"BookId\":\"1\"".getBytes("UTF-8"));
		Files.write(new File(data, "pages.bin").toPath(), new byte[(int) DATA]);
		Robolectric.buildActivity(SplashScreen.class).create();
		nextActivity(MainActivity.class);
	}

	@Test
	public void unpackFailureKeepsPackAndOffersClose() throws Exception {
		File pack = new File(StoragePaths.obbPath);
		SamplePack.write(new File("assets"), pack, PACK, DATA);
		// Zeroing 400 bytes from offset 100 damages the pack's early bytes so that the unzip
		// fails.
		try (RandomAccessFile broken = new RandomAccessFile(pack, "rw")) {
			broken.seek(100);
			broken.write(new byte[400]);
		}
		// The screen binds without starting the service, which is not running here.
		shadowOf(app).declareComponentUnbindable(new ComponentName(app, SampleDownloaderService.class));
		SampleDownloaderActivity screen = Robolectric.buildActivity(SampleDownloaderActivity.class).setup().get();
		// The screen is expected to unpack on its own, fail, keep the pack, show the unpack-failed
		// text, and turn its button into a close button that finishes without starting anything.
		idleUntil(() -> text(screen.pauseButton).equals(app.getString(R.string.text_button_close)));
		assertEquals(app.getString(R.string.text_unpack_failed), text(screen.statusText));
		assertTrue(pack.exists());
		screen.pauseButton.performClick();
		assertTrue(screen.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void failedDownloadShowsFailedStateAndAlarmRestartsOnlyWhilePackMissing() throws Exception {
		// A null pack makes the server answer 404 to every request.
		serve(null);
		SampleDownloaderActivity screen = openPackScreen(new Intent(app, SampleDownloaderActivity.class));
		idleUntil(() -> text(screen.statusText).equals(app.getString(R.string.state_failed)));
		// On failure, the dashboard that holds the progress views is expected to be hidden.
		assertEquals(View.GONE, screen.downloaderDashboard.getVisibility());

		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		// The worker sets the alarm after it has reported the failure.
		idleUntil(() -> alarms.peekNextScheduledAlarm() != null);
		// Sending the alarm's PendingIntent, as the system would at the alarm's time, is expected
		// to start the service again.
		ShadowAlarmManager.ScheduledAlarm retry = alarms.getNextScheduledAlarm();
		retry.operation.send();
		// peek leaves the intent queued for the get below, which takes it, so the later null check
		// sees only new starts.
		idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
		assertEquals(SampleDownloaderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// A file of PACK zero bytes at obbPath counts as the pack being there, so the second alarm
		// is expected to start nothing.
		File pack = new File(StoragePaths.obbPath);
		pack.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(pack)) {
			out.write(new byte[(int) PACK]);
		}
		retry.operation.send();
		// idle() runs whatever the alarm's intent posted before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());
	}
}
