/*
 * Text callback for the top-up dialog: it logs the message, hides the progress spinner if a
 * request left it showing, and shows the message in messageView.
 */
package com.book.android.widget;

import android.util.Log;

import com.TorviTix.TextCallback;

class NapSmsMessageCallback extends TextCallback {
	final NapSmsDialog napSmsDialog;
	
	NapSmsMessageCallback(NapSmsDialog napSmsDialog){
		this.napSmsDialog = napSmsDialog;
	}
	@Override
	public void onMessage(String strTinNhan) {
		Log.d("StrTinNhan", strTinNhan);
		if (napSmsDialog.progressDialog.isShowing()) {
			napSmsDialog.progressDialog.dismiss();
		}
		napSmsDialog.messageView.setText(strTinNhan);
	}
	
}
