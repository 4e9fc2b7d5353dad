/*
 * Runs on the UI thread after the delay and asks the system to view the downloaded file with the
 * Android package MIME type, which opens an installer. If starting it throws, a toast reports that
 * the app was downloaded. In either case the activity finishes and its spinner is dismissed.
 */
package com.garlatro.update;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

class OpenInstallerRunnable implements Runnable {

	final PostDownloadRunnable openFileTask;

	OpenInstallerRunnable(PostDownloadRunnable openFileTask) {
		this.openFileTask = openFileTask;
	}

	@Override
	public void run() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(openFileTask.filePath)),
					"application/vnd.android.package-archive");
			openFileTask.downloadTask.activity.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(openFileTask.downloadTask.activity, "Ứng dụng đã được tải về", Toast.LENGTH_LONG)
					.show();
		}
		openFileTask.downloadTask.activity.finish();
		openFileTask.downloadTask.activity.progressDialog.dismiss();
	}
}
