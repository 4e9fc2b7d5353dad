package com.book.garlatro;

import android.content.Intent;
import android.widget.LinearLayout;

import java.io.File;

import org.json.JSONException;

import com.zalneren.StoragePaths;

class OpenReaderRunnable implements Runnable {
	
	final BookItemClickListener itemHolder;
	final LinearLayout layout;
	
	OpenReaderRunnable(BookItemClickListener itemHolder, LinearLayout layout) {
		this.itemHolder = itemHolder;
		this.layout = layout;
	}
	
	@Override
	public void run() {
		try {
			// A missing BookId skips opening the reader. A missing Save or PageNumber still opens
			// it, but with fewer extras.
			String bookId = itemHolder.book.getString("BookId");
			File pathFolder = new File(StoragePaths.dataDir + "/" + bookId);
			Intent myIntent = new Intent(itemHolder.activity.getApplicationContext(),
					ReadBook.class);
			try {
				
				myIntent.putExtra("Save", itemHolder.book.getString("Save"));
				myIntent.putExtra("BookId", itemHolder.book.getString("BookId"));
				myIntent.putExtra("PageNumber", itemHolder.book.getInt("PageNumber"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			itemHolder.activity.startActivity(myIntent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The background is reset in every case, even when the reader did not open.
		layout.setBackgroundResource(R.drawable.nonebg);
	}
}
