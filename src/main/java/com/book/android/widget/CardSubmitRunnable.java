/*
 * Deferred task that hands the code, serial and provider code captured at click time to the card
 * dialog's server client, so later edits to the fields do not change the request.
 */
package com.book.android.widget;

class CardSubmitRunnable
    implements Runnable {
	
	final CardSubmitListener submitListener;
	final String code;
	final String serial;
	final String cardType;
	
	CardSubmitRunnable(CardSubmitListener listener, String code, String serial, String cardType) {
		submitListener = listener;
		this.code = code;
		this.serial = serial;
		this.cardType = cardType;
	}

	public void run() {
		submitListener.topUpDialog.topUpClient.topUpWithCard(code, serial, cardType);
	}
}
