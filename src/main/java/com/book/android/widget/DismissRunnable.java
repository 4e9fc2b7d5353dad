package com.book.android.widget;

/**
 * When run, it dismisses the dialog owned by clickContext's owner.
 */
class DismissRunnable implements Runnable {
	final InputStateCallback clickContext;

	DismissRunnable(InputStateCallback clicklistener) {
		clickContext = clicklistener;
	}

	public void run() {
		clickContext.owner.dialog.dismiss();
	}
}
