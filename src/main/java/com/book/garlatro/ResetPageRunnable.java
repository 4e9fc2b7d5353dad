/*
 * Moves imagePager back to its first item when run.
 */
package com.book.garlatro;

class ResetPageRunnable implements Runnable {
	final NewBookActivity activity;	
	
	ResetPageRunnable(NewBookActivity activity) {
		this.activity = activity;
	}	
	
	@Override
	public void run() {
		activity.imagePager.setCurrentItem(0);
	}
}
