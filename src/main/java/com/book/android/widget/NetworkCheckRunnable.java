/*
 * Delayed step of NapSmsDialog.show(): with a network it calls checkSmsStatus, otherwise it shows
 * the network message and reveals the block holding the settings button.
 */
package com.book.android.widget;

import android.view.View;

import com.book.flipview.AppFileUtils;

class NetworkCheckRunnable implements Runnable {
	final NapSmsDialog napSmsDialog;

	NetworkCheckRunnable(NapSmsDialog napSmsDialog) {
		this.napSmsDialog = napSmsDialog;
	}

	@Override
	public void run() {
		if (AppFileUtils.isNetworkConnected(napSmsDialog.context)) {
			napSmsDialog.paymentManager.checkSmsStatus();
		} else {
			napSmsDialog.messageView.setText("Cần phải có kết nối mạng, vui lòng kiểm tra kết nối!");
			napSmsDialog.networkWarningLayout.setVisibility(View.VISIBLE);
		}
	}
}
