/*
 * Dismiss handler for the account dialog that disconnects paymentManager. Any exception from the
 * disconnect is logged and dropped, so a failed disconnect never propagates out of the dismiss
 * callback.
 */
package com.book.android.widget;

import android.content.DialogInterface;
import android.util.Log;

class AccountDismissListener implements DialogInterface.OnDismissListener {
	final AccountInfoDialog accountInfoDialog;
	
	AccountDismissListener(AccountInfoDialog accountInfoDialog){
		this.accountInfoDialog = accountInfoDialog;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		try {
			accountInfoDialog.paymentManager.disconnect();
			Log.d("xemtaikhoan", "onDismiss");
		} catch (Exception ex) {
			Log.d("xemtaikhoan", ex.toString());
		}

	}

}
