/*
 * Click handler for the top-up key entry on the user panel. It calls animate on the panel's popup,
 * then shows a TopUpKeyDialog on the panel's context.
 */
package com.book.download;

import android.view.View;

import com.book.android.widget.TopUpKeyDialog;

class TopUpKeyListener implements View.OnClickListener {
    final UserInfoPanel account;
    TopUpKeyListener(UserInfoPanel account) { this.account = account; }
    @Override
    public void onClick(View view) {
        account.popup.animate();
        TopUpKeyDialog dialog = new TopUpKeyDialog(account.context);
        dialog.show();
    }
}
