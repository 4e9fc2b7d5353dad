/*
 * Close-button handler for the APK download screen: it interrupts the download thread if one was
 * started, then finishes the activity.
 */
package com.book.download;

import android.view.View;

class CloseListener implements View.OnClickListener {
    final DownloadApkApp activity;
    CloseListener(DownloadApkApp activity) { this.activity = activity; }
    @Override
    public void onClick(View view) {
        if (this.activity.tdDownload != null) {
            this.activity.tdDownload.interrupt();
        }
        this.activity.finish();
    }
}
