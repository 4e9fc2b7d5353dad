/*
 * Handles server replies for the card top-up dialog. On success it parses the request message as
 * an integer, passes it to AppFileUtils.startModeThread, and stores the raw message in the app
 * preferences under AppFileUtils.sessionKey. Only a typeRequest of 3 also shows the reply and
 * resets the form. Any other verify code shows the reply and resets the form with a failure flag.
 */
package com.book.android.widget;

import android.graphics.Color;
import android.util.Log;

import com.TorviTix.LopSach;
import com.TorviTix.RequestData;
import com.TorviTix.ResponseData;
import com.TorviTix.ResponseHandler;
import com.book.flipview.AppFileUtils;

class CardResultListener
    extends ResponseHandler {
	
	final TopUpCardDialog topUpDialog;
	
	CardResultListener(TopUpCardDialog dialog) {
		topUpDialog = dialog;
	}

    public void onResponse(int verifyCode,  int typeRequest, String additionalInfo,String message, RequestData request, ResponseData data) {
        Log.d("strtinnhan", message);
        if(verifyCode == LopSach.SUCCESS)
        {
        	int sessionId = 0;
        	try {
        		// A message that is not a whole number, or is null, leaves sessionId at 0: "42"
        		// gives 42 but "abc" gives 0. The raw string is stored below either way.
        		sessionId = Integer.parseInt(request.message);
        	} catch (Exception e) {
        		
        	}
        	
        	AppFileUtils.startModeThread(sessionId);
        	// commit writes synchronously before returning, so the key is saved by the time the
        	// screen is updated.
        	topUpDialog.preferences.edit().putString(AppFileUtils.sessionKey,  request.message).commit();
        	// Among successful replies, only typeRequest 3 shows the message in blue and resets the
        	// fields and buttons.
        	if(typeRequest==3)
            {
                topUpDialog.messageView.setTextColor(Color.BLUE);
                topUpDialog.messageView.setText(message);
                topUpDialog.statusListener.onCheckResult(true);
            }

        }
        else
        {
            // That bai, thong bao loi cho nguoi dung
            topUpDialog.messageView.setText(message);                        
            topUpDialog.statusListener.onCheckResult(false);                                    
        }
    }
}
