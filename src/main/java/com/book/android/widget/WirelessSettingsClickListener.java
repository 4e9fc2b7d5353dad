/*
 * Closes the top-up dialog, whose dismiss listener disconnects paymentManager, and opens the
 * system wireless settings so the user can turn on a network.
 */
package com.book.android.widget;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;

class WirelessSettingsClickListener implements OnClickListener {
	final NapSmsDialog napSmsDialog;

	WirelessSettingsClickListener(NapSmsDialog napSmsDialog) {
		this.napSmsDialog = napSmsDialog;
	}

	@Override
	public void onClick(View view) {
		napSmsDialog.dialog.dismiss();
		napSmsDialog.context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
