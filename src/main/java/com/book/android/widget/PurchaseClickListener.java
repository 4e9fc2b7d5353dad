/*
 * Handles a tap on one price button. It stops on devices without telephony. Otherwise it starts
 * NapTask with the button's card code when a network is available, or shows the network warning
 * when not.
 */
package com.book.android.widget;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;

import com.book.flipview.AppFileUtils;

class PurchaseClickListener implements OnClickListener {
	NapSmsDialog napSmsDialog;
	String cardCode;

	PurchaseClickListener(NapSmsDialog napSmsDialog, String cardCode) {
		this.napSmsDialog = napSmsDialog;
		this.cardCode = cardCode;

	}

	@Override
	public void onClick(View view) {
		TelephonyManager telephonyManager = (TelephonyManager) napSmsDialog.context.getSystemService(Context.TELEPHONY_SERVICE);
		int phoneType = telephonyManager.getPhoneType();
		// PHONE_TYPE_NONE means the device has no phone radio, so no SMS can go out; a spinner
		// left by an earlier attempt is hidden first.
		if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
			if (napSmsDialog.progressDialog.isShowing()) {
				napSmsDialog.progressDialog.dismiss();
			}
			napSmsDialog.messageView.setText("Thiết bị của bạn không thể gởi sms!");
			return;
		}
		// Clearing the message removes a previous error before the new attempt.
		napSmsDialog.messageView.setText("");
		if (AppFileUtils.isNetworkConnected(napSmsDialog.context)) {
			new NapTask(napSmsDialog, napSmsDialog.context, cardCode).execute(new Void[0]);
		} else {
			if (napSmsDialog.progressDialog.isShowing()) {
				napSmsDialog.progressDialog.dismiss();
			}
			napSmsDialog.messageView.setText("Cần phải có kết nối mạng, vui lòng kiểm tra kết nối!");
			napSmsDialog.networkWarningLayout.setVisibility(View.VISIBLE);
		}

	}

}
