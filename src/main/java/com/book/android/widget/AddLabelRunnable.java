/*
 * Adds the trailing label to the top-up content layout and clears messageView, removing the
 * interim status text once the price list is in place.
 */
package com.book.android.widget;

import android.widget.TextView;

class AddLabelRunnable implements Runnable {
	private TextView txtLabel;
	private NapSmsDialog napSmsDialog;

	AddLabelRunnable(NapSmsDialog napSmsDialog, TextView txtLabel) {
		this.napSmsDialog = napSmsDialog;
		this.txtLabel = txtLabel;
	}

	@Override
	public void run() {
		napSmsDialog.smsContentLayout.addView(txtLabel);
		napSmsDialog.messageView.setText("");

	}
}
