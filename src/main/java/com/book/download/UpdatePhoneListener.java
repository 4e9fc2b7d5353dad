/*
 * Click handler for the phone-update entry on the user panel. It calls animate on the panel's
 * popup, then shows a PhoneUpdateDialog on the panel's context.
 */
package com.book.download;

import android.view.View;

import com.book.android.widget.PhoneUpdateDialog;

class UpdatePhoneListener implements View.OnClickListener {
    final UserInfoPanel account;
    UpdatePhoneListener(UserInfoPanel account) { this.account = account; }
    @Override
    public void onClick(View view) {
        account.popup.animate();
        PhoneUpdateDialog dialog = new PhoneUpdateDialog(account.context);
        dialog.show();
    }
}
