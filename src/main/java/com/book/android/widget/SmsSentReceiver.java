/*
 * Receives the sent report for one SMS from NapSmsDialog.sendSms. On success it shows a toast, and
 * one second later ResendSmsRunnable passes the stored number and content to
 * paymentManager.sendSms. On the four listed SmsManager errors it hides the spinner and shows a
 * failure message.
 */
package com.book.android.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.SmsManager;
import android.widget.Toast;

class SmsSentReceiver extends BroadcastReceiver {
	final NapSmsDialog napSmsDialog;
	final String number;
	final String content;

	SmsSentReceiver(NapSmsDialog napSmsDialog, String number, String content){
		this.napSmsDialog = napSmsDialog;
		this.number = number;
		this.content = content;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// One report per sent SMS: a later top-up registers a receiver of its own.
		napSmsDialog.context.unregisterReceiver(this);
		// Any other result code matches no case, leaving the spinner and message text as they are.
		switch (getResultCode()) {
		case Activity.RESULT_OK:
			Toast.makeText(napSmsDialog.context, "SMS sent", Toast.LENGTH_SHORT).show();
			// A receiver registered without a scheduler handler runs onReceive on the main thread,
			// so this Handler posts to the main looper.
			new Handler().postDelayed(new ResendSmsRunnable(this), 1000);
			break;
		case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
			if (napSmsDialog.progressDialog.isShowing()) {
				napSmsDialog.progressDialog.dismiss();
			}
			napSmsDialog.messageView.setText("Gởi tin nhắn không thành công!");
			break;
		case SmsManager.RESULT_ERROR_NO_SERVICE:
			if (napSmsDialog.progressDialog.isShowing()) {
				napSmsDialog.progressDialog.dismiss();
			}
			napSmsDialog.messageView.setText("Gởi tin nhắn không thành công!");
			break;
		case SmsManager.RESULT_ERROR_NULL_PDU:
			if (napSmsDialog.progressDialog.isShowing()) {
				napSmsDialog.progressDialog.dismiss();
			}
			napSmsDialog.messageView.setText("Gởi tin nhắn không thành công!");
			break;
		case SmsManager.RESULT_ERROR_RADIO_OFF:
			if (napSmsDialog.progressDialog.isShowing()) {
				napSmsDialog.progressDialog.dismiss();
			}
			napSmsDialog.messageView.setText("Gởi tin nhắn không thành công!");
			break;
		}
	}
}
