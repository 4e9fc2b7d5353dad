// Stand-in for Google Play's expansion downloader library: what a screen asks of the download
// service, through DownloaderServiceMarshaller.CreateProxy.
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderService {
	/**
	 * The library calls these requestPauseDownload and requestContinueDownload.
	 */
	void pauseDownload();

	void resumeDownload();

	/** The service sends this client the current state and progress, then every later change. */
	void onClientUpdated(Messenger clientMessenger);
}
