/*
 * On click, opens MainActivity and finishes the current BookCase activity.
 */
package com.book.garlatro;

import android.content.Intent;
import android.view.View;

class BackToMainClickListener implements View.OnClickListener {
	
	final BookCase activity;
	
	BackToMainClickListener(BookCase activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MainActivity.class);					
		// finish only marks the activity to close, so startActivity on the next line can still be
		// called from it.
		activity.finish();
		activity.startActivity(intent);
	}
}
