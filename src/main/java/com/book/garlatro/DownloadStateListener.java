/*
 * Reacts to a boolean check. True starts the download at once through startDownload. False queues
 * the bundle's BookId and Folder in DownloadQueue with the activity's downloadListener.
 */
package com.book.garlatro;

import com.TorviTix.BooleanCallback;
import com.book.download.DownloadQueue;

class DownloadStateListener extends BooleanCallback {
	
	final NewBookActivity activity;
	
	DownloadStateListener(NewBookActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckResult(boolean status) {		
		if (status)
			activity.startDownload();
		else
			DownloadQueue.enqueue(activity.getApplicationContext(),
					activity.bookBundle.getString("BookId"), activity.bookBundle.getString("Folder"),
					activity.downloadListener);
	}
}
