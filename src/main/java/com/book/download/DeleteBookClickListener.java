/*
 * Opens a confirmation dialog naming the clicked book and passes it a DeleteBookAction built from
 * this listener, so the action can reach both the owner and the book's JSON.
 */
package com.book.download;

import android.view.View;

import com.book.android.widget.ConfirmDialog;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteBookClickListener implements View.OnClickListener {
	final BookListView owner;
	final JSONObject bookJson;

	DeleteBookClickListener(BookListView bookListView,
			JSONObject bookJson) {
		this.owner = bookListView;
		this.bookJson = bookJson;
	}

	@Override
	public void onClick(View view) {
		try {
			String message = " Bạn muốn xóa sách \"" + this.bookJson.getString("Name")
					+ "\" này khỏi bộ nhớ?" 
					+ "\n Lưu ý: Sách đã xóa có thể tải lại miễn phí.";
			// No deletion happens here. It is handed to DeleteBookAction through the confirm
			// dialog.
			new ConfirmDialog(this.owner.context, message, new DeleteBookAction(
					this)).show();
		} catch (JSONException e) {
			// Reached when the record has no Name; no dialog is shown then.
			e.printStackTrace();
		}
	}
}
