/*
 * Builds two lists of book rows from JSON read through DbAdapter: records fetched with status 2
 * get open and delete handlers, all others get a download handler. reload clears both containers
 * and refills them, and BookListReloader calls it whenever its panel sends a message. Each row is
 * inflated, wired to listeners holding that row's JSON, then passed to AddViewRunnable through
 * rootView.post.
 */
package com.book.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.book.android.widget.PanelCallback;
import com.book.android.widget.SlidePanel;
import com.book.flipview.AppFileUtils;
import com.book.garlatro.DbAdapter;
import com.book.garlatro.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookListView {

	private View rootView;
	Context context;
	LinearLayout listSuccess;
	LinearLayout listNotSuccess;
	DbAdapter bookStore;
	SlidePanel host;
	BookAction callback;

	public BookListView(Context context,final View rootView,final SlidePanel slidePanel, BookAction callback) {
		this.host = slidePanel;
		this.context = context;
		this.rootView = rootView;
		listSuccess = (LinearLayout) this.rootView
				.findViewById(R.id.linearListBookSuccess);
		listNotSuccess = (LinearLayout) this.rootView
				.findViewById(R.id.linearListBookNotSuccess);
		bookStore = new DbAdapter(this.context);
		this.callback = callback;
		// Must stay last, because reload uses both containers and bookStore assigned above.
		reload();
	}

	/**
	 * Rebuilds the lists each time this callback's onMessage fires.
	 */
	PanelCallback listener = new BookListReloader(this);

	private void addBookItem(JSONObject jsonObj, boolean success) {
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.book_manager_item, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, 0, 0);
		view.setLayoutParams(lp);

		TextView item = (TextView) view.findViewById(R.id.txtBookManItemName);
		ImageButton btMamagerItem = (ImageButton) view
				.findViewById(R.id.btMamagerItem);
		if (success) {
			view.setOnClickListener(new OpenBookClickListener(this, jsonObj));
			btMamagerItem.setBackgroundResource(R.drawable.bg_btn_del);
			btMamagerItem.setOnClickListener(new DeleteBookClickListener(this, jsonObj));
		} else {
			btMamagerItem.setBackgroundResource(R.drawable.bg_btn_down);
			btMamagerItem.setOnClickListener(
				new DownloadBookClickListener(this, jsonObj));
		}
		try {
			item.setText(jsonObj.getString("Name"));
			// The row whose BookId equals AppFileUtils.currentBook gets a suffix and a disabled
			// button with the selected icon, whichever list it belongs to.
			if (AppFileUtils.currentBook != null
					&& AppFileUtils.currentBook.equals(jsonObj
							.getString("BookId"))) {
				item.append(" (Đang tải)");
				btMamagerItem.setEnabled(false);
				btMamagerItem.setBackgroundResource(R.drawable.ic_bt_down_selected);
			}
			// Posting defers the add to the view's UI thread queue. If Name or BookId is missing,
			// the exception is swallowed and the row is never posted.
			rootView.post(new AddViewRunnable(this, success, view));
		} catch (Exception e) {
		}
	}
	
	public void reload() {
		// Clearing first stops repeated reloads from stacking rows; status 2 rows are loaded
		// before status 1 rows.
		listSuccess.removeAllViews();
		listNotSuccess.removeAllViews();
		loadBooks(2);
		loadBooks(1);
	}

	public void loadBooks(int status) {
		// The connection is closed before parsing, so only the JSON string outlives it. If the
		// string is not a valid array, the stack trace is printed and both heading and rows are
		// left as they were.
		bookStore.open();
		String booksJson = bookStore.getBooksJson(status);
		bookStore.close();
		try {
			JSONArray books = new JSONArray(booksJson);
			// Any status other than 2 uses the second heading; each heading is hidden when its
			// array is empty.
			if (status == 2) {
				TextView tv_titleSachDangCo = (TextView) rootView
						.findViewById(R.id.tv_titleSachDangCo);
				if (books.length() == 0)
					tv_titleSachDangCo.setVisibility(View.GONE);
				else
					tv_titleSachDangCo.setVisibility(View.VISIBLE);
			} else {
				TextView tv_titleSachTaiLai = (TextView) rootView
						.findViewById(R.id.tv_titleSachTaiLai);
				if (books.length() == 0)
					tv_titleSachTaiLai.setVisibility(View.GONE);
				else
					tv_titleSachTaiLai.setVisibility(View.VISIBLE);
			}
			for (int i = 0; i < books.length(); i++) {
				addBookItem(books.getJSONObject(i), status == 2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
