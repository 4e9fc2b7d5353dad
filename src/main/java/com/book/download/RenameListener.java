/*
 * Click handler for the rename entry on the user panel. It calls animate on the panel's popup,
 * then shows a RenameDialog on the panel's context.
 */
package com.book.download;

import android.view.View;

import com.book.android.widget.RenameDialog;

class RenameListener implements View.OnClickListener {
    final UserInfoPanel account;
    RenameListener(UserInfoPanel account) { this.account = account; }
    @Override
    public void onClick(View view) {
        account.popup.animate();
        RenameDialog dialog = new RenameDialog(account.context);
        dialog.show();
    }
}
