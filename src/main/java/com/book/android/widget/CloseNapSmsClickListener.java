/*
 * Close button handler for the SMS top-up dialog; the dismiss triggers NapSmsDismissListener,
 * which disconnects paymentManager.
 */
package com.book.android.widget;

import android.view.View;
import android.view.View.OnClickListener;

class CloseNapSmsClickListener implements OnClickListener {
	final NapSmsDialog napSmsDialog;
	

	CloseNapSmsClickListener(NapSmsDialog napSmsDialog){
		this.napSmsDialog = napSmsDialog;
	}
	@Override
	public void onClick(View view) {
		napSmsDialog.dialog.dismiss();

	}
}
