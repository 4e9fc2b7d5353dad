/*
 * Reruns the fragment's book load when tapped; it is attached to the disconnect icon to retry
 * after being offline.
 */
package com.book.apps;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final BookListFragment fragment;
	
	RetryClickListener(BookListFragment bookListFragment) {
		fragment = bookListFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loadBooks();
	}
	
}
