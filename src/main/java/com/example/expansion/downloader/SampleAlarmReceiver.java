/*
 * On every broadcast, asks the expansion downloader library to start SampleDownloaderService if a
 * download is still required. If the package lookup fails, it prints the stack trace and does
 * nothing else.
 */
package com.example.expansion.downloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

public class SampleAlarmReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    try {
      DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent, SampleDownloaderService.class);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
  }
}
