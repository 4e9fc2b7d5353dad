/*
 * Click handler that opens the system wireless settings screen, started from the context the
 * dialog was built with.
 */
package com.book.android.widget;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class OpenSettingsListener implements View.OnClickListener {

    final PhoneUpdateDialog owner;
    /**
     * A listener cannot start an activity itself, so it keeps the dialog's context for that.
     */
    final Context context;
    OpenSettingsListener(PhoneUpdateDialog owner, Context context) {
        this.owner = owner;
        this.context = context;
    }
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        context.startActivity(intent);
    }

}
