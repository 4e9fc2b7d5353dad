/*
 * Scrolls the activity's scrollView down to y = getBottom(), clamped by ScrollView to its range.
 */
package com.book.garlatro;

class ScrollToBottomRunnable implements Runnable {
	final ReceiveMessageListener parent;
	ScrollToBottomRunnable(ReceiveMessageListener parent) {
		this.parent = parent;
	}
	@Override
	public void run() {
		parent.activity.scrollView.scrollTo(0,
				parent.activity.scrollView.getBottom()); 
	}
}
