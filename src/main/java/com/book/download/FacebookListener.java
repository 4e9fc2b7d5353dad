/*
 * On a click, runs the popup's animation and opens the public Facebook page whose path is the
 * app's package name, through an ACTION_VIEW intent.
 */
package com.book.download;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class FacebookListener implements View.OnClickListener {
    final UserInfoPanel account;
    FacebookListener(UserInfoPanel account) { this.account = account; }
    @Override
    public void onClick(View view) {
        account.popup.animate();
        Uri uri  = Uri.parse("https://www.facebook.com/" + account.context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        // startActivity throws ActivityNotFoundException when no installed app handles the link.
        account.context.startActivity(intent);
    }
}
