/*
 * Runnable that scrolls a TextDialog's scroll view back to its top-left origin.
 */
package com.book.android.widget;

class ScrollToTopRunnable implements Runnable {
	final TextDialog textDialog;

	ScrollToTopRunnable(TextDialog textDialog) {
		this.textDialog = textDialog;
	}

	@Override
	public void run() {
		textDialog.scrollView.scrollTo(0, 0);
	}
}
