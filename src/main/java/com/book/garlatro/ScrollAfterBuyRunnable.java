package com.book.garlatro;

/**
 * Posted after every BuyOrDownloadListener click to scroll to the bottom.
 */
class ScrollAfterBuyRunnable implements Runnable {
	final BuyOrDownloadListener owner;
	
	ScrollAfterBuyRunnable(BuyOrDownloadListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.activity.scrollView.scrollTo(0,
				owner.activity.scrollView.getBottom());
	}
}
