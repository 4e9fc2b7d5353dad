/*
 * Drives the app's main screen, its category buttons, the BookCase screen and the left panel
 * through Robolectric. Each test clicks views, then checks the pager, the menus' open state,
 * dialogs, shared preferences and the intents each click starts. Before every test a SplashScreen
 * is created once so the statics it fills are ready, and each test then builds its own activity
 * through main() or bookCase(). Posted and delayed work runs only when the paused main looper is
 * advanced, so every click that animates or posts is followed by idle() before anything is
 * checked.
 */
package com.book.garlatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.PagerTitleStrip;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.book.flipview.AppFileUtils;
import com.zalneren.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 4, 5, 6 and the left panel's own buttons: main screen, categories, BookCase. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Before
	public void start() {
		// Nothing listens here, so the store's list download fails fast.
		System.setProperty("garlatro.books.url", "http://127.0.0.1:9/");
		// SplashScreen fills the shared statics on every start; with no pack it hands over.
		Robolectric.buildActivity(SplashScreen.class).create();
	}

	/**
	 * Moves the main looper's clock on by ms and runs every task due in that window; the tests
	 * give a sliding menu 1000 ms and a plain click 100 to 300 ms.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * setup() runs create, start, postCreate, resume and visible; the extra 100 ms lets work
	 * posted while starting finish before a test touches the screen.
	 */
	private MainActivity main() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(100);
		return main;
	}

	@Test
	public void mainScreenPagesTitlesAndBack() {
		MainActivity main = main();
		// The strip holds three title views (previous, current and next), so child 1 is the title
		// of the page on show.
		assertEquals(3, main.pagerAdapter.getCount());
		PagerTitleStrip strip = (PagerTitleStrip) main.findViewById(R.id.pager_title_strip);
		assertEquals("Tủ sách", ((TextView) strip.getChildAt(1)).getText().toString());

		// Each click on the next title is expected to step one page on, and a click on the
		// previous title one page back: pages 1, 2, then 1 again.
		strip.getChildAt(2).performClick();
		idle(100);
		assertEquals(1, main.pager.getCurrentItem());
		strip.getChildAt(2).performClick();
		idle(100);
		assertEquals(2, main.pager.getCurrentItem());
		strip.getChildAt(0).performClick();
		idle(100);
		assertEquals(1, main.pager.getCurrentItem());

		// Back is expected to unwind in order: first it only closes the open left menu, then on
		// page 1 it returns to page 0, and only a back on page 0 finishes the activity.
		main.findViewById(R.id.ibUser).performClick();
		idle(1000);
		assertTrue(main.leftMenu.isOpen());
		main.onBackPressed();
		idle(1000);
		assertFalse(main.leftMenu.isOpen());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertEquals(0, main.pager.getCurrentItem());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void categoryButtonsOpenTheirBookCase() {
		// buttons[i] must open categories[i]; a fresh main screen is built each round because the
		// click is expected to finish the screen it came from.
		int[] buttons = { R.id.ibTruyenTranh, R.id.ibAnhVan, R.id.ibHocVan, R.id.ibAmNhac };
		String[] categories = { "truyentranh", "anhvan", "hocvan", "amnhac" };
		for (int i = 0; i < buttons.length; i++) {
			MainActivity main = main();
			main.findViewById(buttons[i]).performClick();
			// getNextStartedActivity takes the intent off the shadow's queue, so each round sees
			// only its own click.
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(BookCase.class.getName(), next.getComponent().getClassName());
			assertEquals(categories[i], next.getStringExtra("CATEGORY"));
			assertTrue(main.isFinishing());
		}
	}

	private BookCase bookCase(String category) {
		// BookCase reads its category from the CATEGORY extra, the same key the main screen's
		// buttons set.
		Intent intent = new Intent().putExtra("CATEGORY", category);
		BookCase bookCase = Robolectric.buildActivity(BookCase.class, intent).setup().get();
		idle(100);
		return bookCase;
	}

	@Test
	public void bookCaseListsBooksWithIconsAndOpensTheReader() throws Exception {
		// The icon goes to 1/icon.png under dataDir, the folder of book "1", and is written before
		// the screen is built so the list can load it.
		StoragePaths.initPaths(null);
		File icon = new File(StoragePaths.dataDir, "1/icon.png");
		icon.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(icon);
		// A 4 by 4 ARGB image saved as PNG is enough for the row's icon view to get a non-null
		// background.
		android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		BookCase bookCase = bookCase("truyentranh");
		LinearLayout list = (LinearLayout) bookCase.findViewById(R.id.linearListBook);
		// Two rows are expected for this category, with the empty-list notice hidden; the first
		// row is book "1", whose icon was written above.
		assertEquals(2, list.getChildCount());
		assertEquals(View.GONE, bookCase.findViewById(R.id.txtBookcaseNotify).getVisibility());
		assertNotNull(list.getChildAt(0).findViewById(R.id.imvIconBookItem).getBackground());

		list.getChildAt(0).performClick();
		// The test idles 300 ms before looking for the reader's intent, which must carry the row's
		// id under BookId.
		idle(300);
		Intent reader = shadowOf(bookCase).getNextStartedActivity();
		assertEquals(ReadBook.class.getName(), reader.getComponent().getClassName());
		assertEquals("1", reader.getStringExtra("BookId"));

		// The store icon is expected to go back to the main screen and leave AppFileUtils.isPaused
		// set.
		bookCase.findViewById(R.id.iv_iconBookStore).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(bookCase).getNextStartedActivity().getComponent().getClassName());
		assertTrue(AppFileUtils.isPaused);
	}

	@Test
	public void emptyCategoryShowsTheNoticeAndTheMenuPulsesAfterADownload() {
		// The flag is set before the screen is built, so the screen finds a download just
		// finished; the test expects the screen to start the menu button's animation and clear the
		// flag.
		AppFileUtils.isDownloading = true;
		BookCase bookCase = bookCase("amnhac");
		// No rows are listed for this category, so the notice is shown instead.
		assertEquals(0, ((LinearLayout) bookCase.findViewById(R.id.linearListBook)).getChildCount());
		assertEquals(View.VISIBLE, bookCase.findViewById(R.id.txtBookcaseNotify).getVisibility());

		View menu = bookCase.findViewById(R.id.ibRightMenu);
		assertNotNull(menu.getAnimation());
		assertFalse(AppFileUtils.isDownloading);
		// A click is expected to stop the pulse at once, while the menu itself needs a second of
		// looper time to open.
		menu.performClick();
		assertNull(menu.getAnimation());
		idle(1000);
		assertTrue(bookCase.rightMenu.isOpen());
	}

	@Test
	public void leftPanelRenameTutorialReviewAndFacebook() {
		MainActivity main = main();
		// getLatestDialog returns the dialog shown last, which here is the rename dialog.
		main.findViewById(R.id.txtDoiTen).performClick();
		android.app.Dialog rename = ShadowDialog.getLatestDialog();
		((TextView) rename.findViewById(R.id.edtNewName)).setText("Bé Na");
		// The update button is expected to close the dialog and save the name under USERNAME in
		// the private preferences named after the package.
		rename.findViewById(R.id.btCapNhap).performClick();
		assertFalse(rename.isShowing());
		assertEquals("Bé Na", main.getSharedPreferences("com.book.garlatro", 0).getString("USERNAME", null));
		// The test calls refreshInfo itself before it reads the panel's name label.
		main.menuController.refreshInfo();
		assertEquals("Bé Na", ((TextView) main.findViewById(R.id.txtUserName)).getText().toString());

		// The tutorial dialog is closed through its own btDongLai button.
		main.findViewById(R.id.btShowTutotial).performClick();
		android.app.Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		help.findViewById(R.id.btDongLai).performClick();
		assertFalse(help.isShowing());

		// Both links are expected as ACTION_VIEW intents: the review address ends with the package
		// name, and the other is a Facebook web address over https.
		main.findViewById(R.id.btReviewApp).performClick();
		Intent review = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, review.getAction());
		assertTrue(review.getDataString().endsWith("com.book.garlatro"));
		main.findViewById(R.id.btFacebook).performClick();
		Intent facebook = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, facebook.getAction());
		assertTrue(facebook.getDataString().startsWith("https://www.facebook.com/"));
	}
}
