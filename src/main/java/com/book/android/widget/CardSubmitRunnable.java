package com.book.android.widget;

class CardSubmitRunnable
    implements Runnable {
	
	final CardSubmitListener submitListener;
	final String code;
	final String serial;
	final String cardType;
	
	CardSubmitRunnable(CardSubmitListener cardsubmitlistener, String s, String s1, String s2) {
		submitListener = cardsubmitlistener;
		code = s;
		serial = s1;
		cardType = s2;
	}

	public void run() {
		// Runs on the UI thread, using the code, serial and provider captured at click time.
		submitListener.topUpDialog.topUpClient.topUpWithCard(code, serial, cardType);
	}
}
