/*
 * Runs on the worker thread that SplashScreen starts and unpacks the expansion files, passing
 * along the screen's downloadListener.
 */
package com.book.garlatro;

import com.example.expansion.downloader.SampleDownloaderActivity;

class StartDownloadRunnable implements Runnable{
	
	final SplashScreen screen;
	
	public StartDownloadRunnable(SplashScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void run() {			
		SampleDownloaderActivity.unzipExpansionFiles(screen.getApplicationContext(), screen.downloadListener);
	}
}
