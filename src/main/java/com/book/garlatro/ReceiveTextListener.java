/*
 * Logs each text message from the server, shows it in processText and posts a scroll so the latest
 * text is visible at the bottom.
 */
package com.book.garlatro;

import android.util.Log;
import android.view.View;

import com.TorviTix.TextCallback;

class ReceiveTextListener extends TextCallback {
	
	final NewBookActivity activity;
	
	ReceiveTextListener(NewBookActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onMessage(String s) {
		Log.d("StrTinNhan", s);
		activity.processText.setVisibility(View.VISIBLE);
		activity.processText.setText(s);
		activity.scrollView.post(new ScrollDownRunnable(this));
	}
}
