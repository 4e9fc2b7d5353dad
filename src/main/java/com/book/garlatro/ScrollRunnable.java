/*
 * Scrolls scrollView to the offset returned by getBottom(), which ScrollView limits to its range.
 */
package com.book.garlatro;

class ScrollRunnable implements Runnable {
	final NewBookActivity activity;
	
	ScrollRunnable(NewBookActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.scrollView.scrollTo(0, activity.scrollView.getBottom());
	}
}
