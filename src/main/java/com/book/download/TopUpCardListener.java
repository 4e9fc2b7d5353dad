/*
 * Click handler for the top-up card entry on the user panel. It calls animate on the panel's
 * popup, then shows a TopUpCardDialog on the panel's context.
 */
package com.book.download;

import android.view.View;

import com.book.android.widget.TopUpCardDialog;

class TopUpCardListener implements View.OnClickListener {
    final UserInfoPanel account;
    TopUpCardListener(UserInfoPanel account) { this.account = account; }
    @Override
    public void onClick(View view) {
        account.popup.animate();
        TopUpCardDialog dialog = new TopUpCardDialog(account.context);
        dialog.show();
    }
}
