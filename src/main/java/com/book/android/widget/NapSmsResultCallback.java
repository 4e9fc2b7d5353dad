/*
 * Routes top-up server replies. Only successful replies with request type 9 act, chosen by
 * resultCode: SUCCESS lists prices, SEND_SMS sends the SMS described in responseData, and
 * COMPLETED updates the coin count. Any failed reply hides the spinner and shows the server
 * message.
 */
package com.book.android.widget;

import android.graphics.Color;
import android.util.Log;

import com.TorviTix.LopSach;
import com.TorviTix.RequestData;
import com.TorviTix.ResponseData;
import com.TorviTix.ResponseHandler;
import com.book.flipview.AppFileUtils;

class NapSmsResultCallback extends ResponseHandler {
	final NapSmsDialog napSmsDialog;
	
	NapSmsResultCallback(NapSmsDialog napSmsDialog){
		this.napSmsDialog = napSmsDialog;
	}

	@Override
	public void onResponse(int verifyCode, int typeRequest, String additionalInfo, String message, RequestData requestData, ResponseData responseData) {
		Log.d("strtinnhan", message);
		if (verifyCode == LopSach.SUCCESS) {
			if (typeRequest == 9) {
				if (responseData.resultCode == LopSach.SUCCESS) {
					napSmsDialog.addPriceButtons(responseData);
				} else if (responseData.resultCode == LopSach.SEND_SMS) {
					// The progress spinner stays up through this branch; SmsSentReceiver or a
					// later reply takes it down.
					napSmsDialog.sendSms(responseData.smsNumber, responseData.joinedArgs, responseData.smsText);
				} else if (responseData.resultCode == LopSach.COMPLETED) {
					if (napSmsDialog.progressDialog.isShowing()) {
						napSmsDialog.progressDialog.dismiss();
					}
					int nUserCoin = 0;
					try {
						// Unparsable messages give a count of 0, while the raw message is still
						// stored under sessionKey.
						nUserCoin = Integer.parseInt(requestData.message);
					} catch (Exception e) {
					}
					AppFileUtils.startModeThread(nUserCoin);
					napSmsDialog.prefs.edit().putString(AppFileUtils.sessionKey, requestData.message).commit();

					napSmsDialog.messageView.setTextColor(Color.BLUE);
					napSmsDialog.messageView.setText(message);
				}
			}
		} else {
			if (napSmsDialog.progressDialog.isShowing()) {
				napSmsDialog.progressDialog.dismiss();
			}
			napSmsDialog.messageView.setText(message);// loi
		}
	}
}
