/*
 * Handles the buy button. While DownloadQueue holds pending work it shows a wait notice instead of
 * offering a purchase. Otherwise it asks for confirmation in a dialog whose buttons go to
 * BuyConfirmListener and BuyCancelListener.
 */
package com.book.garlatro;

import android.app.AlertDialog;
import android.view.View;

import com.book.download.DownloadQueue;

class BuyClickListener implements View.OnClickListener {
	
	final NewBookActivity activity;
	
	BuyClickListener(NewBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A null queue counts as empty, so the dialog appears.
		if (DownloadQueue.queue != null && !DownloadQueue.queue.isEmpty()) {
			activity.processText.setVisibility(View.VISIBLE);
			activity.processText
					.setText("Hiện tại đang tải 1 cuốn sách, để đảm bảo tốc độ tải vui lòng chờ tải xong sách hiện tại.");
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage("Mua sách này cho bé?").setTitle("Xác nhận");
			builder.setPositiveButton("Đồng ý", new BuyConfirmListener(this));
			builder.setNegativeButton("Hủy", new BuyCancelListener(this));
			AlertDialog dialog = builder.create();
			dialog.show();
		}
		// Runs on both branches, and posting delays the scroll until after this handler returns.
		activity.scrollView.post(new ScrollDownAfterBuyRunnable(this));
	}
}
