/*
 * Cancel button handler for ConfirmDialog: closes the dialog without running its BookAction.
 */
package com.book.android.widget;

import android.view.View;
import android.view.View.OnClickListener;

class CancelClickListener implements OnClickListener {

	final ConfirmDialog confirmDialog;

	CancelClickListener(ConfirmDialog confirmDialog) {
		this.confirmDialog = confirmDialog;
	}

	@Override
	public void onClick(View view) {
		confirmDialog.dialog.dismiss();
	}
}
