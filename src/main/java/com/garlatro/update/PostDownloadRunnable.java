/*
 * Holds the downloaded file's path and, when the handler's delay elapses, posts
 * OpenInstallerRunnable to the UI thread.
 */
package com.garlatro.update;

class PostDownloadRunnable implements Runnable {
	final DownloadTask downloadTask;
	final String filePath;

	PostDownloadRunnable(DownloadTask downloadTask, String filePath) {
		this.downloadTask = downloadTask;
		this.filePath = filePath;
	}

	@Override
	public void run() {
		downloadTask.activity.runOnUiThread(new OpenInstallerRunnable(this));
	}
}
