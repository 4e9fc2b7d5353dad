/*
 * Robolectric tests of the account dialogs opened from MainActivity: updating the phone number,
 * viewing account info, topping up by key, card and SMS, and offline, stalled-server and
 * server-down handling. Each test starts a PaymentServer, points the app at it through system
 * properties, builds SplashScreen then MainActivity, and reads results from the dialog's message
 * view or the shared preferences. Server-dependent texts come from LopSach. The server's replies
 * arrive on a background thread, so the helpers alternate main-looper idling with real sleeps.
 */
package com.TorviTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.book.garlatro.MainActivity;
import com.book.garlatro.R;
import com.book.garlatro.SplashScreen;
import com.book.stubs.PaymentServer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

/** Job 12's account actions from the left panel, against the payment server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	PaymentServer server;
	MainActivity main;
	SharedPreferences prefs;
	/**
	 * The id the app sends to the server; tests credit coins to it and expect it in the SMS body.
	 */
	String device;
	/**
	 * Source of the expected message texts, so the assertions compare against its methods rather
	 * than literals.
	 */
	LopSach protocol = new LopSach();

	@Before
	public void start() throws Exception {
		// The server is built with 0 and its actual port is read back through getPort for the
		// property below.
		server = new PaymentServer(0).start();
		System.setProperty("garlatro.pay.host", "127.0.0.1");
		System.setProperty("garlatro.pay.port", "" + server.getPort());
		// The book list address points at a local port that these tests never serve.
		System.setProperty("garlatro.books.url", "http://127.0.0.1:9/");
		// Only onCreate runs for SplashScreen, and its controller is discarded before MainActivity
		// is built.
		Robolectric.buildActivity(SplashScreen.class).create();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Lets tasks posted during setup run for 100 ms of looper time before the preferences and
		// device id are read.
		idle(100);
		prefs = main.getSharedPreferences("com.book.garlatro", 0);
		device = new ClientHelper(main).getDeviceId();
	}

	@After
	public void stop() throws Exception {
		server.stop();
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Idles the UI thread until done holds: the server's replies come from the request thread. */
	static void until(BooleanSupplier done) {
		// At most 1000 rounds of 25 ms idle plus 25 ms sleep, about 25 s of wall time. It returns
		// without failing when done never holds, so the assertion that follows reports the
		// failure.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			idle(25);
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				// An interrupt ends the wait early and silently.
				return;
			}
		}
	}

	/** Opens the dialog and waits for the reply to the request that its opening sends, if any. */
	private Dialog open(int button, long ms) {
		main.findViewById(button).performClick();
		idle(ms);
		Dialog d = ShadowDialog.getLatestDialog();
		// If the dialog never showed the pending text, the condition already holds and until
		// returns at once.
		until(() -> !text(d).equals("Đang xử lý..."));
		return d;
	}

	/** Opens the SMS dialog once its price list (three prices and the rate) is shown. */
	private Dialog openSms() {
		main.findViewById(R.id.btNapSMS).performClick();
		Dialog sms = ShadowDialog.getLatestDialog();
		LinearLayout prices = (LinearLayout) sms.findViewById(R.id.lnContentSMS);
		// Counted right after the click, so rows that exist before the reply are left out of the
		// wait.
		int empty = prices.getChildCount();
		until(() -> prices.getChildCount() == empty + 4);
		return sms;
	}

	private static String text(Dialog d) {
		// Every dialog used here shows its status in a TextView with id txt_TinNhan.
		return ((TextView) d.findViewById(R.id.txt_TinNhan)).getText().toString();
	}

	/** Types the values into the fields, presses the button and gives the message shown. */
	private static String submit(Dialog d, int button, int[] fields, String... values) {
		// fields and values pair by index; values needs at least fields.length entries.
		for (int i = 0; i < fields.length; i++)
			((TextView) d.findViewById(fields[i])).setText(values[i]);
		d.findViewById(button).performClick();
		// 200 ms of looper time lets the click's posted work run before waiting on the reply.
		idle(200);
		until(() -> !text(d).equals("Đang xử lý..."));
		return text(d);
	}

	@Test
	public void phoneUpdateThenAccountInfoShowsPhoneCoinsAndDate() {
		Dialog phone = open(R.id.btCapNhapSDT, 100);
		int[] number = { R.id.edtNumber };
		// A five-digit number gets the length message. The ten-digit number gets LopSach's message
		// 16 and is stored under UserNumber.
		assertEquals("Số điện thoại tối thiểu phải 10 chữ số.", submit(phone, R.id.btCapNhap, number, "09012"));
		assertEquals(protocol.getKiemTraXacNhan(16), submit(phone, R.id.btCapNhap, number, "0901234567"));
		assertEquals("0901234567", prefs.getString("UserNumber", null));

		// 25 coins are credited to this device before the info dialog asks for them, so both the
		// text and UserXu show 25.
		server.credit(device, 25);
		Dialog info = open(R.id.btXemTTTaiKhoan, 800);
		// The registration date is expected to be today, in dd/MM/yyyy.
		String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		assertEquals("Số ĐT: 0901234567\nSố xu: 25 Xu\nNgày đăng ký: " + today, text(info));
		assertEquals("25", prefs.getString("UserXu", null));
	}

	@Test
	public void keyAndCardRefusedUnlessAccepted() {
		Dialog key = open(R.id.btNapKey, 100);
		int[] code = { R.id.edtKey };
		// Nine digits are refused as an invalid code. Ten digits reach the server, which rejects
		// the key until acceptKey registers it with 20 coins.
		assertEquals("Mã số thẻ không hợp lệ.", submit(key, R.id.btNapTaiKhoan, code, "123456789"));
		assertEquals(protocol.strChinh(), submit(key, R.id.btNapTaiKhoan, code, "1234567890"));
		server.acceptKey("1234567890", 20);
		assertEquals("Nạp xu thành công, số xu hiện có: 20 Xu.", submit(key, R.id.btNapTaiKhoan, code, "1234567890"));
		assertEquals("20", prefs.getString("UserXu", null));

		Dialog card = open(R.id.btNapCard, 100);
		int[] codeSerial = { R.id.edtKey, R.id.edtSeri };
		// With no provider radio checked, the card is refused before its code and serial matter.
		assertEquals("Vui lòng chọn nhà cung cấp thẻ cào!", submit(card, R.id.btNapTaiKhoan, codeSerial, "123456789", "1234"));
		((RadioButton) card.findViewById(R.id.radioVNP)).setChecked(true);
		assertEquals(protocol.getKiemTraXacNhan(3), submit(card, R.id.btNapTaiKhoan, codeSerial, "123456789", "1234"));
		// The card adds 50 to the 20 from the key, so the total shown and stored is 70.
		server.acceptCard("123456789", "1234", 50);
		assertEquals("Nạp xu thành công, số xu hiện có: 70 Xu.", submit(card, R.id.btNapTaiKhoan, codeSerial, "123456789", "1234"));
		assertEquals("70", prefs.getString("UserXu", null));
	}

	@Test
	public void smsListsPricesSendsAndIsRefusedUnpaid() throws Exception {
		Dialog sms = openSms();
		LinearLayout prices = (LinearLayout) sms.findViewById(R.id.lnContentSMS);
		int n = prices.getChildCount();
		// The price list ends with three prices and the rate line: the first price is at n - 4 and
		// the rate at n - 1.
		assertEquals("10000 vnd", ((TextView) prices.getChildAt(n - 4)).getText().toString());
		assertEquals("1000 VND=1 Xu", ((TextView) prices.getChildAt(n - 1)).getText().toString());

		// n - 3 is the second price. Its tap must send to 8077 a body carrying NAP20 and the
		// device id.
		prices.getChildAt(n - 3).performClick();
		ShadowSmsManager sent = shadowOf(SmsManager.getDefault());
		until(() -> sent.getLastSentTextMessageParams() != null);
		assertEquals("8077", sent.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("XU NAP20 " + device, sent.getLastSentTextMessageParams().getText());
		// The radio reports the SMS as sent; the app then asks the server for the payment.
		main.sendOrderedBroadcast(new Intent("SMS_SENT"), null, null, null, Activity.RESULT_OK, null, null);
		// 1500 ms of looper time lets the app handle the sent-report broadcast and start its
		// request.
		idle(1500);
		until(() -> text(sms).equals(protocol.strMuoiSMS3()));
		assertEquals(protocol.strMuoiSMS3(), text(sms));
		// That SMS's report is taken: a later top-up's report does not repeat its request.
		for (ShadowApplication.Wrapper w : shadowOf(main.getApplication()).getRegisteredReceivers())
			assertFalse(w.getIntentFilter().hasAction("SMS_SENT"));
	}

	@Test
	public void stalledServerTimesOutWithoutHoldingTheUiThread() throws Exception {
		// Backlog 1 on localhost. The socket accepts one connection, and the thread below never
		// writes a reply.
		ServerSocket stalled = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		// Set after MainActivity is built; the test expects the next request to use this port.
		System.setProperty("garlatro.pay.port", "" + stalled.getLocalPort());
		// Accepts the request and never answers (it lets go after a minute).
		new Thread(() -> {
			try (Socket s = stalled.accept()) {
				Thread.sleep(60000);
			} catch (Exception e) {
			}
		}).start();
		long start = System.nanoTime();
		main.findViewById(R.id.btXemTTTaiKhoan).performClick();
		idle(800);
		Dialog info = ShadowDialog.getLatestDialog();
		// The click plus 800 ms of looper idling must take under 5 s of wall time, which holds
		// only if the request does not block the main thread.
		assertTrue(System.nanoTime() - start < 5_000_000_000L);
		assertEquals("Đang xử lý...", text(info));
		// until gives up after about 25 s, so the app's own timeout must be shorter for the error
		// message to appear.
		until(() -> !text(info).equals("Đang xử lý..."));
		assertEquals(protocol.getErrorMessage(), text(info));
		stalled.close();
	}

	@Test
	public void offlineAndServerDownMessages() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the connection can be restored later in the test.
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the app takes the offline path, showing the offline message
		// instead of sending a request.
		shadowOf(cm).setActiveNetworkInfo(null);
		Dialog info = open(R.id.btXemTTTaiKhoan, 800);
		assertEquals(protocol.getOfflineMessage(), text(info));
		// The offline message comes with the lnBatMang row visible; its button must start the
		// wireless settings screen.
		assertEquals(View.VISIBLE, info.findViewById(R.id.lnBatMang).getVisibility());
		info.findViewById(R.id.btGotoSetting).performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

		// Restored before openSms, whose price list comes from the server.
		shadowOf(cm).setActiveNetworkInfo(network);
		Dialog sms = openSms();
		server.stop();
		// After the stop, a new info dialog gets the generic error message, not the offline one.
		assertEquals(protocol.getErrorMessage(), text(open(R.id.btXemTTTaiKhoan, 800)));

		// A price tapped while the server is down: the SMS dialog shows the same message, set on
		// the UI thread (a view changed from another thread crashes the app on a device).
		TextView message = (TextView) sms.findViewById(R.id.txt_TinNhan);
		// A one-element array lets the anonymous watcher record the thread that last changed the
		// text.
		final Thread[] writer = new Thread[1];
		message.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				writer[0] = Thread.currentThread();
			}
		});
		((LinearLayout) sms.findViewById(R.id.lnContentSMS)).getChildAt(1).performClick();
		// Up to 200 rounds of 25 ms idle and 25 ms sleep, about 10 s.
		for (int i = 0; i < 200 && !text(sms).equals(protocol.getErrorMessage()); i++) {
			idle(25);
			Thread.sleep(25);
		}
		// The main looper's thread must be the last writer of the message text.
		assertEquals(Looper.getMainLooper().getThread(), writer[0]);
		assertEquals(protocol.getErrorMessage(), text(sms));
	}
}
