/*
 * Click handler for the tutorial entry on the user panel. It calls animate on the panel's popup,
 * then shows a HelpDialog on the panel's context.
 */
package com.book.download;

import android.view.View;

import com.book.android.widget.HelpDialog;

class TutorialListener implements View.OnClickListener {
    final UserInfoPanel account;
    TutorialListener(UserInfoPanel account) { this.account = account; }
    @Override
    public void onClick(View view) {
        account.popup.animate();
        HelpDialog dialog = new HelpDialog(account.context);
        dialog.show();
    }
}
