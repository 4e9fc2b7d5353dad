/*
 * Handles the renew button on the book screen. While DownloadQueue holds any download, or while
 * the device is offline, it only shows a message in processText; a null queue counts as empty.
 * Otherwise it hides the skip and re-download buttons and asks downloadHelper to renew the book.
 * In every case it then posts a ScrollAfterRenewRunnable.
 */
package com.book.garlatro;

import android.view.View;

import com.book.flipview.AppFileUtils;
import com.book.download.DownloadQueue;

class RenewBookClickListener implements View.OnClickListener {
	final NewBookActivity activity;
	
	RenewBookClickListener(NewBookActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// An active download is checked before the network, so only one message is shown.
		if (DownloadQueue.queue != null && !DownloadQueue.queue.isEmpty()) {
			activity.processText.setVisibility(View.VISIBLE);
			activity.processText
					.setText("Hiện tại đang tải 1 cuốn sách, để đảm bảo tốc độ tải vui lòng chờ tải xong sách hiện tại.");
		} else if (!AppFileUtils
				.isNetworkConnected(activity.getApplicationContext())) {
			activity.processText
					.setText("Không có kết nối mạng, vui lòng kiểm tra lại.");
			activity.processText.setVisibility(View.VISIBLE);
		} else {
			// The buttons are hidden only on the path that actually calls renewBook.
			activity.skipButton.setVisibility(View.GONE);
			activity.reDownloadButton.setVisibility(View.GONE);
			// The id is read from bookBundle under BookId; if that key is missing,
			// Bundle.getString passes null on to renewBook.
			activity.downloadHelper.renewBook(activity.bookBundle
					.getString("BookId"));
		}
		activity.scrollView.post(new ScrollAfterRenewRunnable(this));
	}
}
