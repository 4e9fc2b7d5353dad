/*
 * Writes the running byte total into the progress text. ApkDownloadRunnable posts one instance per
 * chunk read, so the totals arrive in order.
 */
package com.book.download;

class ProgressUpdateRunnable implements Runnable {
    final ApkDownloadRunnable parent;
    final int bytes;
    ProgressUpdateRunnable(ApkDownloadRunnable parent, int bytes) { this.parent = parent; this.bytes = bytes; }
    @Override
    public void run() {
        this.parent.activity.txtProgress.setText(bytes + " Bytes");
    }
}
