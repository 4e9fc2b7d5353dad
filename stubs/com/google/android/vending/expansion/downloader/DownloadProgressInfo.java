// Stand-in for Google Play's expansion downloader library: one progress report of the download.
package com.google.android.vending.expansion.downloader;

/**
 * Not Parcelable like the library's; the marshaller copies its fields through a Bundle instead.
 */
public class DownloadProgressInfo {
	public long mOverallTotal;
	public long mOverallProgress;
	/** Milliseconds. */
	public long mTimeRemaining;
	/** Bytes per millisecond, that is about KB/s. */
	public float mCurrentSpeed;

	public DownloadProgressInfo(long overallTotal, long overallProgress, long timeRemaining,
			float currentSpeed) {
		mOverallTotal = overallTotal;
		mOverallProgress = overallProgress;
		mTimeRemaining = timeRemaining;
		mCurrentSpeed = currentSpeed;
	}
}
