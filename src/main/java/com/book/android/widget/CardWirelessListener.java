/*
 * Click handler for the card dialog's settings button. It launches the system wireless settings
 * screen using the context the dialog was built with, and the user returns to the dialog
 * afterwards.
 */
package com.book.android.widget;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class CardWirelessListener
    implements android.view.View.OnClickListener {

	final TopUpCardDialog topUpDialog;
	final Context context;
	CardWirelessListener(TopUpCardDialog dialog, Context parentContext) {
		topUpDialog = dialog;
		context = parentContext;
	}

    public void onClick(View view) {
        // Opens the system wireless settings screen.
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        context.startActivity(intent);
    }
}
