/*
 * Confirm button handler for ConfirmDialog that runs the stored BookAction and then closes the
 * dialog.
 */
package com.book.android.widget;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.book.download.BookAction;

class ConfirmClickListener implements OnClickListener {

	final ConfirmDialog confirmDialog;
	final Button button;
	final BookAction bookAction;

	ConfirmClickListener(ConfirmDialog confirmDialog, Button button, BookAction bookAction) {
		this.confirmDialog = confirmDialog;
		this.button = button;
		this.bookAction = bookAction;
	}

	@Override
	public void onClick(View view) {
		// Disabling the button first stops a second tap from executing the action again before the
		// dialog is gone.
		button.setEnabled(false);
		bookAction.execute();
		confirmDialog.dialog.dismiss();
	}
}
