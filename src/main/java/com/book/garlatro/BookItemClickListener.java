/*
 * Handles a tap on a book row by highlighting the row at once and opening the reader 200 ms later
 * through OpenReaderRunnable, which also clears the highlight.
 */
package com.book.garlatro;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import org.json.JSONObject;

class BookItemClickListener implements View.OnClickListener {
	
	final BookCase activity;
	final JSONObject book;
	
	BookItemClickListener(BookCase activity, JSONObject book) {
		this.activity = activity;
		this.book = book;
	}
	
	@Override
	public void onClick(View v) {
		LinearLayout itemLayout = (LinearLayout) v.findViewById(R.id.linearItem);
		
		itemLayout.setBackgroundResource(R.color.Item_selected);		
		// The Handler binds to the calling thread's looper, here the UI thread, so the delayed
		// runnable runs there too.
		Handler handler = new Handler();
		handler.postDelayed(new OpenReaderRunnable(this, itemLayout), 200);
	}
}
