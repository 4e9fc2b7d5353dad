/*
 * Resets the key form once a request ends. Either flag clears the code field and re-enables submit
 * and cancel, so both outcomes behave alike.
 */
package com.book.android.widget;

import com.TorviTix.BooleanCallback;

class KeyStatusListener
    extends BooleanCallback {
	
	final TopUpKeyDialog topUpDialog;
	
	KeyStatusListener(TopUpKeyDialog dialog) {
		topUpDialog = dialog;
	}

    public void onCheckResult(boolean successful) {
    	if(successful)
    	{
    		topUpDialog.codeField.setText("");
            topUpDialog.submitButton.setEnabled(true);
            topUpDialog.cancelButton.setEnabled(true);   		    		
    	}
    	else {
    		topUpDialog.submitButton.setEnabled(true);
    		topUpDialog.cancelButton.setEnabled(true);
    		topUpDialog.codeField.setText("");
    	}
    }
}
