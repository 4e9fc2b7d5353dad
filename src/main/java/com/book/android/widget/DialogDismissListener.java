/*
 * Disconnects the dialog's server connection whenever the dialog is dismissed, and any exception
 * thrown by disconnect is caught and ignored.
 */
package com.book.android.widget;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final PhoneUpdateDialog owner;
    
    DialogDismissListener(PhoneUpdateDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            owner.verifier.disconnect();
        } catch (Exception e) {
        }
    }
}
