/*
 * A Runnable whose run method does nothing when called.
 */
package com.book.garlatro;

class NoOpRunnable implements Runnable {
	final MainActivity activity;
	NoOpRunnable(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
	}
}
