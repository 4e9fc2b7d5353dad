/*
 * Checks two download paths under Robolectric against files written into a local Served folder:
 * the apps-page APK download (DownloadApkApp, driven by intent extras naming the app and its link)
 * and the update download (DownloadActivity, driven by a VERSIONNAME extra). Each test writes its
 * file before building the screen. It then polls with Served.waitFor until the screen either
 * starts the package installer or shows an error dialog. A fresh Served is built and external
 * storage set to mounted before every test, and the server is stopped and its folder removed
 * afterwards.
 */
package com.book.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.book.garlatro.R;
import com.garlatro.update.DownloadActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 14 and 15: APK download from the apps page, app update download. */
@RunWith(RobolectricTestRunner.class)
public class ApkDownloadTest {
	/**
	 * MIME type the started installer intent must carry in both download paths.
	 */
	private static final String INSTALLER = "application/vnd.android.package-archive";
	private Served served;

	@Before
	public void start() throws Exception {
		served = new Served();
		// Set after Served is built, so every screen a test builds sees storage as mounted; one
		// test overrides it to removed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void stop() throws Exception {
		served.stop();
	}

	@Test
	public void apkDownloadCountsBytesAndStartsTheInstaller() throws Exception {
		// 3000 zero bytes, so the "3000 Bytes" progress text and the saved file's length can both
		// be checked against this size.
		served.file("apks/game.apk", new byte[3000]);
		Intent intent = new Intent().putExtra("appname", "Game").putExtra("producename", "Maker")
				.putExtra("icon", "gameicon").putExtra("apkname", "game.apk")
				.putExtra("linkdown", served.server.url() + "apks/game.apk");
		DownloadApkApp screen = Robolectric.buildActivity(DownloadApkApp.class, intent).setup().get();
		assertEquals("Game", ((TextView) screen.findViewById(R.id.txtAppName)).getText().toString());
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the first tap must not download: the lnBatMang view is shown and
		// the start button stays enabled for a second try; the saved network is restored before
		// that second tap.
		shadowOf(cm).setActiveNetworkInfo(null);
		View start = screen.findViewById(R.id.btThuchien);
		start.performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.lnBatMang).getVisibility());
		assertTrue(start.isEnabled());

		shadowOf(cm).setActiveNetworkInfo(network);
		// Collects every text the progress view takes, in order, because only the last one is
		// still on screen when the installer starts.
		List<String> progress = new ArrayList<>();
		((TextView) screen.findViewById(R.id.txt_progressMes)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				progress.add(s.toString());
			}
		});
		start.performClick();
		// The download runs off the main thread; the installer intent appearing marks its end.
		Served.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		assertTrue(progress.contains("3000 Bytes"));
		assertEquals("Complete", progress.get(progress.size() - 1));
		Intent installer = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(INSTALLER, installer.getType());
		assertEquals(3000, new File(installer.getData().getPath()).length());
		// The served path was apks/game.apk, but the saved file must end in apps/game.apk.
		assertTrue(installer.getData().getPath().endsWith("/apps/game.apk"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void updateDownloadsTheFileItIsGiven() throws Exception {
		served.file("garlatro-2.apk", new byte[2000]);
		DownloadActivity screen = Robolectric
				.buildActivity(DownloadActivity.class, new Intent().putExtra("VERSIONNAME", "garlatro-2.apk"))
				.setup().get();
		// setup() alone starts the update download; no tap is needed.
		Served.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent installer = shadowOf(screen).getNextStartedActivity();
		assertEquals(INSTALLER, installer.getType());
		// Expected target: the downloads folder under the external storage root, named exactly as
		// the VERSIONNAME extra.
		File file = new File(Environment.getExternalStorageDirectory(), "com.book.garlatro/downloads/garlatro-2.apk");
		assertEquals(file.getPath(), installer.getData().getPath());
		assertEquals(2000, file.length());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void updateWithoutAMemoryCardSaysSo() throws Exception {
		served.file("garlatro-2.apk", new byte[2000]);
		// Overrides the mounted state from start(), and must come before the screen is built.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		DownloadActivity screen = Robolectric
				.buildActivity(DownloadActivity.class, new Intent().putExtra("VERSIONNAME", "garlatro-2.apk"))
				.setup().get();
		// The update's own progress dialog comes first; the message follows from the download thread.
		Served.waitFor(() -> "Lỗi cài đặt".equals(String.valueOf(
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle())));
		// The progress dialog must be dismissed once the error shows; it is read by field name, so
		// renaming progressDialog breaks this check.
		assertFalse(((Dialog) ReflectionHelpers.getField(screen, "progressDialog")).isShowing());
	}

	@Test
	public void updateThatIsNotOnTheServerSaysSo() throws Exception {
		// garlatro-3.apk is never written to the served folder, so the server has no such file.
		DownloadActivity screen = Robolectric
				.buildActivity(DownloadActivity.class, new Intent().putExtra("VERSIONNAME", "garlatro-3.apk"))
				.setup().get();
		Served.waitFor(() -> "Lỗi tải về".equals(String.valueOf(
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle())));
		assertFalse(((Dialog) ReflectionHelpers.getField(screen, "progressDialog")).isShowing());
	}
}
