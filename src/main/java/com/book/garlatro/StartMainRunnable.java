/*
 * Opens MainActivity using the splash screen held by the task, then finishes the splash screen so
 * Back does not return to it.
 */
package com.book.garlatro;

import android.content.Intent;

class StartMainRunnable implements Runnable {
	
	final ImportBooksTask task;

	public StartMainRunnable(ImportBooksTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		Intent myIntent = new Intent(task.screen.getApplicationContext(),
				MainActivity.class);
		task.screen.startActivity(myIntent);
		task.screen.finish();
	}
}
