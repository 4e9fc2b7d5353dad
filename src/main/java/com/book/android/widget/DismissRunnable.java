package com.book.android.widget;

/**
 * When run, it dismisses the dialog owned by callback's owner.
 */
class DismissRunnable implements Runnable {
	final InputStateCallback callback;

	DismissRunnable(InputStateCallback callback) {
		this.callback = callback;
	}

	public void run() {
		callback.owner.dialog.dismiss();
	}
}
