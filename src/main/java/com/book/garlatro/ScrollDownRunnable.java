/*
 * Scrolls the activity's scrollView to its own bottom-edge offset, which ScrollView clamps to the
 * scrollable range.
 */
package com.book.garlatro;

class ScrollDownRunnable implements Runnable {
	final ReceiveTextListener parent;
	ScrollDownRunnable(ReceiveTextListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		parent.activity.scrollView.scrollTo(0,
				parent.activity.scrollView.getBottom());
	}
}
