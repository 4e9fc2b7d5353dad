/*
 * Dismiss handler for the SMS top-up dialog that disconnects paymentManager and silently ignores
 * any exception it throws.
 */
package com.book.android.widget;

import android.content.DialogInterface;

class NapSmsDismissListener implements DialogInterface.OnDismissListener {

	final NapSmsDialog napSmsDialog;

	NapSmsDismissListener(NapSmsDialog napSmsDialog) {
		this.napSmsDialog = napSmsDialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		try {
			napSmsDialog.paymentManager.disconnect();
		} catch (Exception ex) {

		}

	}
}
