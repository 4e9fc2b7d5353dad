/*
 * Sets the spinner message to the running byte total, such as 2048 Bytes; DownloadTask posts it to
 * the UI thread once per chunk.
 */
package com.garlatro.update;

class ProgressRunnable implements Runnable {
	final DownloadTask downloadTask;
	final int progress;
	

	ProgressRunnable(DownloadTask downloadTask, int progress) {
		this.downloadTask = downloadTask;
		this.progress = progress;
	}

	@Override
	public void run() {
		downloadTask.activity.progressDialog.setMessage(progress + " Bytes");
	}
}
