/*
 * Posted to the UI thread by ApkDownloadRunnable after the last chunk is written. It replaces the
 * byte count with a completion label.
 */
package com.book.download;

class CompleteRunnable implements Runnable {
    final ApkDownloadRunnable parent;
    CompleteRunnable(ApkDownloadRunnable parent) { this.parent = parent; }
    @Override
    public void run() {
        this.parent.activity.txtProgress.setText("Complete");
    }
}
