/*
 * On click, a paused download is resumed and a running one is paused through the activity's remote
 * service, then the pause button state is set to the opposite of the old paused value.
 */
package com.example.expansion.downloader;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {

	final SampleDownloaderActivity activity;

	ToggleClickListener(SampleDownloaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.paused) {
			activity.remoteService.resumeDownload();
		} else {
			activity.remoteService.pauseDownload();
		}
		activity.setPauseButtonState(!activity.paused);
	}
}
