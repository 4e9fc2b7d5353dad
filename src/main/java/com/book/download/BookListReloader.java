package com.book.download;

class BookListReloader extends com.book.android.widget.PanelCallback {
	final BookListView outer;

	BookListReloader(BookListView bookListView) {
		this.outer = bookListView;
	}

	@Override
	public void onMessage(String message) {
		// The caller's action runs before the lists are rebuilt. A null callback only skips that
		// step.
		if (outer.callback != null) {
			outer.callback.execute();
		}
		outer.reload();
	}
}
