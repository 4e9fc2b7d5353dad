/*
 * Asks the system to open the downloaded APK as a package archive, which starts the installer. It
 * then finishes the download screen.
 */
package com.book.download;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

class LaunchInstallRunnable implements Runnable {
    final InstallRunnable parent;
    LaunchInstallRunnable(InstallRunnable installRunnable) { this.parent = installRunnable; }
    @Override
    public void run() {
        try {
            // The VIEW action paired with the package-archive MIME type is what routes the file to
            // the installer.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.fromFile(new File(this.parent.apkPath)), "application/vnd.android.package-archive");
            this.parent.parent.activity.startActivity(intent);
        } catch (Exception ex) {
            // If no activity can take the intent, a toast says the app was downloaded, and the
            // screen still closes below.
            Toast.makeText(this.parent.parent.activity, "Ứng dụng đã được tải về", Toast.LENGTH_LONG).show();
        }
        this.parent.parent.activity.finish();
    }
}
