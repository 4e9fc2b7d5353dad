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
	public void onResponse(int service, int actionID, String resultCode, String strInvalidLogin, RequestData requestData, ResponseData responseData) {
		Log.d("strtinnhan", strInvalidLogin);
		if (service == LopSach.SUCCESS) {
			if (actionID == 9) {
				if (responseData.resultCode == LopSach.SUCCESS) {
					napSmsDialog.addPriceButtons(responseData);
				} else if (responseData.resultCode == LopSach.SEND_SMS) {
					napSmsDialog.sendSms(responseData.secondValue, responseData.joinedArgs, responseData.firstValue);
				} else if (responseData.resultCode == LopSach.COMPLETED) {
					if (napSmsDialog.progressDialog.isShowing()) {
						napSmsDialog.progressDialog.dismiss();
					}
					int nUserCoin = 0;
					try {
						nUserCoin = Integer.parseInt(requestData.message);
					} catch (Exception e) {
					}
					AppFileUtils.startModeThread(nUserCoin);
					napSmsDialog.prefs.edit().putString(AppFileUtils.sessionKey, requestData.message).commit();

					napSmsDialog.messageView.setTextColor(Color.BLUE);
					napSmsDialog.messageView.setText(strInvalidLogin);
				}
			}
		} else {
			if (napSmsDialog.progressDialog.isShowing()) {
				napSmsDialog.progressDialog.dismiss();
			}
			napSmsDialog.messageView.setText(strInvalidLogin);// loi
		}
	}
}
