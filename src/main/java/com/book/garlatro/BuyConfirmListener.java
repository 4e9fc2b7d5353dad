package com.book.garlatro;

import android.content.DialogInterface;
import android.view.View;

import com.book.flipview.AppFileUtils;

/**
 * Confirm-button handler. With a network connection it buys the book named by the bundle's BookId
 * through downloadHelper. Without one it shows a no-network message in processText instead.
 */
class BuyConfirmListener implements DialogInterface.OnClickListener {
	
	final BuyClickListener owner;
	
	BuyConfirmListener(BuyClickListener owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (AppFileUtils.isNetworkConnected(owner.activity.getApplicationContext()))
			owner.activity.downloadHelper.buyBook(owner.activity.bookBundle
					.getString("BookId"));
		else {
			owner.activity.processText.setText("Không có kết nối mạng, vui lòng kiểm tra lại.");
			owner.activity.processText.setVisibility(View.VISIBLE);
		}
	}
}
