/*
 * Text callback for the account dialog: every message is logged, reveals the network warning block
 * with its settings button, and replaces infoView's text.
 */
package com.book.android.widget;

import android.util.Log;
import android.view.View;

import com.TorviTix.TextCallback;

class AccountMessageCallback extends TextCallback {
	final AccountInfoDialog accountInfoDialog;
	
	AccountMessageCallback(AccountInfoDialog accountInfoDialog){
		this.accountInfoDialog = accountInfoDialog;
	}
	@Override
	public void onMessage(String strTinNhan) {
		Log.d("StrTinNhan", strTinNhan);
		accountInfoDialog.networkWarningLayout.setVisibility(View.VISIBLE);
		accountInfoDialog.infoView.setText(strTinNhan);

	}
	

}
