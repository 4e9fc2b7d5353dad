// Stand-in for Google Play's expansion downloader library: starts the download service when the
// expansion file is missing, and connects a screen to that service by binding to it. The service
// sends its state and progress as messages to the screen's Messenger, handled on the main thread.
// The expected file is the main expansion file of the app's version code, of the app's
// StoragePaths.mainObbSize bytes.
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.zalneren.StoragePaths;

import java.io.File;

public class DownloaderClientMarshaller {
	private static final int NO_DOWNLOAD_REQUIRED = 0;
	private static final int DOWNLOAD_REQUIRED = 2;

	static final int MSG_STATE = 10;
	static final int MSG_PROGRESS = 11;

	public static IStub CreateStub(IDownloaderClient client, Class<?> downloaderService) {
		return new Stub(client, downloaderService);
	}

	/** notificationClient would reopen the screen from a notification; the stand-in shows none. */
	public static int startDownloadServiceIfRequired(Context context,
			PendingIntent notificationClient, Class<?> serviceClass)
			throws PackageManager.NameNotFoundException {
		return startIfRequired(context, serviceClass);
	}

	/** The form an alarm's receiver calls with the alarm's intent. */
	public static int startDownloadServiceIfRequired(Context context, Intent notificationClient,
			Class<?> serviceClass) throws PackageManager.NameNotFoundException {
		return startIfRequired(context, serviceClass);
	}

	/**
	 * Returns only 0 or 2 and never the library's 1, licence check required, because only the
	 * file's presence and exact size are looked at.
	 */
	private static int startIfRequired(Context context, Class<?> serviceClass)
			throws PackageManager.NameNotFoundException {
		File pack = packFile(context);
		if (Helpers.doesFileExist(context, pack.getName(), StoragePaths.mainObbSize, false))
			return NO_DOWNLOAD_REQUIRED;
		context.startService(new Intent(context, serviceClass));
		return DOWNLOAD_REQUIRED;
	}

	/** The main expansion file of the installed version. */
	static File packFile(Context context) throws PackageManager.NameNotFoundException {
		int version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		return Helpers.getSaveFile(context, Helpers.getExpansionAPKFileName(context, true, version));
	}

	static void sendState(Messenger client, int state) {
		send(client, Message.obtain(null, MSG_STATE, state, 0));
	}

	static void sendProgress(Messenger client, DownloadProgressInfo progress) {
		Message msg = Message.obtain(null, MSG_PROGRESS);
		Bundle data = msg.getData();
		data.putLong("total", progress.mOverallTotal);
		data.putLong("progress", progress.mOverallProgress);
		data.putLong("remaining", progress.mTimeRemaining);
		data.putFloat("speed", progress.mCurrentSpeed);
		send(client, msg);
	}

	/** A client that has gone away is skipped. */
	private static void send(Messenger client, Message msg) {
		try {
			client.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	private static class Stub implements IStub, ServiceConnection, Handler.Callback {
		private final IDownloaderClient client;
		private final Class<?> serviceClass;
		private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), this));
		private boolean bound;

		Stub(IDownloaderClient client, Class<?> serviceClass) {
			this.client = client;
			this.serviceClass = serviceClass;
		}

		public Messenger getMessenger() {
			return messenger;
		}

		/** Binds without creating the service: it runs only when started. */
		public void connect(Context c) {
			bound = c.bindService(new Intent(c, serviceClass), this, 0);
		}

		public void disconnect(Context c) {
			if (bound)
				c.unbindService(this);
			bound = false;
		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			client.onServiceConnected(new Messenger(service));
		}

		public void onServiceDisconnected(ComponentName name) {
		}

		public boolean handleMessage(Message msg) {
			if (msg.what == MSG_STATE) {
				client.onDownloadStateChanged(msg.arg1);
			} else {
				Bundle data = msg.getData();
				client.onDownloadProgress(new DownloadProgressInfo(data.getLong("total"),
						data.getLong("progress"), data.getLong("remaining"), data.getFloat("speed")));
			}
			return true;
		}
	}
}
