package com.book.android.widget;

import android.os.Handler;
import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final PhoneUpdateDialog owner;
    
    SaveClickListener(PhoneUpdateDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View view) {
        
        owner.phoneNumber = owner.phoneInput.getText().toString();
        // Accepts 10 or more characters. Only the length is checked.
        if (owner.phoneNumber.length() > 9) {
            owner.statusText.setText("Đang xử lý...");// Tin nhan dang xu ly
            // Both buttons stay disabled until InputStateCallback re-enables them after a result
            // or a status message.
            owner.updateButton.setEnabled(false);// Tat nut cap nhap
            owner.closeButton.setEnabled(false);// Tat nut dong
            new Handler().postDelayed(new SubmitRunnable(this), 100);// Cho 0.1 s de hien thi dong tin nhan
        } else {
            owner.statusText.setText("Số điện thoại tối thiểu phải 10 chữ số.");// So dien thoai qua ngan
        }
        
        
    }
}
