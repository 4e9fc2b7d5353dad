/*
 * Closes the NewBookActivity it was built with when its view is clicked.
 */
package com.book.garlatro;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	
	final NewBookActivity activity;
	
	FinishClickListener(NewBookActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
