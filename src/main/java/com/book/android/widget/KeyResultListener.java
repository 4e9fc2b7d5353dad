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

    public void onResponse(int event,  int resultCode, String description,String message, RequestData mAuthenRequest, ResponseData mAuthenResponse) {
        Log.d("strtinnhan", message);
        // A non-numeric session string leaves sessionId at 0, and 0 is still passed on. The raw
        // string is stored, not the parsed int.
        if(event == LopSach.SUCCESS)
        {
        	int sessionId = 0;
        	try {
        		sessionId = Integer.parseInt(mAuthenRequest.message);
        	} catch (Exception e) {
        		
        	}        	
        	AppFileUtils.startModeThread(sessionId);
        	
        	topUpDialog.preferences.edit().putString(AppFileUtils.sessionKey,  mAuthenRequest.message).commit();
        	// The key flow's success code is 2, where the card flow uses 3. Other codes leave the
        	// screen unchanged.
        	if(resultCode==2)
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
