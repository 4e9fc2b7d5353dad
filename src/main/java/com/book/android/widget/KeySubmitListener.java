package com.book.android.widget;

import android.os.Handler;
import android.view.View;

class KeySubmitListener
    implements android.view.View.OnClickListener {
	
	final TopUpKeyDialog topUpDialog;
	
	KeySubmitListener(TopUpKeyDialog dialog) {		
		topUpDialog = dialog;
	}

	public void onClick(View view) {	        
        try {
            String code = topUpDialog.codeField.getText().toString();
            
            // The key must be 10 to 14 characters long, with 15 rejected. A rejected key is
            // cleared from the field, unlike in the card flow.
            if ((code.length() < 10) || (code.length() >= 15)) {
            	topUpDialog.codeField.setText("");
            	topUpDialog.messageView.setText("Mã số thẻ không hợp lệ.");
                return;
            }
            topUpDialog.messageView.setText("Đang xử lý...");
            topUpDialog.submitButton.setEnabled(false);
            topUpDialog.cancelButton.setEnabled(false);

			// The 100 ms delay lets the processing text draw before the request is sent; the
			// request itself runs off the UI thread.
			new Handler().postDelayed(new KeySubmitRunnable(this,code), 100);						
        }				
		catch(Exception exception)
        { 
		}
	}
}
