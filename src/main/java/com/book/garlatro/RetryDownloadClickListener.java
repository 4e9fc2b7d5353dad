/*
 * Retry button handler made by an ErrorUpdateRunnable. It reaches the book screen through
 * owner.outer.activity and re-enqueues the owner's bookId, folder and listener, so the retry
 * reuses the failed download's values.
 */
package com.book.garlatro;

import android.view.View;

import com.book.download.DownloadQueue;

class RetryDownloadClickListener implements View.OnClickListener {
	
	final ErrorUpdateRunnable owner;
	
	RetryDownloadClickListener(ErrorUpdateRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Hides the skip and re-download buttons, then queues the owner's book with its folder and
		// callback.
		owner.outer.activity.skipButton.setVisibility(View.GONE);
		owner.outer.activity.reDownloadButton.setVisibility(View.GONE);
		DownloadQueue.enqueue(owner.outer.activity.getApplicationContext(),
				owner.bookId, owner.folder, owner.listener);
	}
}
