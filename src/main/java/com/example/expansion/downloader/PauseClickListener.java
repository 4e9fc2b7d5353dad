/*
 * On click, only sets the held activity's destroyed flag; it neither finishes the activity nor
 * touches a download.
 */
package com.example.expansion.downloader;

import android.view.View;

class PauseClickListener implements View.OnClickListener {

	final ActivityHolder holder;

	PauseClickListener(ActivityHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		holder.activity.destroyed = true;
	}
}
