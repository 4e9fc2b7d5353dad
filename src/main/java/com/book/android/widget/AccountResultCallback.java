/*
 * Handles server replies for the account dialog. On success with request type 7 it updates the
 * coin count, persists the phone number and message, and shows a three-line summary in blue. Any
 * failed reply just shows the server message.
 */
package com.book.android.widget;

import android.graphics.Color;
import android.util.Log;

import com.TorviTix.LopSach;
import com.TorviTix.RequestData;
import com.TorviTix.ResponseData;
import com.TorviTix.ResponseHandler;
import com.book.flipview.AppFileUtils;

class AccountResultCallback extends ResponseHandler {
	final AccountInfoDialog infoDialog;
	
	AccountResultCallback(AccountInfoDialog infoDialog){
		this.infoDialog = infoDialog;
	}
	
	@Override
	public void onResponse(int verifyCode, int typeRequest, String additionalInfo, String message, RequestData requestData, ResponseData responseData) {
		String strTinNhan;
		Log.d("strtinnhan", message);
		if (verifyCode == LopSach.SUCCESS) {
			if (typeRequest == 7) {
				int nUserCoin = 0;
				try {
					// A non-numeric message leaves the count at 0: "150" gives 150 but "abc" gives
					// 0, while the raw string is still stored and shown below.
					nUserCoin = Integer.parseInt(requestData.message);
				} catch (Exception ex) {
				}
				AppFileUtils.startModeThread(nUserCoin);
				infoDialog.prefs.edit().putString(AppFileUtils.userNumberKey, requestData.phoneNumber).commit();
				infoDialog.prefs.edit().putString(AppFileUtils.sessionKey, requestData.message).commit();
				strTinNhan = "Số ĐT: " + requestData.phoneNumber + "\n";
				strTinNhan += "Số xu: " + requestData.message + " Xu\n";
				strTinNhan += "Ngày đăng ký: " + requestData.registrationDate;
				infoDialog.infoView.setTextColor(Color.BLUE);
				infoDialog.infoView.setText(strTinNhan);
			}
		} else {
			infoDialog.infoView.setText(message);// loi
		}

	}
}
