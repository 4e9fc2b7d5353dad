/*
 * Robolectric tests of the store page, the book screen's screenshots and the apps page, using a
 * Served instance that serves gzipped JSON lists and PNG files. The first test lists books while
 * the database already owns one, checks the offline retry and opens a book's detail screen. The
 * second checks that the list is rebuilt on restart and after recreation. The third checks that
 * both screenshots load, survive recreation and drive the arrows. The last checks paging of five
 * apps, the installed marker and both kinds of row tap.
 */
package com.book.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.book.download.DownloadApkApp;
import com.book.download.Served;
import com.book.garlatro.DbAdapter;
import com.book.garlatro.MainActivity;
import com.book.garlatro.NewBookActivity;
import com.book.garlatro.R;
import com.book.garlatro.SplashScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

/** Jobs 7, 8 (the book screen) and 13: store page, screenshots, apps page. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
	private Served served;
	private Context app;

	@Before
	public void start() throws Exception {
		// Each test gets a fresh Served and adds its files before the screen loads them.
		served = new Served();
		app = RuntimeEnvironment.getApplication();
		// Both are read once per class load; a run's earlier tests may have loaded them with another server.
		BookListFragment.allBooksFile = SplashScreen.apiUrls.getFileUrl("AllBooks.json.gz");
		AppListFragment.allAppsFile = SplashScreen.apiUrls.getFileUrl("AllApps.json.gz");
	}

	@After
	public void stop() throws Exception {
		served.stop();
	}

	/**
	 * Builds one book's JSON: folder F plus the id, cover.png, two screenshots and two pages. Only
	 * the id and the price vary.
	 */
	private static String book(String id, int price) {
		return "{\"BookId\":\"" + id + "\",\"Folder\":\"F" + id + "\",\"Name\":\"Book " + id
				+ "\",\"Description\":\"About " + id + "\",\"Category\":\"truyentranh\",\"PageNumber\":2,"
				+ "\"Sound\":0,\"NumScreen\":2,\"Price\":" + price + ",\"Cover\":\"cover.png\"}";
	}

	private MainActivity mainOnPage(int page) {
		// setup runs the activity through resume; switching the pager then shows the requested
		// page's fragment.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(page);
		// Lets the page's posted work run for 100 ms of looper time.
		Served.idle(100);
		return main;
	}

	private static android.support.v4.app.Fragment page(MainActivity main, int page) {
		// Finds a page's fragment by the tag that the support library's FragmentPagerAdapter gives
		// it, built from the pager id and the position.
		return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + page);
	}

	@Test
	public void storeListsBooksNotOwnedWithCoversAndPricesAndRetriesWhenOffline() throws Exception {
		// Three books priced 10, 20 and 30, each with a served cover.
		served.gzip("AllBooks.json.gz", "[" + book("1", 10) + "," + book("2", 20) + "," + book("3", 30) + "]");
		for (int i = 1; i <= 3; i++)
			served.png("F" + i + "/cover.png");
		DbAdapter db = new DbAdapter(app).open();
		// Book 3 goes into the local database first, so the store leaves it out and lists two
		// rows.
		db.insertBook("3", "truyentranh", "Book 3", "About 3", 2, 5, 2, 0, "F3", "", 2);
		db.close();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// The network is off when the page is built, so the disconnect panel must show.
		shadowOf(cm).setActiveNetworkInfo(null);

		MainActivity main = mainOnPage(1);
		View store = page(main, 1).getView();
		assertEquals(View.VISIBLE, store.findViewById(R.id.linearDisconnect).getVisibility());

		shadowOf(cm).setActiveNetworkInfo(network);
		// Tapping the disconnect icon retries now that the network is back.
		store.findViewById(R.id.iv_DisconectIcon).performClick();
		LinearLayout list = (LinearLayout) store.findViewById(R.id.linearListBook);
		// The progress bar going GONE marks the end of loading.
		Served.waitFor(() -> store.findViewById(R.id.lnPrBarSachMoi).getVisibility() == View.GONE);
		assertEquals(View.GONE, store.findViewById(R.id.linearDisconnect).getVisibility());
		assertEquals(2, list.getChildCount());
		// The second row is book 2, priced 20; the price text ends with a space.
		assertEquals("20 xu ", ((TextView) list.getChildAt(1).findViewById(R.id.tvBookPrice)).getText().toString());
		// A background means the cover was fetched and set.
		assertNotNull(list.getChildAt(1).findViewById(R.id.imvIconBookItem).getBackground());

		// Tapping the first row must start NewBookActivity with book 1's fields in the NewBook
		// bundle.
		list.getChildAt(0).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(NewBookActivity.class.getName(), detail.getComponent().getClassName());
		Bundle book = detail.getBundleExtra("NewBook");
		assertEquals("1", book.getString("BookId"));
		assertEquals(10, book.getInt("Price"));
	}

	@Test
	public void storeIsBuiltAgainOnReturnToTheMainScreen() throws Exception {
		served.gzip("AllBooks.json.gz", "[" + book("1", 10) + "," + book("2", 20) + "]");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		((ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(1);
		Served.idle(100);
		View store = page(controller.get(), 1).getView();
		LinearLayout list = (LinearLayout) store.findViewById(R.id.linearListBook);
		Served.waitFor(() -> store.findViewById(R.id.lnPrBarSachMoi).getVisibility() == View.GONE);
		assertEquals(2, list.getChildCount());

		// onRestart rebuilds the list before onResume runs.
		controller.pause().stop().restart();
		// The same list view is checked after the restart, so it must hold two rows again, not
		// four.
		Served.waitFor(() -> store.findViewById(R.id.lnPrBarSachMoi).getVisibility() == View.GONE);
		assertEquals(2, list.getChildCount());

		// A rotation brings the store back from the saved state and lists the books there again.
		controller.recreate();
		// After recreate the fragment and its view are new, so the page is looked up again.
		View again = page(controller.get(), 1).getView();
		Served.waitFor(() -> ((LinearLayout) again.findViewById(R.id.linearListBook)).getChildCount() == 2);
	}

	@Test
	public void bookScreenShowsItsScreenshots() throws Exception {
		// Two screenshot files in book 1's folder, matching NumScreen 2.
		served.png("F1/screenshot/1.jpg");
		served.png("F1/screenshot/2.jpg");
		Bundle book = new Bundle();
		book.putBoolean("isNewBook", true);
		for (String key : new String[] { "BookId", "Folder", "Name", "Description", "Category" })
			book.putString(key, new org.json.JSONObject(book("1", 10)).getString(key));
		book.putInt("NumScreen", 2);
		book.putInt("Price", 10);
		ActivityController<NewBookActivity> controller = Robolectric
				.buildActivity(NewBookActivity.class, new Intent().putExtra("NewBook", book)).setup();
		NewBookActivity screen = controller.get();
		assertEquals("Book 1", ((TextView) screen.findViewById(R.id.txt_Title_NewBook)).getText().toString());
		assertEquals("10 Xu", ((TextView) screen.findViewById(R.id.txt_Price_NewBook)).getText().toString());

		ViewPager pager = (ViewPager) screen.findViewById(R.id.img_pager);
		ScreenshotPagerAdapter shots = (ScreenshotPagerAdapter) pager.getAdapter();
		// Both screenshots must get a background, not only the selected one.
		Served.waitFor(() -> shown(shots.getScreenshot(0)) && shown(shots.getScreenshot(1)));

		// A rotation brings the screenshots back from the saved state.
		screen = controller.recreate().get();
		pager = (ViewPager) screen.findViewById(R.id.img_pager);
		ScreenshotPagerAdapter restored = (ScreenshotPagerAdapter) pager.getAdapter();
		Served.waitFor(() -> shown(restored.getScreenshot(0)) && shown(restored.getScreenshot(1)));
		// ivNext moves the pager to page 1, the last of the two.
		screen.findViewById(R.id.ivNext).performClick();
		assertEquals(1, pager.getCurrentItem());
		// Back to page 0 shows next again, and next to the last page shows back again.
		screen.findViewById(R.id.ivBack).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ivNext).getVisibility());
		screen.findViewById(R.id.ivNext).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ivBack).getVisibility());
	}

	private static boolean shown(ScreenshotFragment shot) {
		return shot.imageView != null && shot.imageView.getBackground() != null;
	}

	@Test
	public void appsPageShowsFiveAPageMarksInstalledAndOpensTheDownload() throws Exception {
		// Ten apps, com.kids.app0 to com.kids.app9, each with icon and APK links on the Served
		// server; only icon 0 is served.
		StringBuilder apps = new StringBuilder("[");
		for (int i = 0; i < 10; i++)
			apps.append(i == 0 ? "" : ",").append("{\"packagename\":\"com.kids.app").append(i)
					.append("\",\"appname\":\"App ").append(i).append("\",\"producename\":\"Maker ").append(i)
					.append("\",\"icon\":\"icon").append(i).append("\",\"linkicon\":\"").append(served.server.url())
					.append("icons/").append(i).append(".png\",\"apkname\":\"app").append(i)
					.append(".apk\",\"linkdown\":\"").append(served.server.url()).append("apks/app").append(i)
					.append(".apk\"}");
		served.gzip("AllApps.json.gz", apps + "]");
		served.png("icons/0.png");
		// app0 is installed with a launcher activity, so the page marks it with its play tag and
		// opens it when tapped.
		ComponentName launcher = new ComponentName("com.kids.app0", "com.kids.app0.Start");
		ShadowPackageManager packages = shadowOf(app.getPackageManager());
		PackageInfo installed = new PackageInfo();
		installed.packageName = launcher.getPackageName();
		packages.installPackage(installed);
		packages.addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(launcher, filter);

		MainActivity main = mainOnPage(2);
		AppListFragment list = (AppListFragment) page(main, 2);
		Served.waitFor(() -> showsPage(list, 0));
		// The first page holds apps 0 to 4, so the fifth producer is Maker 4.
		assertEquals("Maker 4", list.producers[4].getText().toString());
		assertEquals("1", list.pageNumber.getText().toString());
		// Only the installed app shows the play tag.
		assertEquals(View.VISIBLE, list.playTags[0].getVisibility());
		assertEquals(View.GONE, list.playTags[1].getVisibility());
		assertNotNull(list.icons[0].getBackground());
		// Previous is disabled on the first page.
		assertFalse(list.prevButton.isEnabled());
		assertTrue(list.nextButton.isEnabled());

		list.nextButton.performClick();
		// The second page starts at app 5.
		Served.waitFor(() -> showsPage(list, 5));
		assertEquals("2", list.pageNumber.getText().toString());
		// Ten apps fill two pages exactly: there is no third.
		assertFalse(list.nextButton.isEnabled());
		list.prevButton.performClick();
		Served.waitFor(() -> showsPage(list, 0));

		// Row 1 is app1, which is not installed, so the tap must start DownloadApkApp with its APK
		// link.
		list.rows[1].performClick();
		Intent download = shadowOf(main).getNextStartedActivity();
		assertEquals(DownloadApkApp.class.getName(), download.getComponent().getClassName());
		assertEquals(served.server.url() + "apks/app1.apk", download.getStringExtra("linkdown"));
		// Row 0 is the installed app0; its tap must start an activity in that package.
		list.rows[0].performClick();
		assertEquals("com.kids.app0", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
	}

	/** The rows are hidden on a page change and shown again in order, the fifth last. */
	private static boolean showsPage(AppListFragment list, int first) {
		// The first name and the fifth row's visibility are checked together, so the page counts
		// as shown only when every row is back.
		return ("App " + first).equals(list.names[0].getText().toString())
				&& list.rows[4].getVisibility() == View.VISIBLE;
	}
}
