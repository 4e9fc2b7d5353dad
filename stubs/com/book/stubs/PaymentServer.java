/*
 * Stand-in for the account and payment server: not the real service. It speaks the app's LopSach
 * protocol over TCP on 127.0.0.1 and keeps its accounts in memory. It answers unpaid: a new device
 * has 0 coins, buying a book is refused for a low balance, keys, cards and SMS top-ups are refused.
 * Only a test's own call (credit, acceptKey, acceptCard) adds coins or accepts a key or card.
 *
 * Start: java -cp <classes> com.book.stubs.PaymentServer [port]   (default 7070), then run the app
 * with -Dgarlatro.pay.host=127.0.0.1 -Dgarlatro.pay.port=<port>.
 */
package com.book.stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class PaymentServer {
	/** Price of every book, in coins. */
	public static final int BOOK_PRICE = 10;
	/** SMS price list: pairs of price (VND) and code; one coin per 1000 VND. */
	static final String[] SMS_PRICES = { "10000", "NAP10", "20000", "NAP20", "50000", "NAP50" };
	static final String SMS_NUMBER = "8077";

	static class Account {
		int coins;
		String phone = "";
		String date = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		Set<String> books = new HashSet<String>();
	}

	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final Map<String, Integer> keys = new HashMap<String, Integer>();
	private final Map<String, Integer> cards = new HashMap<String, Integer>();
	private final Random random = new Random();
	private final int requestedPort;
	private ServerSocket server;
	private Thread thread;
	private int smsCount;

	public PaymentServer(int port) {
		requestedPort = port;
	}

	public static void main(String[] args) throws Exception {
		PaymentServer s = new PaymentServer(args.length > 0 ? Integer.parseInt(args[0]) : 7070).start();
		System.out.println("Payment server stand-in on 127.0.0.1:" + s.getPort());
		s.thread.join();
	}

	public PaymentServer start() throws IOException {
		server = new ServerSocket(requestedPort, 50, InetAddress.getByName("127.0.0.1"));
		thread = new Thread(new Runnable() {
			public void run() {
				while (!server.isClosed()) {
					try (Socket s = server.accept()) {
						BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
						String line = in.readLine();
						String reply = line == null ? null : answer(line);
						if (reply != null) {
							PrintWriter out = new PrintWriter(s.getOutputStream(), true);
							out.println(reply);
						}
					} catch (Exception e) {
						// closed by stop(), the client went away, or the line was not hex
					}
				}
			}
		}, "PaymentServer");
		thread.setDaemon(true);
		thread.start();
		return this;
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void stop() throws IOException {
		server.close();
	}

	public synchronized void credit(String deviceId, int coins) {
		account(deviceId).coins += coins;
	}

	/** Accepts the key once, for the given coins. */
	public synchronized void acceptKey(String key, int coins) {
		keys.put(keyDigest(key), coins);
	}

	/** Accepts the scratch card (code and serial) once, for the given coins. */
	public synchronized void acceptCard(String code, String serial, int coins) {
		cards.put(code + "~" + serial, coins);
	}

	private Account account(String deviceId) {
		Account a = accounts.get(deviceId);
		if (a == null)
			accounts.put(deviceId, a = new Account());
		return a;
	}

	/** Request: hex of "state#action#typeCard##param#deviceId" (typeCard: card provider); reply: hex of "state' #payload". */
	synchronized String answer(String line) {
		String[] f = unhex(line).split("#", -1);
		if (f.length != 6)
			return null;
		String state = f[0], action = f[1], param = f[4];
		Account a = account(f[5]);
		String ok = null, fail = "0";
		if (action.equals("LAYTAIKHOAN")) {
			ok = a.coins + "~" + a.date + "~" + a.phone;
		} else if (action.equals("NAPKEY")) {
			Integer coins = keys.remove(param);
			if (coins != null)
				ok = "" + (a.coins += coins);
		} else if (action.equals("NAPCARD")) {
			Integer coins = cards.remove(param);
			if (coins != null)
				ok = "" + (a.coins += coins);
		} else if (action.equals("MUASACH")) {
			if (a.books.contains(param))
				ok = "" + a.coins;
			else if (a.coins < BOOK_PRICE)
				fail = "KHONGDU";
			else {
				a.books.add(param);
				ok = "" + (a.coins -= BOOK_PRICE);
			}
		} else if (action.equals("TAILAISACH")) {
			if (a.books.contains(param))
				ok = param;
		} else if (action.equals("CAPNHATSDT")) {
			if (param.matches("\\+?[0-9]{10,15}"))
				ok = a.phone = param;
		} else if (action.equals("SMS")) {
			String[] p = param.split("~", -1);
			if (p[0].equals("1")) {
				ok = "SMS1~1000 VND~1 Xu";
				for (String s : SMS_PRICES)
					ok += "~" + s;
			} else if (p[0].equals("2")) {
				fail = "SMS2";
				for (int i = 1; i < SMS_PRICES.length && p.length > 1; i += 2)
					if (SMS_PRICES[i].equals(p[1]))
						ok = "SMS2~XU " + p[1] + " " + f[5] + "~" + SMS_NUMBER + "~" + (++smsCount);
			} else {
				// No SMS gateway here: no payment for a sent SMS ever arrives.
				fail = "SMS3";
			}
		}
		int digit = random.nextInt(5) * 2 + (ok != null ? 1 : 0);
		String reply = new StringBuilder(state).insert((state.length() + 1) / 2, digit) + "#" + (ok != null ? ok : fail);
		return hex(reply.getBytes(StandardCharsets.UTF_8));
	}

	/** What the app sends for a key: SHA-256 hex of (h + h without '0' and 'f'), h = SHA-256 hex of the key. */
	static String keyDigest(String key) {
		String h = sha256(key);
		return sha256(h + h.replace("0", "").replace("f", ""));
	}

	private static String sha256(String s) {
		try {
			return hex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(String.format("%02x", x & 0xff));
		return sb.toString();
	}

	private static String unhex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		return new String(b, StandardCharsets.UTF_8);
	}
}
