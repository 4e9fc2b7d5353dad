/*
 * NewBookDownloadListener.onFailed posts this to processText, so it runs on the UI thread. It
 * shows a failure message, scrolls to the bottom, hides the progress bar and reveals the skip and
 * re-download buttons. Both button listeners receive this runnable, which gives them the failed
 * bookId, folder and callback.
 */
package com.book.garlatro;

import android.view.View;

import com.book.download.DownloadCallback;

/**
 * Switches the screen to the failed state and offers skip and re-download for this bookId and
 * folder.
 */
class ErrorUpdateRunnable implements Runnable {
	final NewBookDownloadListener outer;
	final String bookId;
	final String folder;
	final DownloadCallback listener;
	ErrorUpdateRunnable(NewBookDownloadListener outer, String bookId,
			String folder,DownloadCallback listener){
		this.outer = outer;
		this.bookId = bookId;
		this.folder = folder;
		this.listener = listener;
	}
	
	@Override
	public void run() {
		outer.activity.processText
				.setText("Có lỗi trong quá trình tải sách, vui lòng tải lại");
		outer.activity.scrollView
				.scrollTo(0, outer.activity.scrollView.getBottom());
		outer.activity.progressBar.setVisibility(View.GONE);
		outer.activity.skipButton.setVisibility(View.VISIBLE);
		outer.activity.skipButton
				.setOnClickListener(new ExitClickListener(this));
		outer.activity.reDownloadButton.setVisibility(View.VISIBLE);
		outer.activity.reDownloadButton
				.setOnClickListener(new RetryDownloadClickListener(this));
	}
}
