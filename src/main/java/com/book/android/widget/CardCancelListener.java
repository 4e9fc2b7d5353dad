/*
 * Click handler for the card top-up dialog's cancel button; it dismisses the dialog, which then
 * runs the dialog's dismiss listener.
 */
package com.book.android.widget;

import android.view.View;

class CardCancelListener
    implements android.view.View.OnClickListener {
	
	final TopUpCardDialog topUpDialog;
	
	CardCancelListener(TopUpCardDialog dialog) {
		topUpDialog = dialog;
	}

    public void onClick(View view) {
    	topUpDialog.dialog.dismiss();
    }
}
