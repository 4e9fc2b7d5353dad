package com.book.android.widget;

import android.util.Log;

import com.TorviTix.TextCallback;

class NapSmsMessageCallback extends TextCallback {
	final NapSmsDialog napSmsDialog;
	
	NapSmsMessageCallback(NapSmsDialog napSmsDialog){
		this.napSmsDialog = napSmsDialog;
	}
	@Override
	public void onMessage(final String strTinNhan) {
		Log.d("StrTinNhan", strTinNhan);
		// The views change on the UI thread.
		napSmsDialog.messageView.post(new Runnable() {
			@Override
			public void run() {
				if (napSmsDialog.progressDialog.isShowing()) {
					napSmsDialog.progressDialog.dismiss();
				}
				napSmsDialog.messageView.setText(strTinNhan);
			}
		});
	}
	
}
