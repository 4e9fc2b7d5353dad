/*
 * Handles server replies for the key top-up dialog in the same way as the card flow. On success it
 * parses the request message as an integer for AppFileUtils.startModeThread and stores the raw
 * message under AppFileUtils.sessionKey. It shows the reply and resets the form only for the key
 * request type. A failed verify code shows the reply and resets the form with a failure flag.
 */
package com.book.android.widget;

import android.graphics.Color;
import android.util.Log;

import com.TorviTix.LopSach;
import com.TorviTix.RequestData;
import com.TorviTix.ResponseData;
import com.TorviTix.ResponseHandler;
import com.book.flipview.AppFileUtils;

class KeyResultListener
    extends ResponseHandler {
	
	final TopUpKeyDialog topUpDialog;
	
	KeyResultListener(TopUpKeyDialog dialog) {
		topUpDialog = dialog;
	}

    public void onResponse(int verifyCode,  int typeRequest, String additionalInfo,String message, RequestData request, ResponseData data) {
        Log.d("strtinnhan", message);
        if(verifyCode == LopSach.SUCCESS)
        {
        	int sessionId = 0;
        	try {
        		// A non-numeric or null message leaves sessionId at 0; for example "abc" gives 0,
        		// while the raw text is still saved.
        		sessionId = Integer.parseInt(request.message);
        	} catch (Exception e) {
        		
        	}        	
        	AppFileUtils.startModeThread(sessionId);
        	
        	// commit writes synchronously before the screen is updated.
        	topUpDialog.preferences.edit().putString(AppFileUtils.sessionKey,  request.message).commit();
        	// The key flow's typeRequest is 2, where the card flow uses 3. Other types leave the
        	// screen unchanged.
        	if(typeRequest==2)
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
