/*
 * Closes the account dialog, which runs its disconnecting dismiss listener, and then opens the
 * system wireless settings so the user can turn on a network.
 */
package com.book.android.widget;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;

class AccountWirelessClickListener implements OnClickListener{
	final AccountInfoDialog accountInfoDialog;
	
	AccountWirelessClickListener(AccountInfoDialog accountInfoDialog){
		this.accountInfoDialog = accountInfoDialog;
	}
	@Override
	public void onClick(View view) {
		accountInfoDialog.dialog.dismiss();
		accountInfoDialog.context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}

}
