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
    public void onResponse(int verifyCode, int typeRequest, String additionalInfo,
            String response, RequestData request, ResponseData result) {
    	Log.d("strtinnhan", response);
        // Only a successful reply of typeRequest 6 is a success: the number is saved and the
        // input is reset. Other types of a successful reply are ignored here, and a failed reply
        // shows the text and re-enables updating.
        if(verifyCode==LopSach.SUCCESS) {
        	
        	if(typeRequest==6) {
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
