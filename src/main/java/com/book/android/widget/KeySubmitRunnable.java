/*
 * Deferred task that passes the code captured at click time to the key dialog's server client as a
 * key top-up.
 */
package com.book.android.widget;

class KeySubmitRunnable
    implements Runnable {
	
	final KeySubmitListener submitListener;
	final String code;
	
	KeySubmitRunnable(KeySubmitListener listener, String code) {
		submitListener = listener;
		this.code = code;
	}

	public void run() {
		submitListener.topUpDialog.topUpClient.topUpWithKey(code);
	}
}
