/*
 * Finishes the held activity when the attached view is clicked, closing that screen.
 */
package com.example.expansion.downloader;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final ActivityHolder holder;

	CloseClickListener(ActivityHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		holder.activity.finish();
	}
}
