/*
 * Click handler for the account dialog's close button; dismissing the shared Dialog also fires the
 * dismiss listener that disconnects the payment connection.
 */
package com.book.android.widget;

import android.view.View;
import android.view.View.OnClickListener;

class AccountCloseClickListener implements OnClickListener {
	final AccountInfoDialog accountInfoDialog;
	
	AccountCloseClickListener(AccountInfoDialog accountInfoDialog){
		this.accountInfoDialog = accountInfoDialog;
	}
	@Override
	public void onClick(View view) {
		accountInfoDialog.dialog.dismiss();
	}

}
