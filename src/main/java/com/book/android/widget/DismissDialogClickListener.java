/*
 * Click handler that closes the Dialog held by a TextDialog, reading its package-visible dialog
 * field directly.
 */
package com.book.android.widget;

import android.view.View;
import android.view.View.OnClickListener;

class DismissDialogClickListener implements OnClickListener {
	final TextDialog textDialog;
	
	DismissDialogClickListener(TextDialog textDialog){
		this.textDialog = textDialog;
	}
	@Override
	public void onClick(View view) {
		textDialog.dialog.dismiss();
	}
	

}
