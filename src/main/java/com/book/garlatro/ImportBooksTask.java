/*
 * Loads AllBooks.json into the book database in the background and then opens MainActivity.
 * doInBackground parses the file and, for each entry, updates the row with a matching BookId or
 * inserts a new one. onPostExecute then runs on the UI thread and posts StartMainRunnable, which
 * uses the screen field to start MainActivity and finish the splash screen.
 */
package com.book.garlatro;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.book.flipview.AppFileUtils;
import com.zalneren.StoragePaths;

class ImportBooksTask extends AsyncTask<Void, Void, String> {
	
	final SplashScreen screen;	

	public ImportBooksTask(SplashScreen screen, Context context) {
		this.screen = screen;
	}
	
	protected String doInBackground(Void... params) {
		// The ImportDB flag limits this to one run. The flag is set after the loop even when some
		// entries failed, but not when the file does not parse, so a later start tries again.
		if (!screen.prefs.getBoolean("ImportDB", false) && new File(StoragePaths.dataDir + "/AllBooks.json").exists()) {			
			String json = AppFileUtils.readFileUtf8("AllBooks.json");			
			JSONArray books = null;
			
			try {
				books = new JSONArray(json);	
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (books == null)
				return "Result";
			
			JSONObject book;
			for (int i = 0; i < books.length(); i++) {
				try {
					book = books.getJSONObject(i);					
					// The database is opened once per entry and closed at the end of each
					// iteration outside the try, so close also runs when reading the entry threw.
					screen.bookDatabase.open();					
					if (screen.bookDatabase.hasBook(book.getString("BookId"))) {
						// Any failure inside updateBook or insertBook is swallowed without
						// logging, including a field missing from the argument list, and the loop
						// moves on to the next entry.
						try {
							screen.bookDatabase.updateBook(
									book.getString("BookId"),
									book.getString("Category")
									, book.getString("Name")
									, book.getString("Description")
									, book.getInt("PageNumber")
									, 0
									, book.getInt("NumScreen")
									, book.getInt("Sound")
									, book.getString("Folder")
									, AppFileUtils.sdcardDir
									, 2);
						} catch (Exception e) {
						}
					} else {
						try {
							screen.bookDatabase.insertBook(
									book.getString("BookId"),
									book.getString("Category")
									, book.getString("Name")
									, book.getString("Description")
									, book.getInt("PageNumber")
									, 0
									, book.getInt("NumScreen")
									, book.getInt("Sound")
									, book.getString("Folder")
									, AppFileUtils.sdcardDir
									, 2);
						} catch (Exception e) {
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				screen.bookDatabase.close();
			}			
			screen.prefs.edit().putBoolean("ImportDB", true).commit();
		}
		return "Result";
	}
	
	@Override
	protected void onPreExecute() {
		
	}
	
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The Handler binds to the UI thread, so the splash screen stays up 400 ms longer before
		// StartMainRunnable runs.
		Handler handler = new Handler();
		handler.postDelayed(new StartMainRunnable(this), 400);
	}	
}
