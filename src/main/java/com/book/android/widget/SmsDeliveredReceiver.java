/*
 * Receiver that NapSmsDialog.sendSms registers for the SMS_DELIVERED broadcast of each SMS it
 * sends.
 */
package com.book.android.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SmsDeliveredReceiver extends BroadcastReceiver {
	final NapSmsDialog napSmsDialog;
	SmsDeliveredReceiver(NapSmsDialog napSmsDialog){
		this.napSmsDialog = napSmsDialog;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// delivery reports are not handled
		switch (getResultCode()) {
		}
	}
}
