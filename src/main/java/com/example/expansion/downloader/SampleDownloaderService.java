/*
 * Extends the library's DownloaderService. Its only addition is naming the class its alarms go to,
 * by returning SampleAlarmReceiver's fully qualified class name.
 */
package com.example.expansion.downloader;

import com.google.android.vending.expansion.downloader.DownloaderService;

/**
 * The service that fetches the book pack. The library's service does the work; a failed download
 * is retried through SampleAlarmReceiver.
 */
public class SampleDownloaderService extends DownloaderService {

	@Override
	public String getAlarmReceiverClassName() {
		return SampleAlarmReceiver.class.getName();
	}
}
