// Stand-in for Google Play's expansion downloader library: the screen that the download service
// reports to. The state numbers are the ones SampleDownloaderActivity's switch reads; only the
// states this stand-in reports have names.
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderClient {
	int STATE_IDLE = 1;
	int STATE_CONNECTING = 3;
	int STATE_DOWNLOADING = 4;
	int STATE_COMPLETED = 5;
	int STATE_PAUSED_BY_REQUEST = 7;
	/** One of the end states, for which the activity hides the dashboard. */
	int STATE_FAILED = 19;

	void onServiceConnected(Messenger m);

	void onDownloadStateChanged(int newState);

	void onDownloadProgress(DownloadProgressInfo progress);
}
