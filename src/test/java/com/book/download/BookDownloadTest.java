/*
 * Drives the book download and the main screen's download manager panel end to end: a book row is
 * put in the database, MainActivity lists it, a tap opens NewBookActivity, and the download
 * fetches book 7's files from a Served folder into StoragePaths.dataDir. Status 1 rows appear in
 * the bought list and status 2 rows in the downloaded list, and the tests check each move between
 * them. A download counts as finished when DownloadQueue.queue is empty, which Served.waitFor
 * polls while running the main looper. Progress texts are captured through a TextWatcher on
 * tv_process.
 */
package com.book.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TorviTix.BooleanCallback;
import com.book.flipview.AppFileUtils;
import com.book.garlatro.DbAdapter;
import com.book.garlatro.MainActivity;
import com.book.garlatro.NewBookActivity;
import com.book.garlatro.R;
import com.book.garlatro.ReadBook;
import com.zalneren.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 8 (re-download, failure), 9 and 10: book download, download manager panel. */
@RunWith(RobolectricTestRunner.class)
public class BookDownloadTest {
	/**
	 * The book's own JSON: two pages, one sound named hi, and a cover; the files served in start()
	 * match it.
	 */
	private static final String BOOK = "{\"Page\":2,\"Sound\":1,\"SoundFile\":[\"hi\"],\"Cover\":\"cover.png\"}";
	/**
	 * Paths expected under the book's local folder once downloaded; there are six, the count later
	 * compared with FileNumber.
	 */
	private static final String[] FILES = { "icon", "0", "0.json", "1", "1.json", "sound/hi.lite.mp3" };
	private Served served;
	private Context app;

	@Before
	public void start() throws Exception {
		served = new Served();
		app = RuntimeEnvironment.getApplication();
		// DownloadQueue.queue is static, so it is cleared to keep a queue left by an earlier test
		// out of this one.
		DownloadQueue.queue = null;
		// Book 7 in folder F7: a cover, two pages with their hotspot files, one sound.
		served.text("F7/F7.json", BOOK);
		served.png("F7/cover.png");
		served.png("F7/0.jpg");
		served.png("F7/1.jpg");
		served.text("F7/0.json", "[]");
		served.text("F7/1.json", "[]");
		served.file("F7/sound/hi.lite.mp3", new byte[300]);
	}

	@After
	public void stop() throws Exception {
		served.stop();
	}

	/**
	 * Reads back the books with the given status and returns the first, or null when there is
	 * none.
	 */
	private JSONObject row(int status) throws Exception {
		DbAdapter db = new DbAdapter(app).open();
		JSONArray rows = new JSONArray(db.getBooksJson(status));
		db.close();
		return rows.length() == 0 ? null : rows.getJSONObject(0);
	}

	private MainActivity mainWithBook(int status, int fileNumber) {
		DbAdapter db = new DbAdapter(app).open();
		// Book 7, pointing at served folder F7, with the status and file count the test chooses;
		// status 1 lists it as bought, status 2 as downloaded.
		db.insertBook("7", "truyentranh", "Book \"7\"", "About 7", 2, fileNumber, 0, 1, "F7", AppFileUtils.sdcardDir, status);
		db.close();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs the main looper for 100 ms so the panel is filled before the test reads it.
		Served.idle(100);
		return main;
	}

