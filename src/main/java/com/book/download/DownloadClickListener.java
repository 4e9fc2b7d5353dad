/*
 * Action-button handler on the APK download screen. It locks the button and shows a processing
 * message, then starts the download if the network is up and both apkname and linkdown extras
 * exist. With no network it restores the notice area, shows a no-connection message and re-enables
 * the button.
 */
package com.book.download;

import android.os.Bundle;
import android.view.View;

import com.book.flipview.AppFileUtils;

class DownloadClickListener implements View.OnClickListener {
    final DownloadApkApp activity;
    final Bundle extras;
    DownloadClickListener(DownloadApkApp activity, Bundle extras) { this.activity = activity; this.extras = extras; }
    @Override
    public void onClick(View view) {
        // Disabling first keeps repeated taps from starting a second download thread.
        this.activity.btXuLi.setEnabled(false);
        this.activity.lnBatMang.setVisibility(View.GONE);
        this.activity.txtTinNhan.setText("Đang xử lí ...");
        if (AppFileUtils.isNetworkConnected(this.activity.getApplicationContext())) {
            this.activity.lnProgress.setVisibility(View.VISIBLE);
            // If either extra is missing, nothing starts and the button stays disabled under the
            // processing message.
            if (this.extras.containsKey("apkname") && this.extras.containsKey("linkdown")) {
                String apkName = this.extras.getString("apkname");
                String linkDown = this.extras.getString("linkdown");
                this.activity.startDownload(apkName, linkDown);
            }
        } else {
            this.activity.lnBatMang.setVisibility(View.VISIBLE);
            this.activity.txtTinNhan.setText("Không có kết nối mạng, vui lòng cài đặt kết nối!");
            this.activity.btXuLi.setEnabled(true);
        }
    }
}
