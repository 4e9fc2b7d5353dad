/*
 * AsyncTask tied to one SampleDownloaderActivity. onPreExecute turns the pause button into a
 * cancel button. doInBackground calls the static unzipExpansionFiles unless the activity's
 * destroyed flag is already set. onPostExecute then finishes the activity, posts
 * LaunchSplashRunnable, or shows the failure text with a close button.
 */
package com.example.expansion.downloader;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import com.book.garlatro.R;

/**
 * Unpacks the downloaded pack off the UI thread. Meanwhile the pause button cancels: the screen
 * then closes instead of going on. Success returns to the splash screen; failure leaves the
 * message and a close button.
 */
class ActivityHolder extends AsyncTask<Object, Void, Boolean> {

	final SampleDownloaderActivity activity;

	ActivityHolder(SampleDownloaderActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.downloaderDashboard.setVisibility(View.VISIBLE);
		activity.statusText.setText(R.string.text_unpacking);
		activity.pauseButton.setVisibility(View.VISIBLE);
		activity.pauseButton.setText(R.string.text_button_cancel);
		activity.pauseButton.setOnClickListener(new PauseClickListener(this));
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		// Checked before unzipping, so if the screen is torn down before the task starts, the work
		// is skipped and the result is false.
		if (activity.destroyed)
			return false;
		return SampleDownloaderActivity.unzipExpansionFiles(activity, UNPACK_RESULT);
	}

	@Override
	protected void onPostExecute(Boolean unpacked) {
		// destroyed is tested first, so a destroyed activity finishes even when unpacking
		// succeeded.
		if (activity.destroyed) {
			activity.finish();
		} else if (unpacked) {
			// new Handler() binds to the looper of the calling thread. onPostExecute runs on the
			// UI thread, so the runnable runs there after this callback returns.
			new Handler().post(new LaunchSplashRunnable(this));
		} else {
			activity.statusText.setText(R.string.text_unpack_failed);
			activity.pauseButton.setText(R.string.text_button_close);
			activity.pauseButton.setOnClickListener(new CloseClickListener(this));
		}
	}

	/** The result is taken from the return value, so the callback has nothing more to do. */
	private static final StateCallback UNPACK_RESULT = new StateCallback() {
		@Override
		public void onStateChanged(boolean success) {
		}
	};
}
