/*
 * Handles server responses for NewBookActivity. Responses from LopSach.clientCode are dispatched
 * on responseCode: codes 4 and 5 show the message, report true or false to statusListener and
 * return. Every other response either shows or skips the message and ends by scrolling to the
 * bottom.
 */
package com.book.garlatro;

import android.util.Log;
import android.view.View;

import com.TorviTix.LopSach;
import com.TorviTix.RequestData;
import com.TorviTix.ResponseData;
import com.TorviTix.ResponseHandler;
import com.book.flipview.AppFileUtils;

class ReceiveMessageListener extends ResponseHandler {
	
	final NewBookActivity activity;
	
	ReceiveMessageListener(NewBookActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(int client, int responseCode, 
			String responseType, String msg, RequestData request, ResponseData response) {
		String strTinNhan = msg;
		Log.d("strtinnhan", strTinNhan);
		if (client == LopSach.clientCode)
			switch (responseCode) {
			case 4:
				int ten_sach;
				try {
					// request.message is parsed as a number. "7" gives mode 2, "12" gives mode 3,
					// and unparsable text falls back to 0 and so to mode 2.
					ten_sach = Integer.parseInt(request.message) ;
				} catch (Exception e) {
					ten_sach = 0;
				}
				
				if (ten_sach <= 10)
					AppFileUtils.gameMode = 2;
				else
					AppFileUtils.gameMode = 3;
				
				// The raw request.message is stored under AppFileUtils.sessionKey before
				// statusListener is told true.
				activity.preferences.edit().putString(AppFileUtils.sessionKey, request.message).commit();
				activity.processText.setVisibility(View.VISIBLE);
				activity.processText.setText(msg);
				activity.statusListener.onCheckResult(true);
				return;
				
			case 5:
				activity.processText.setVisibility(View.VISIBLE);
				activity.processText.setText(msg);
				activity.statusListener.onCheckResult(false);
				return;
				
			// Codes 9 and 15 behave like unlisted codes: they show nothing and only scroll.
			case 9:
				break;
				
			case 15:
				break;
			}
		else{
			// Responses from other clients always show their message.
			activity.processText.setVisibility(View.VISIBLE);
			activity.processText.setText(msg);			
		}
		activity.scrollView.post(new ScrollToBottomRunnable(this));
	}
}
