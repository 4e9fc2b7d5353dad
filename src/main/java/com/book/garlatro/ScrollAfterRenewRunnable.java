/*
 * Scrolls the book screen's scrollView vertically to the value of scrollView.getBottom(), reaching
 * the activity through the listener that posted it.
 */
package com.book.garlatro;

/**
 * Posted after every RenewBookClickListener click to scroll to the bottom.
 */
class ScrollAfterRenewRunnable implements Runnable {
	final RenewBookClickListener owner;
	
	ScrollAfterRenewRunnable(RenewBookClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.activity.scrollView.scrollTo(0,
				owner.activity.scrollView.getBottom());
	}
}
