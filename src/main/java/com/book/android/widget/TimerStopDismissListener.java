/*
 * Dismiss handler for TextDialog that cancels any pending HighlightRunnable, so highlighting stops
 * updating once the dialog closes.
 */
package com.book.android.widget;

import android.content.DialogInterface;

class TimerStopDismissListener implements DialogInterface.OnDismissListener {

	final TextDialog textDialog;

	TimerStopDismissListener(TextDialog textDialog) {
		this.textDialog = textDialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (textDialog.handler != null) {
			textDialog.handler.removeCallbacks(textDialog.highlightRunnable);
		}
	}
}
