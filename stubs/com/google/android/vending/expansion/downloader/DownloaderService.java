// Stand-in for Google Play's expansion downloader library: the service that fetches the expansion
// file. Google Play is not rebuilt: the file comes over HTTP from the URL in the system property
// garlatro.pack.url (the content server stand-in on this machine). It is written beside its place
// as <name>.part, resumed with a Range request after a pause, and moved into place when complete.
// Completion is reported twice: once all bytes are in, once the file is in its place (the app
// unpacks on the second). A client that connects once the file is in its place is told twice as
// well, the second time after the progress; one that connects between the two reports hears the
// first then and the second when it comes. A failed download is retried by an alarm to the app's
// receiver. No licence check, notification or network-type rule.
package com.google.android.vending.expansion.downloader;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Subclasses need to supply only getAlarmReceiverClassName; the library's service also requires
 * getPublicKey and getSALT for its licence check.
 */
public abstract class DownloaderService extends Service implements IDownloaderService {
	private static final long RETRY_DELAY_MS = 60 * 1000;
	private static final int TIMEOUT_MS = 30 * 1000;

	private final Messenger messenger = DownloaderServiceMarshaller.createStub(this);
	private int state = IDownloaderClient.STATE_IDLE;
	/**
	 * Held only in memory, unlike the library, which records download status in its DownloadsDB
	 * database so that it outlives the process; here a resume relies on the .part file's length.
	 */
	private DownloadProgressInfo progress;
	private Messenger client;
	private boolean paused;
	private boolean placed;
	private Thread worker;

	/** The receiver that the retry alarm goes to; it restarts this service if still needed. */
	public abstract String getAlarmReceiverClassName();

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}

	/** Starts the download unless it runs or was paused on request. */
	@Override
	public synchronized int onStartCommand(Intent intent, int flags, int startId) {
		if (!paused && (worker == null || !worker.isAlive()))
			startWorker();
		return START_NOT_STICKY;
	}

	public synchronized void onClientUpdated(Messenger clientMessenger) {
		client = clientMessenger;
		DownloaderClientMarshaller.sendState(client, state);
		if (progress != null)
			DownloaderClientMarshaller.sendProgress(client, progress);
		if (placed)
			DownloaderClientMarshaller.sendState(client, state);
	}

	/** The transfer stops at its next read; the bytes so far stay for the resume. */
	public synchronized void pauseDownload() {
		if (paused || worker == null || !worker.isAlive())
			return;
		paused = true;
		setState(IDownloaderClient.STATE_PAUSED_BY_REQUEST);
	}

	/** Also restarts a download that failed. */
	public synchronized void resumeDownload() {
		if (!paused && worker != null && worker.isAlive())
			return;
		paused = false;
		startWorker();
	}

	private void startWorker() {
		final Thread previous = worker;
		placed = false;
		worker = new Thread(new Runnable() {
			public void run() {
				try {
					// A paused transfer ends at its next read, or when that read times out.
					if (previous != null)
						previous.join();
					download();
				} catch (InterruptedException e) {
				}
			}
		});
		worker.start();
	}

	private void setState(int newState) {
		state = newState;
		if (client != null)
			DownloaderClientMarshaller.sendState(client, newState);
	}

	/** False once the calling worker has been paused or replaced, so it stops. */
	private synchronized boolean current() {
		return !paused && worker == Thread.currentThread();
	}

	/** Reports for the worker, unless it is no longer current. */
	private synchronized boolean report(int newState, DownloadProgressInfo newProgress) {
		if (!current())
			return false;
		if (newProgress != null) {
			progress = newProgress;
			if (client != null)
				DownloaderClientMarshaller.sendProgress(client, progress);
		} else if (newState != state) {
			setState(newState);
		}
		return true;
	}

	private void download() {
		try {
			File target = DownloaderClientMarshaller.packFile(this);
			File part = new File(target.getPath() + ".part");
			if (!report(IDownloaderClient.STATE_CONNECTING, null))
				return;
			long done = part.length();
			HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("garlatro.pack.url")).openConnection();
			c.setRequestProperty("Range", "bytes=" + done + "-");
			c.setConnectTimeout(TIMEOUT_MS);
			c.setReadTimeout(TIMEOUT_MS);
			int code = c.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK)
				done = 0;
			else if (code != HttpURLConnection.HTTP_PARTIAL)
				throw new IOException("HTTP " + code);
			// An unknown length (-1) never matches the count at the end, so it fails.
			long total = done + c.getContentLengthLong();
			if (!report(IDownloaderClient.STATE_DOWNLOADING, null)) {
				c.disconnect();
				return;
			}
			part.getParentFile().mkdirs();
			InputStream in = c.getInputStream();
			OutputStream out = new FileOutputStream(part, done > 0);
			try {
				byte[] buffer = new byte[16 * 1024];
				long start = System.nanoTime(), shown = start - 250000000L, got = 0;
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
					done += n;
					got += n;
					if (!current())
						return;
					long now = System.nanoTime();
					if (now - shown >= 250000000L || done == total) {
						shown = now;
						float speed = got * 1e6f / Math.max(1, now - start);
						long remaining = (long) ((total - done) / Math.max(speed, 0.001f));
						report(IDownloaderClient.STATE_DOWNLOADING,
								new DownloadProgressInfo(total, done, remaining, speed));
					}
				}
			} finally {
				out.close();
				in.close();
			}
			if (done != total)
				throw new IOException("got " + done + " of " + total + " bytes");
			if (!report(IDownloaderClient.STATE_COMPLETED, null))
				return;
			target.delete();
			if (!part.renameTo(target))
				throw new IOException("cannot move " + part);
			cancelRetry();
			synchronized (this) {
				// The second report of the same state goes out as well.
				placed = true;
				setState(IDownloaderClient.STATE_COMPLETED);
			}
			stopSelf();
		} catch (Exception e) {
			// A transfer paused meanwhile ends quietly.
			if (report(IDownloaderClient.STATE_FAILED, null)) {
				e.printStackTrace();
				scheduleRetry();
			}
		}
	}

	private PendingIntent retryIntent() {
		Intent alarm = new Intent().setClassName(this, getAlarmReceiverClassName());
		return PendingIntent.getBroadcast(this, 0, alarm,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	private void scheduleRetry() {
		AlarmManager alarms = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + RETRY_DELAY_MS, retryIntent());
	}

	private void cancelRetry() {
		((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(retryIntent());
	}
}
