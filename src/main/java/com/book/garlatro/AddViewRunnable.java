/*
 * Appends the given view to the activity's bookListLayout when run, so the add can be queued onto
 * the UI thread.
 */
package com.book.garlatro;

import android.view.View;

class AddViewRunnable implements Runnable {
	
	final BookCase activity;
	final View view;
	
	AddViewRunnable(BookCase activity, View view) {
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public void run() {
		activity.bookListLayout.addView(view);
	}
}
