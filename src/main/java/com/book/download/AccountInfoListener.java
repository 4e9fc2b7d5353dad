/*
 * Click handler for the user panel's account-info entry: it calls animate on the panel's popup,
 * then builds an AccountInfoDialog on the panel's context and shows it.
 */
package com.book.download;

import android.view.View;

import com.book.android.widget.AccountInfoDialog;

class AccountInfoListener implements View.OnClickListener {
    final UserInfoPanel account;
    AccountInfoListener(UserInfoPanel account) { this.account = account; }
    @Override
    public void onClick(View view) {
        account.popup.animate();
        AccountInfoDialog dialog = new AccountInfoDialog(account.context);
        dialog.show();
    }
}
