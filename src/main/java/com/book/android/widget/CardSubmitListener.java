/*
 * Validates the card form on submit and schedules the top-up request. The first checked radio
 * button sets the provider code, and then the code and serial lengths are checked. A failed check
 * shows a message and returns with the buttons left enabled. On success it disables both buttons
 * and posts a CardSubmitRunnable. The status listener re-enables them when the result or message
 * callback arrives.
 */
package com.book.android.widget;

import android.os.Handler;
import android.view.View;
import android.widget.RadioButton;

class CardSubmitListener
    implements android.view.View.OnClickListener {
	
	final TopUpCardDialog topUpDialog;
	final RadioButton radioVte;
	final RadioButton radioVms;
	final RadioButton radioVnp;
	final RadioButton radioGte;
	
	CardSubmitListener(TopUpCardDialog dialog, RadioButton radioVte, RadioButton radioVms, RadioButton radioVnp, RadioButton radioGte) {
		topUpDialog = dialog;
		this.radioVte = radioVte;
		this.radioVms = radioVms;
		this.radioVnp = radioVnp;
		this.radioGte = radioGte;
	}

	public void onClick(View view) {
		try {
            // The buttons are tested in a fixed order, so the earliest checked one wins. If none
            // is checked, providerCode stays null.
            String providerCode = null;
            if (radioVte.isChecked()) {
                providerCode = "01";
            } else if (radioVms.isChecked()) {
                providerCode = "02";
            } else if (radioVnp.isChecked()) {
                providerCode = "03";
            } else if (radioGte.isChecked()) {
                providerCode = "04";
            }
            
            if (providerCode == null) {
                topUpDialog.messageView.setText("Vui lòng chọn nhà cung cấp thẻ cào!");
                return;
            }
                
            String code = topUpDialog.codeField.getText().toString();
            String serial = topUpDialog.serialField.getText().toString();
            
            // Code length must be 9 to 25 inclusive: 8 is rejected, 9 and 25 pass, and 26 is
            // rejected.
            if (code.length() < 9 || code.length() > 25) {
            	topUpDialog.messageView.setText("Mã số thẻ không hợp lệ.");
                return;
            }
            
            // Serial length must be 4 to 25 inclusive, checked only after the code passes.
            if (serial.length() < 4 || serial.length() > 25) {
            	topUpDialog.messageView.setText("Seri thẻ không hợp lệ.");
                return;
            }
            
            topUpDialog.messageView.setText("Đang xử lý...");
            // Disabling both buttons blocks a second submit or a cancel while the request is
            // pending.
            topUpDialog.submitButton.setEnabled(false);
            topUpDialog.cancelButton.setEnabled(false);

			// A Handler built with no looper uses the current thread's looper, here the one
			// delivering the click, so the runnable runs on that thread about 100 ms later.
			new Handler().postDelayed(new CardSubmitRunnable(this,code,serial,providerCode), 100);						
        }				
		catch(Exception exception)
        { 
		}
	}
}
