/*
 * Relays download progress and failure to NewBookActivity by posting ProgressUpdateRunnable or
 * ErrorUpdateRunnable through processText, so the screen changes on the UI thread whichever thread
 * reports.
 */
package com.book.garlatro;

import com.book.download.DownloadCallback;

class NewBookDownloadListener extends DownloadCallback {
	final NewBookActivity activity;
	
	NewBookDownloadListener(NewBookActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onProgress(final int percentProgress) {
		activity.processText.post(new ProgressUpdateRunnable(this,percentProgress));
	}

	@Override
	public void onFailed(final String bookId, final String folder,
			DownloadCallback callback) {
		activity.processText.post(new ErrorUpdateRunnable(this,bookId, folder,callback));
	}
}
