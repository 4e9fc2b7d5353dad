/*
 * Click handler that calls animate on the panel's popup, then opens the market details page for
 * this app's own package name. It uses a VIEW intent started from the panel's context.
 */
package com.book.download;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ReviewAppListener implements View.OnClickListener {
    final UserInfoPanel account;
    ReviewAppListener(UserInfoPanel account) { this.account = account; }
    @Override
    public void onClick(View view) {
        account.popup.animate();
        Uri uri  = Uri.parse("market://details?id=" + account.context.getPackageName());
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(uri);
        account.context.startActivity(intent);
    }
}
