/*
 * Runs the owner's optional BookAction on any panel message, then rebuilds both of the owner's
 * book lists.
 */
package com.book.download;

class BookListReloader extends com.book.android.widget.PanelCallback {
	final BookListView owner;

	BookListReloader(BookListView bookListView) {
		this.owner = bookListView;
	}

	@Override
	public void onMessage(String message) {
		if (owner.callback != null) {
			owner.callback.execute();
		}
		owner.reload();
	}
}
