/*
 * Robolectric tests of buying and re-downloading a book from NewBookActivity, with a PaymentServer
 * on a local port. Each test resets the static DownloadQueue.queue, builds the book screen from a
 * Bundle holding the keys it reads, and reads replies from tv_process. A purchase stays unpaid
 * until the server credits the device. After that, the download is queued and the remaining coins
 * are stored under UserXu.
 */
package com.TorviTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.book.download.DownloadQueue;
import com.book.garlatro.NewBookActivity;
import com.book.garlatro.R;
import com.book.garlatro.SplashScreen;
import com.book.stubs.PaymentServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 8's purchase and re-download through NewBookActivity, against the payment server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	PaymentServer server;
	LopSach protocol = new LopSach();

	@Before
	public void start() throws Exception {
		server = new PaymentServer(0).start();
		System.setProperty("garlatro.pay.host", "127.0.0.1");
		System.setProperty("garlatro.pay.port", "" + server.getPort());
		System.setProperty("garlatro.books.url", "http://127.0.0.1:9/");
		Robolectric.buildActivity(SplashScreen.class).create();
		// The queue is static, so a download left by an earlier test would otherwise be counted
		// here.
		DownloadQueue.queue = null;
	}

	@After
	public void stop() throws Exception {
		server.stop();
	}

	private static NewBookActivity book(String id, boolean isNew) {
		Bundle b = new Bundle();
		b.putString("BookId", id);
		b.putString("Folder", "book" + id);
		b.putString("Name", "Sách " + id);
		b.putString("Description", "");
		b.putString("Category", "truyentranh");
		b.putInt("Price", 10);
		b.putInt("NumScreen", 1);
		b.putInt("PageNumber", 2);
		b.putBoolean("isNewBook", isNew);
		// Every book costs 10 and has one screenshot; the Bundle goes under the NewBook extra.
		NewBookActivity a = Robolectric.buildActivity(NewBookActivity.class, new Intent().putExtra("NewBook", b)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return a;
	}

	private static String text(NewBookActivity a) {
		return ((TextView) a.findViewById(R.id.tv_process)).getText().toString();
	}

	/**
	 * The message once the server's reply is shown. The reply comes from the request thread; the
	 * UI thread's tasks run one at a time up to it, so a queued download is still in the queue.
	 */
	private static String reply(NewBookActivity a, String before) throws InterruptedException {
		// Up to 1000 steps. The loop stops on the first text change, so no later task runs after
		// the reply is shown.
		for (int i = 0; i < 1000 && text(a).equals(before); i++) {
			if (shadowOf(Looper.getMainLooper()).isIdle())
				Thread.sleep(10);
			else
				shadowOf(Looper.getMainLooper()).runOneTask();
		}
		return text(a);
	}

	/** Buy, then confirm. */
	private static String buy(NewBookActivity a) throws InterruptedException {
		String before = text(a);
		a.findViewById(R.id.ib_Buy_NewBook).performClick();
		// Idling lets the confirmation dialog appear; its positive button confirms the purchase.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return reply(a, before);
	}

	@Test
	public void buyingIsUnpaidUntilCreditedThenQueuesTheDownloadAndRedownloads() throws Exception {
		NewBookActivity a = book("7", true);
		// Without coins the reply is LopSach's message 6 and nothing is queued, so the queue stays
		// null.
		assertEquals(protocol.getKiemTraXacNhan(6), buy(a));
		assertNull(DownloadQueue.queue);

		server.credit(new ClientHelper(a).getDeviceId(), 15);
		// 15 coins minus the price of 10 leaves 5, shown in the message and stored.
		assertEquals("Mua sách thành công, số xu còn lại: 5 Xu. Đang tải sách...", buy(a));
		assertEquals(1, DownloadQueue.queue.size());
		assertEquals("5", a.getSharedPreferences("com.book.garlatro", 0).getString("UserXu", null));

		// The queued download fails here (no content server) and leaves the queue.
		for (int i = 0; i < 500 && !DownloadQueue.queue.isEmpty(); i++) {
			// Up to 500 rounds of 10 ms idle and 10 ms sleep give the failed download time to
			// leave the queue.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		// Book 8 was never bought, so its re-download gets message 11 and queues nothing.
		NewBookActivity other = book("8", false);
		String before = text(other);
		other.findViewById(R.id.ib_reDownload).performClick();
		assertEquals(protocol.getKiemTraXacNhan(11), reply(other, before));
		assertEquals(0, DownloadQueue.queue.size());
		// Book 7 was bought above, so its re-download gets message 13 and adds one download.
		NewBookActivity owned = book("7", false);
		before = text(owned);
		owned.findViewById(R.id.ib_reDownload).performClick();
		assertEquals(protocol.getKiemTraXacNhan(13), reply(owned, before));
		assertEquals(1, DownloadQueue.queue.size());
	}
}
