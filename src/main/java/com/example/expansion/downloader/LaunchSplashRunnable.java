/*
 * Starts SplashScreen with the no-animation flag and then finishes the held activity, so the
 * splash replaces this screen rather than sitting above it on the back stack.
 */
package com.example.expansion.downloader;

import android.content.Intent;

import com.book.garlatro.SplashScreen;

class LaunchSplashRunnable implements Runnable {
	
	final ActivityHolder holder;
	
	LaunchSplashRunnable(ActivityHolder holder) {
		this.holder = holder;
	}
	
	@Override
	public void run() {
		holder.activity.startActivity(new Intent(holder.activity.getApplicationContext(), SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
		holder.activity.finish();
	}
}
