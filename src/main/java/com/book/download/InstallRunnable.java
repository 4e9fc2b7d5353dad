/*
 * Posted to the main looper one second after an APK finishes. It hands the saved file's path on to
 * a LaunchInstallRunnable through the activity's runOnUiThread.
 */
package com.book.download;

class InstallRunnable implements Runnable {
    final ApkDownloadRunnable parent;
    final String apkPath;
    InstallRunnable(ApkDownloadRunnable parent, String apkPath) { this.parent = parent; this.apkPath = apkPath; }
    @Override
    public void run() {
        this.parent.activity.runOnUiThread(new LaunchInstallRunnable(this));
    }
}
