/*
 * Click handler for the SMS top-up entry on the user panel. It calls animate on the panel's popup,
 * then shows a NapSmsDialog on the panel's context.
 */
package com.book.download;

import android.view.View;

import com.book.android.widget.NapSmsDialog;

class TopUpSmsListener implements View.OnClickListener {
    final UserInfoPanel account;
    TopUpSmsListener(UserInfoPanel account) { this.account = account; }
    @Override
    public void onClick(View view) {
        account.popup.animate();
        NapSmsDialog dialog = new NapSmsDialog(account.context);
        dialog.show();
    }
}
