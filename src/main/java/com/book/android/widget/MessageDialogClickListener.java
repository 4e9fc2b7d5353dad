/*
 * Close button handler for MessageDialog; dismissing is the whole effect, since MessageDialog sets
 * no dismiss listener.
 */
package com.book.android.widget;

import android.view.View;
import android.view.View.OnClickListener;

class MessageDialogClickListener implements OnClickListener {

	final MessageDialog messageDialog;

	MessageDialogClickListener(MessageDialog messageDialog) {
		this.messageDialog = messageDialog;
	}

	@Override
	public void onClick(View view) {
		messageDialog.dialog.dismiss();
	}
}
