/*
 * Resets the card form once a request ends. Both branches clear the code and serial fields and
 * re-enable the submit and cancel buttons, so the result is the same for either flag.
 */
package com.book.android.widget;

import com.TorviTix.BooleanCallback;

class CardStatusListener
    extends BooleanCallback {
	
	final TopUpCardDialog topUpDialog;
	
	CardStatusListener(TopUpCardDialog dialog) {
		topUpDialog = dialog;
	}

    public void onCheckResult(boolean successful) {
    	if(successful)
    	{
    		topUpDialog.codeField.setText("");
            topUpDialog.serialField.setText("");
            topUpDialog.cancelButton.setEnabled(true);
            topUpDialog.submitButton.setEnabled(true);
    	}
    	else {
    		topUpDialog.submitButton.setEnabled(true);
    		topUpDialog.cancelButton.setEnabled(true);
    		topUpDialog.codeField.setText("");
    		topUpDialog.serialField.setText("");
    	}
    }
}
