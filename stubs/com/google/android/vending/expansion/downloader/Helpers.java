// Stand-in for Google Play's expansion downloader library: file names, places and display strings
// of the expansion file download. Files live in <external storage>/Android/obb/<package>/.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import com.book.garlatro.R;

import java.io.File;
import java.util.Locale;

public class Helpers {

	public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
		return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
	}

	static File getSaveFile(Context c, String fileName) {
		return new File(Environment.getExternalStorageDirectory(), "Android/obb/"
				+ c.getPackageName() + "/" + fileName);
	}

	/** True only when the file is there with exactly fileSize bytes. */
	public static boolean doesFileExist(Context c, String fileName, long fileSize,
			boolean deleteFileOnMismatch) {
		File file = getSaveFile(c, fileName);
		if (!file.exists())
			return false;
		if (file.length() == fileSize)
			return true;
		if (deleteFileOnMismatch)
			file.delete();
		return false;
	}

	public static String getDownloadProgressString(long overallProgress, long overallTotal) {
		return String.format(Locale.US, "%.2fMB / %.2fMB", overallProgress / 1048576f,
				overallTotal / 1048576f);
	}

	/**
	 * Prints the value unchanged, whereas the library's version multiplies bytes per millisecond
	 * by 1000 and divides by 1024 to give KB/s.
	 */
	public static String getSpeedString(float bytesPerMillisecond) {
		return String.format(Locale.US, "%.2f", bytesPerMillisecond);
	}

	/** For example 3,723,000 ms gives "1:02:03" and 63,000 ms gives "01:03". */
	public static String getTimeRemaining(long durationInMilliseconds) {
		long s = durationInMilliseconds / 1000;
		if (s >= 3600)
			return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
		return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
	}

	public static int getDownloaderStringResourceIDFromState(int state) {
		switch (state) {
		case IDownloaderClient.STATE_IDLE:
			return R.string.state_idle;
		case IDownloaderClient.STATE_CONNECTING:
			return R.string.state_connecting;
		case IDownloaderClient.STATE_DOWNLOADING:
			return R.string.state_downloading;
		case IDownloaderClient.STATE_COMPLETED:
			return R.string.state_completed;
		case IDownloaderClient.STATE_PAUSED_BY_REQUEST:
			return R.string.state_paused_by_request;
		case IDownloaderClient.STATE_FAILED:
			return R.string.state_failed;
		default:
			return R.string.state_unknown;
		}
	}
}
