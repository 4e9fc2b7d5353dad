/*
 * Scrolls the scrollView to y = getBottom(); ScrollView clamps that value to its scroll range.
 */
package com.book.garlatro;

class ScrollDownAfterBuyRunnable implements Runnable {
	final BuyClickListener owner;
	
	ScrollDownAfterBuyRunnable(BuyClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.activity.scrollView.scrollTo(0,
				owner.activity.scrollView.getBottom());
	}
}
