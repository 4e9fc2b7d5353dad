/*
 * Click handler for the key top-up dialog's cancel button; it dismisses the dialog, which then
 * runs the dialog's dismiss listener.
 */
package com.book.android.widget;

import android.view.View;

class KeyCancelListener
    implements android.view.View.OnClickListener {
	
	final TopUpKeyDialog topUpDialog;
	
	KeyCancelListener(TopUpKeyDialog dialog) {
		topUpDialog = dialog;
	}

    public void onClick(View view) {
    	topUpDialog.dialog.dismiss();
    }
}
