/*
 * Posted to the UI thread once the input stream ends, it sets the progress dialog's message to
 * Complete.
 */
package com.garlatro.update;

class CompleteRunnable implements Runnable {
	final DownloadTask downloadTask;

	CompleteRunnable(DownloadTask downloadTask) {
		this.downloadTask = downloadTask;
	}

	@Override
	public void run() {
		downloadTask.activity.progressDialog.setMessage("Complete");
	}

}
