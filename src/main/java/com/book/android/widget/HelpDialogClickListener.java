/*
 * Close button handler for HelpDialog that dismisses its Dialog and does nothing else.
 */
package com.book.android.widget;

import android.view.View;
import android.view.View.OnClickListener;

class HelpDialogClickListener implements OnClickListener {

	final HelpDialog helpDialog;

	HelpDialogClickListener(HelpDialog helpDialog) {
		this.helpDialog = helpDialog;
	}

	@Override
	public void onClick(View view) {
		helpDialog.dialog.dismiss();
	}
}
