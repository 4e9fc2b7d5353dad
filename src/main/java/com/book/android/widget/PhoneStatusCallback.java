/*
 * Shows a text message from the server connection and resets the controls as a failure: update and
 * close are re-enabled and the input is cleared.
 */
package com.book.android.widget;

import android.util.Log;

import com.TorviTix.TextCallback;

class PhoneStatusCallback extends TextCallback {
    final PhoneUpdateDialog owner;
    
    PhoneStatusCallback(PhoneUpdateDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public void onMessage(String message) {
    	Log.d("StrTinNhan", message);
        owner.statusText.setText(message);
        owner.inputStateCallback.onCheckResult(false);
    }
}
