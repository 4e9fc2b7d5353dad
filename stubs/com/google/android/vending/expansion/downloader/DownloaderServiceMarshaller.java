// Stand-in for Google Play's expansion downloader library: carries a screen's requests to the
// download service as messages to the service's Messenger (the binder its onBind returns).
package com.google.android.vending.expansion.downloader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class DownloaderServiceMarshaller {
	static final int MSG_PAUSE = 1;
	static final int MSG_RESUME = 2;
	static final int MSG_CLIENT_UPDATED = 3;

	public static IDownloaderService CreateProxy(Messenger service) {
		return new Proxy(service);
	}

	/** The service's end: each message runs the matching call on the main thread. */
	static Messenger createStub(IDownloaderService service) {
		return new Messenger(new Handler(Looper.getMainLooper(), new ServiceHandler(service)));
	}

	private static class Proxy implements IDownloaderService {
		private final Messenger service;

		Proxy(Messenger service) {
			this.service = service;
		}

		private void send(int what, Messenger replyTo) {
			Message msg = Message.obtain(null, what);
			msg.replyTo = replyTo;
			try {
				service.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		public void pauseDownload() {
			send(MSG_PAUSE, null);
		}

		public void resumeDownload() {
			send(MSG_RESUME, null);
		}

		public void onClientUpdated(Messenger clientMessenger) {
			send(MSG_CLIENT_UPDATED, clientMessenger);
		}
	}

	private static class ServiceHandler implements Handler.Callback {
		private final IDownloaderService service;

		ServiceHandler(IDownloaderService service) {
			this.service = service;
		}

		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PAUSE:
				service.pauseDownload();
				return true;
			case MSG_RESUME:
				service.resumeDownload();
				return true;
			case MSG_CLIENT_UPDATED:
				service.onClientUpdated(msg.replyTo);
				return true;
			}
			return false;
		}
	}
}
