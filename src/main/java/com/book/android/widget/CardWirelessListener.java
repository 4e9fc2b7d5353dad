package com.book.android.widget;

import android.content.Context;
import android.content.Intent;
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
        // This action string equals Settings.ACTION_WIRELESS_SETTINGS and opens the system
        // wireless settings screen.
        Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
        context.startActivity(intent);
    }
}
