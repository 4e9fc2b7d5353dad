/*
 * Adds one prepared book view to the fragment's book container when run, so the add happens on the
 * thread the runnable is posted to.
 */
package com.book.apps;

import android.view.View;

class AddViewRunnable implements Runnable {
	final BookListFragment fragment;
	final View view;
	
	AddViewRunnable(BookListFragment bookListFragment, View contentView) {
		fragment = bookListFragment;
		view = contentView;
	}

	@Override
	public void run() {
		fragment.bookContainer.addView(view);
	}
	
}
