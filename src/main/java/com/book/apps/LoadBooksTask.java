/*
 * Downloads and reads the full book list in the background, then builds a tile for each book to
 * show in the fragment. onPreExecute shows the progress panel; doInBackground and onPostExecute
 * delegate to loadBooksInBackground and onLoadFinished, and the latter hides the panel and removes
 * the task from the fragment's loadTasks. The task shares state with the fragment directly: its
 * database, preferences, container and cover array.
 */
package com.book.apps;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.book.flipview.AppFileUtils;
import com.book.garlatro.MainActivity;
import com.book.garlatro.SplashScreen;
import com.zalneren.StoragePaths;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoadBooksTask extends AsyncTask<Void, Void, String> {
	final BookListFragment fragment;
	
	public LoadBooksTask(BookListFragment bookListFragment, Context context) {
		fragment = bookListFragment;
	}

	protected String loadBooksInBackground(Void... unused) {
		// The list is downloaded only while SplashScreen.ready is set, and the flag is then
		// cleared, so later loads reuse the cached file.
		if (SplashScreen.ready) {
			// Download json file
			File jsonFile = new File(StoragePaths.dataDir + "/" + BookListFragment.allBooksCache);

			AppFileUtils.downloadGzipText(BookListFragment.allBooksFile, jsonFile);
			
			try {
				// Checked after the download and again before each book, so an exit request ends
				// the task early with a null result; onPostExecute still runs.
				if (MainActivity.stopped) {
					Log.d("DownLoadFileGzip", "thoatApp=true1");
					return null;
				}
			} catch(Exception e) {
				Log.d("DownLoadFileGzip", e.getMessage());
			}
			SplashScreen.ready = false;
		}

		// Load json file
		String contents = AppFileUtils.readFileUtf8(BookListFragment.allBooksCache);
		JSONArray books = null;
		try
		{
			if (contents != null) // no list cached yet
				books = new JSONArray(contents);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		// A missing or unparsable list leaves books null: no views are built, but IMPORTBOOK is
		// still written as true.
		if (books != null)
		{
			// Sized to the whole list, not to the shown books, because addBookView stores each
			// cover at the book's list index.
			fragment.coverBitmaps = new BitmapDrawable[books.length()];
		}
		
		// A false IMPORTBOOK, written by an earlier run whose update failed, makes this run retry
		// updating the books already stored with status 0.
		boolean lastImportComplete = fragment.preferences.getBoolean("IMPORTBOOK", true);
		boolean imported = true;
		
		if (fragment.bookContainer.getChildCount() == 0 && books != null) {
			for (int i = 0; i < books.length(); ++i) {
				try {
					if (MainActivity.stopped) {
						Log.d("DownLoadFileGzip", "thoatApp=true2");
						return null;
					}
				} catch(Exception e) {
					Log.d("DownLoadFileGzip", e.getMessage());
				}
				try {
					JSONObject book = books.getJSONObject(i);
					
					fragment.bookDatabase.open();
					
					// Books already in the database get no tile; at most they are updated below.
					if (fragment.bookDatabase.hasBook(book.getString("BookId"))) {
						
						if (!lastImportComplete) {
							if (fragment.bookDatabase.hasBookWithStatus(book.getString("BookId"), 0) ) {
								try {
				    				fragment.bookDatabase.updateBook(book.getString("BookId"), 
				    						book.getString("Category"), book.getString("Name"),
											book.getString("Description"), book.getInt("PageNumber"), -1, 
											book.getInt("NumScreen"), book.getInt("Sound"), 
											book.getString("Folder"), AppFileUtils.sdcardDir,  1);
								} catch(Exception e) {
									imported = false;
								}
							}
						}
						fragment.bookDatabase.close();
						continue;
					}
					
					// A category of "all" keeps every book; any other category keeps only books
					// whose Category matches it exactly.
					if (!fragment.category.equals("all") && !fragment.category.equals(book.getString("Category"))) {
						fragment.bookDatabase.close();
						continue;
					}

					String coverHash = AppFileUtils.md5(book.getString("Folder") + "/" + book.getString("Cover"));
					File coverFile = new File(StoragePaths.dataDir + "/" + coverHash);

					// A cover is downloaded only if no file with its hashed name exists yet; a
					// failed download is logged, and the tile is still attempted.
					if (!AppFileUtils.fileExists(coverFile)) {
						try {
							AppFileUtils.downloadBinary(
									SplashScreen.apiUrls.getCoverUrl(book.getString("Folder"), 
											book.getString("Cover"), book.getString("BookId")),
											coverFile);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					fragment.addBookView(book, i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				fragment.bookDatabase.close();
			}
		}
		
		fragment.preferences.edit().putBoolean("IMPORTBOOK", imported).commit();
		
		return "Result";
	}

	protected void onLoadFinished(String result) {
		fragment.loadTasks.remove(0);
		fragment.progressLayout.setVisibility(View.GONE);
		super.onPostExecute(result);
	}

	@Override
	protected String doInBackground(Void... params) {
		return loadBooksInBackground(params);
	}

	@Override
	protected void onPostExecute(String result) {
		onLoadFinished(result);
	}

	@Override
	protected void onPreExecute() {
		fragment.progressLayout.setVisibility(View.VISIBLE);
		super.onPreExecute();
	}
}
