package com.book.android.widget;

import android.graphics.Color;
import android.util.Log;

import com.TorviTix.LopSach;
import com.TorviTix.RequestData;
import com.TorviTix.ResponseData;
import com.TorviTix.ResponseHandler;
import com.book.flipview.AppFileUtils;

// lớp này lấy kết quả nhận về từ lớp ResponseHandler (lớp Cha)
class PhoneResultCallback extends ResponseHandler {
    final PhoneUpdateDialog owner;
    
    PhoneResultCallback(PhoneUpdateDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public void onResponse(int mainType, int subType, String phone,
            String response, RequestData request, ResponseData result) {
    	Log.d("strtinnhan", response);
        // Only a phone-type response with subtype 6 is a success: the number is saved and the
        // input is reset. Other subtypes of that type are ignored here, and any other main type
        // shows the text and re-enables updating.
        if(mainType==LopSach.phoneResponseType) {
        	
        	if(subType==6) {
        		// Se luu lai so dien thoai da xac thuc thanh cong            
        		owner.prefs.edit().putString(AppFileUtils.userNumberKey, owner.phoneNumber).commit();
        		owner.statusText.setTextColor(Color.BLUE);
                owner.statusText.setText(response);
                owner.inputStateCallback.onCheckResult(true);
                
        	}
        }
        else {
            owner.statusText.setText(response);
            owner.inputStateCallback.onCheckResult(false);
        }
    }
    
    
    
}
