package com.book.android.widget;

class KeySubmitRunnable
    implements Runnable {
	
	final KeySubmitListener submitListener;
	final String code;
	
	KeySubmitRunnable(KeySubmitListener keysubmitlistener, String s) {
		submitListener = keysubmitlistener;
		code = s;
	}

	public void run() {
		// Runs on the UI thread with the key captured at click time.
		submitListener.topUpDialog.topUpClient.topUpWithKey(code);
	}
}
