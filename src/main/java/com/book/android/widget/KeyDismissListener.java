/*
 * Runs when the key top-up dialog is dismissed and disconnects its server client; any exception
 * from the disconnect is caught and dropped, so dismissal always completes.
 */
package com.book.android.widget;

import android.content.DialogInterface;

class KeyDismissListener
    implements android.content.DialogInterface.OnDismissListener {
	
	final TopUpKeyDialog topUpDialog;
	
	KeyDismissListener(TopUpKeyDialog dialog) {
		topUpDialog = dialog;
	}

	public void onDismiss(DialogInterface dialog) {     	
        try{
        	topUpDialog.topUpClient.disconnect();
        } catch (Exception exception) { }
	}
			    	
}
