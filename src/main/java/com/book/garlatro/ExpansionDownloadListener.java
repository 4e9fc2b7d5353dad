/*
 * Receives the result of unpacking the expansion files. Success starts ImportBooksTask for the
 * splash screen, and failure closes the splash screen.
 */
package com.book.garlatro;

import com.example.expansion.downloader.StateCallback;

class ExpansionDownloadListener extends StateCallback{
	final SplashScreen screen;
	public ExpansionDownloadListener(SplashScreen screen) {
		super();
		this.screen = screen;
	}
	
	@Override
	public void onStateChanged(boolean success) {			
		if (success)
			new ImportBooksTask(screen, screen.getApplicationContext()).execute();
		else
			screen.finish();
	}		
}
