/*
 * On a click, starts the host animation and opens NewBookActivity for the clicked book. The book's
 * JSON fields are copied into a Bundle under the extra "NewBook", and isNewBook is set to false.
 */
package com.book.download;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.book.garlatro.NewBookActivity;

import org.json.JSONException;
import org.json.JSONObject;

class DownloadBookClickListener implements View.OnClickListener {
    final BookListView owner;
    final JSONObject book;
    DownloadBookClickListener(BookListView owner, JSONObject book) { this.owner = owner; this.book = book; }
    @Override
    public void onClick(View view) {
        this.owner.host.animate();
        Bundle bundle = new Bundle();
        // Fields are copied in order. A missing or mistyped key stops the copying there, so the
        // bundle holds only the earlier fields and the activity still starts.
        try {
            bundle.putBoolean("isNewBook", false);
            bundle.putString("BookId", this.book.getString("BookId"));
            bundle.putString("Folder", this.book.getString("Folder"));
            bundle.putString("Name", this.book.getString("Name"));
            bundle.putString("Description", this.book.getString("Description"));
            bundle.putString("Category", this.book.getString("Category"));
            // org.json's getInt also accepts a numeric string, so NumScreen may be stored either
            // way.
            bundle.putInt("NumScreen", this.book.getInt("NumScreen"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this.owner.context, NewBookActivity.class);
        intent.putExtra("NewBook", bundle);
        this.owner.context.startActivity(intent);
    }
}
