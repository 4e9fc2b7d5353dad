/*
 * Runs when the card top-up dialog is dismissed and disconnects its server client; any exception
 * from the disconnect is caught and dropped, so dismissal always completes.
 */
package com.book.android.widget;

import android.content.DialogInterface;

class CardDismissListener
    implements android.content.DialogInterface.OnDismissListener {
	
	final TopUpCardDialog topUpDialog;
	
	CardDismissListener(TopUpCardDialog dialog) {
		topUpDialog = dialog;
	}

	public void onDismiss(DialogInterface dialog) {     	
        try{
        	topUpDialog.topUpClient.disconnect();
        } catch (Exception exception) { }
	}
			    	
}
