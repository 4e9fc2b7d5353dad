/*
 * Opens ReadBook for the tapped book and removes the row highlight. A missing BookId stops the
 * launch entirely. A missing Save value skips the extras that follow it, but ReadBook is still
 * started.
 */
package com.book.garlatro;

import android.content.Intent;
import android.widget.LinearLayout;

import org.json.JSONException;

class OpenReaderRunnable implements Runnable {
	
	final BookItemClickListener owner;
	final LinearLayout layout;
	
	OpenReaderRunnable(BookItemClickListener owner, LinearLayout layout) {
		this.owner = owner;
		this.layout = layout;
	}
	
	@Override
	public void run() {
		try {
			String bookId = owner.book.getString("BookId");
			Intent myIntent = new Intent(owner.activity.getApplicationContext(),
					ReadBook.class);
			try {
				
				myIntent.putExtra("Save", owner.book.getString("Save"));
				myIntent.putExtra("BookId", bookId);
				myIntent.putExtra("PageNumber", owner.book.getInt("PageNumber"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			owner.activity.startActivity(myIntent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs whether or not the launch succeeded, so the highlight is cleared in either case.
		layout.setBackgroundResource(R.drawable.nonebg);
	}
}
