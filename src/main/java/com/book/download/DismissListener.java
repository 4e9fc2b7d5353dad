/*
 * OK-button handler for the error dialogs that showErrorDialog builds. It only dismisses the
 * dialog and leaves the activity open.
 */
package com.book.download;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final DownloadApkApp activity;
    DismissListener(DownloadApkApp activity) { this.activity = activity; }
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
