/*
 * Opens the detail screen for one tapped book: on click it copies the book's JSON fields into a
 * Bundle and starts NewBookActivity with that Bundle under the extra "NewBook".
 */
package com.book.apps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.book.garlatro.NewBookActivity;

import org.json.JSONException;
import org.json.JSONObject;

class BookClickListener implements View.OnClickListener {
	final BookListFragment fragment;
	final JSONObject bookJson;

	BookClickListener(BookListFragment bookListFragment, JSONObject book) {
		fragment = bookListFragment;
		bookJson = book;
	}
	
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		// Fields are read in order, so a missing or mistyped key stops the copying there; the
		// later keys stay absent, yet the activity still starts.
		try {
			bundle.putBoolean("isNewBook", true);
			bundle.putString("BookId", bookJson.getString("BookId"));
			bundle.putString("Folder", bookJson.getString("Folder"));
			bundle.putString("Name", bookJson.getString("Name"));
			bundle.putString("Description", bookJson.getString("Description"));
			bundle.putString("Category", bookJson.getString("Category"));
			bundle.putInt("PageNumber", bookJson.getInt("PageNumber"));
			bundle.putInt("Sound", bookJson.getInt("Sound"));
			bundle.putInt("NumScreen", bookJson.getInt("NumScreen"));
			bundle.putInt("Price", bookJson.getInt("Price"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Intent displayIntent = new Intent(fragment.getActivity(), NewBookActivity.class);
		displayIntent.putExtra("NewBook", bundle);
		fragment.startActivity(displayIntent);
	}
	
}
