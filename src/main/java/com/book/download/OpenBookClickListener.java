/*
 * Opens ReadBook for a downloaded book when its directory under StoragePaths.dataDir holds enough
 * files, and otherwise shows a message dialog instead.
 */
package com.book.download;

import android.content.Intent;
import android.view.View;

import com.book.flipview.AppFileUtils;
import com.book.android.widget.MessageDialog;
import com.book.garlatro.ReadBook;
import com.zalneren.StoragePaths;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class OpenBookClickListener implements View.OnClickListener {
	final JSONObject book;
	final BookListView owner;

	OpenBookClickListener(BookListView bookListView,
			JSONObject bookJson) {
		this.owner = bookListView;
		this.book = bookJson;
	}

	@Override
	public void onClick(View view) {
		try {
			// Runs before any JSON is read, so the panel animates even when the book cannot be
			// opened.
			this.owner.host.animate();
			String bookId = this.book.getString("BookId");
			File bookDir = new File(StoragePaths.dataDir + "/" + bookId);
			// Open only when every page file of the book is on disk
			if (this.book.getInt("FileNumber") <= AppFileUtils
					.countFiles(bookDir)) {
				Intent intent = new Intent(this.owner.context,
						ReadBook.class);
				try {
					intent.putExtra("Save", this.book.getString("Save"));
					intent.putExtra("BookId", this.book.getString("BookId"));
					intent.putExtra("PageNumber",
							this.book.getInt("PageNumber"));
				} catch (JSONException e) {
					// A missing Save or PageNumber is only logged; the activity still starts with
					// whatever extras were put before the failure.
					e.printStackTrace();
				}
				this.owner.context.startActivity(intent);
			} else {
				new MessageDialog(
						this.owner.context,
						"Dữ liệu sách này không đầy đủ, vui lòng vào mục \"Quản lý sách đã mua\" thực hiện xóa rồi tải lại.")
						.show();
			}
		} catch (JSONException e) {
			// A missing BookId or FileNumber ends here with nothing opened.
			e.printStackTrace();
		}
	}
}
