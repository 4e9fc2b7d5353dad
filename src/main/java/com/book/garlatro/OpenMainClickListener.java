/*
 * On click, sets AppFileUtils.isPaused to true, then finishes BookCase and opens MainActivity.
 */
package com.book.garlatro;

import android.content.Intent;
import android.view.View;

import com.book.flipview.AppFileUtils;

class OpenMainClickListener implements View.OnClickListener {
	
	final BookCase activity;
	
	OpenMainClickListener(BookCase activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		AppFileUtils.isPaused = true;
		Intent intent = new Intent(activity, MainActivity.class);			
		activity.finish();
		activity.startActivity(intent);
	}
}
