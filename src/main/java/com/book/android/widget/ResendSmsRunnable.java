/*
 * Posted by SmsSentReceiver one second after a successful send, it passes that receiver's number
 * and content to paymentManager.sendSms.
 */
package com.book.android.widget;

class ResendSmsRunnable implements Runnable {
	final SmsSentReceiver smsSentReceiver;
	ResendSmsRunnable(SmsSentReceiver smsSentReceiver){
		this.smsSentReceiver = smsSentReceiver;
	}
	@Override
	public void run() {
		smsSentReceiver.napSmsDialog.paymentManager.sendSms(smsSentReceiver.number, smsSentReceiver.content);
	}

}
