/*
 * Adds one price button to the top-up dialog's content layout; it is posted through View.post so
 * the add runs on the view's UI thread.
 */
package com.book.android.widget;

import android.widget.Button;

class AddButtonRunnable implements Runnable {
	private Button button;
	private NapSmsDialog napSmsDialog;

	AddButtonRunnable(NapSmsDialog napSmsDialog, Button button) {
		this.napSmsDialog = napSmsDialog;
		this.button = button;
	}

	@Override
	public void run() {
		napSmsDialog.smsContentLayout.addView(button);
	}
}
