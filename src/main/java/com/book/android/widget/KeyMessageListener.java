/*
 * Receives plain text messages from the key dialog's server client, logs them, shows them in the
 * dialog and resets the form through the status listener with a failure flag.
 */
package com.book.android.widget;

import android.util.Log;

import com.TorviTix.TextCallback;

class KeyMessageListener
    extends TextCallback {
	
	final TopUpKeyDialog topUpDialog;
	
	KeyMessageListener(TopUpKeyDialog dialog) {
		topUpDialog = dialog;
	}

    public void onMessage(String message) {
        Log.d("StrTinNhan",message);
        topUpDialog.messageView.setText(message);
        topUpDialog.statusListener.onCheckResult(false);
    }
}