	/** Taps the bought book in the panel and opens the screen it asks for, as the host would. */
	private NewBookActivity openBought(MainActivity main, List<String> messages) {
		LinearLayout bought = (LinearLayout) main.findViewById(R.id.linearListBookNotSuccess);
		bought.getChildAt(0).findViewById(R.id.btMamagerItem).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(NewBookActivity.class.getName(), intent.getComponent().getClassName());
		// Reading with a default of true makes a missing isNewBook flag fail, not pass.
		assertFalse(intent.getBundleExtra("NewBook").getBoolean("isNewBook", true));
		NewBookActivity screen = Robolectric.buildActivity(NewBookActivity.class, intent).setup().get();
		((TextView) screen.findViewById(R.id.tv_process)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				messages.add(s.toString());
			}
		});
		// The account server's answer to the re-download request (code 5) queues the download.
		((BooleanCallback) ReflectionHelpers.getField(screen, "statusListener")).onCheckResult(false);
		return screen;
	}

	@Test
	public void boughtBookDownloadsPageByPageThenOpensInTheReader() throws Exception {
		MainActivity main = mainWithBook(1, -1);
		List<String> messages = new ArrayList<>();
		NewBookActivity screen = openBought(main, messages);
		Served.waitFor(() -> DownloadQueue.queue.isEmpty());

		// Six messages for six files, each percentage truncated: 1 of 6 gives 16, 4 of 6 gives 66,
		// 6 of 6 gives 100.
		assertEquals(Arrays.asList("Đang tải sách: 16%", "Đang tải sách: 33%", "Đang tải sách: 50%",
				"Đang tải sách: 66%", "Đang tải sách: 83%", "Đang tải sách: 100%"), messages);
		assertTrue(screen.isFinishing());
		// After success the row has status 2 and FileNumber 6, the count of FILES.
		assertEquals(6, row(2).getInt("FileNumber"));
		File book = new File(StoragePaths.dataDir, "7");
		for (String name : FILES)
			assertTrue(name, new File(book, name).isFile());

		// The main screen is told: its panel lists the book as downloaded.
		LinearLayout downloaded = (LinearLayout) main.findViewById(R.id.linearListBookSuccess);
		// The main screen is updated asynchronously, so its panel is polled rather than read at
		// once.
		Served.waitFor(() -> downloaded.getChildCount() == 1);
		assertEquals(0, ((LinearLayout) main.findViewById(R.id.linearListBookNotSuccess)).getChildCount());
		downloaded.getChildAt(0).performClick();
		Intent reader = shadowOf(main).getNextStartedActivity();
		assertEquals(ReadBook.class.getName(), reader.getComponent().getClassName());
		assertEquals("7", reader.getStringExtra("BookId"));
		// PageNumber matches the page count of 2 given to insertBook.
		assertEquals(2, reader.getIntExtra("PageNumber", 0));
	}

	@Test
	public void failedDownloadOffersSkipAndRetry() throws Exception {
		// The server lacks the book's own file, so the first request fails.
		new File(served.root, "F7/F7.json").delete();
		MainActivity main = mainWithBook(1, -1);
		List<String> messages = new ArrayList<>();
		NewBookActivity screen = openBought(main, messages);
		Served.waitFor(() -> DownloadQueue.queue.isEmpty());

		assertEquals("Có lỗi trong quá trình tải sách, vui lòng tải lại", messages.get(messages.size() - 1));
		// A failed download leaves the row at status 1, so the book stays in the bought list.
		assertEquals(1, row(1).getInt("Status"));
		// Both buttons are looked up now, before the screen finishes, because the retry tap below
		// reuses these views.
		View skip = screen.findViewById(R.id.ib_boqua);
		View retry = screen.findViewById(R.id.ib_reDownload);
		assertEquals(View.VISIBLE, skip.getVisibility());
		skip.performClick();
		assertTrue(screen.isFinishing());

		// Robolectric keeps a finished screen's views, so the same failure's retry is tapped too.
		served.text("F7/F7.json", BOOK);
		// The book file is written back first so that the retry can succeed.
		retry.performClick();
		// The retry button hides itself as soon as it is tapped.
		assertEquals(View.GONE, retry.getVisibility());
		Served.waitFor(() -> DownloadQueue.queue.isEmpty());
		assertEquals("Đang tải sách: 100%", messages.get(messages.size() - 1));
		assertEquals(6, row(2).getInt("FileNumber"));
	}

	@Test
	public void panelDeletesAfterConfirmAndOffersTheRedownload() throws Exception {
		File book = new File(StoragePaths.dataDir, "7");
		// Creates each of FILES empty, so the folder exists for the delete to remove.
		for (String name : FILES) {
			new File(book, name).getParentFile().mkdirs();
			new File(book, name).createNewFile();
		}
		MainActivity main = mainWithBook(2, 6);
		LinearLayout downloaded = (LinearLayout) main.findViewById(R.id.linearListBookSuccess);
		LinearLayout bought = (LinearLayout) main.findViewById(R.id.linearListBookNotSuccess);
		assertEquals(1, downloaded.getChildCount());
		assertEquals("Book \"7\"", ((TextView) downloaded.getChildAt(0).findViewById(R.id.txtBookManItemName)).getText().toString());
		// Opens the right menu and lets one second of main-looper time pass before the panel items
		// are tapped.
		main.findViewById(R.id.ibRightMenu).performClick();
		Served.idle(1000);

		downloaded.getChildAt(0).findViewById(R.id.btMamagerItem).performClick();
		// The delete asks for confirmation in a dialog; nothing is removed until btXacNhan is
		// tapped.
		ShadowDialog.getLatestDialog().findViewById(R.id.btXacNhan).performClick();
		Served.idle(1000);
		assertFalse(book.exists());
		// Deleting returns the row to status 1, which moves the item from the downloaded list to
		// the bought list.
		assertEquals(1, row(1).getInt("Status"));
		assertEquals(0, downloaded.getChildCount());
		assertEquals(1, bought.getChildCount());

		bought.getChildAt(0).findViewById(R.id.btMamagerItem).performClick();
		Intent again = shadowOf(main).getNextStartedActivity();
		assertEquals(NewBookActivity.class.getName(), again.getComponent().getClassName());
		// Re-downloading from the bought list passes BookId 7 in the NewBook bundle.
		assertEquals("7", again.getBundleExtra("NewBook").getString("BookId"));
	}
}
