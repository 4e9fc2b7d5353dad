package com.book.android.widget;

import android.os.Handler;

import com.TorviTix.BooleanCallback;

/**
 * Resets the dialog controls after a reply. It is called with true only from a successful reply
 * of typeRequest 6.
 */
class InputStateCallback extends BooleanCallback {
    final PhoneUpdateDialog owner;

    InputStateCallback(PhoneUpdateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckResult(boolean success) {
        // On success the update button stays disabled, so the user can only close the dialog.
        if(success) {
            owner.phoneInput.setText("");// Xoa so dien thoai hien
            owner.closeButton.setEnabled(true);//Bat nut dong
            new Handler().postDelayed(new DismissRunnable(this), 3000);// Tu dong dong sau 3s
        }else {
            owner.updateButton.setEnabled(true);// bat nut cap nhap de nhap lai
            owner.closeButton.setEnabled(true);// Bat nut dong
            owner.phoneInput.setText("");// Xoa so dien thoai hien
        }
    }
}
