package com.book.garlatro;

import android.view.View;

import com.book.download.DownloadQueue;

class ShowAndDownloadClickListener implements View.OnClickListener {
	
	final ClickContext owner;
	
	ShowAndDownloadClickListener(ClickContext owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Hides the skip and re-download buttons, then queues the owner's book with its folder and
		// callback.
		owner.holder.activity.skipButton.setVisibility(View.GONE);
		owner.holder.activity.reDownloadButton.setVisibility(View.GONE);
		DownloadQueue.enqueue(owner.holder.activity.getApplicationContext(),
				owner.bookId, owner.folder, owner.callback);
	}
}
