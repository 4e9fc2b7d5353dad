/*
 * Rebuilds the book list when executed by emptying bookListLayout and then calling loadBooks.
 */
package com.book.garlatro;

import com.book.download.BookAction;

class BookCaseRefreshCallback extends BookAction {
	
	final BookCase activity;
	
	BookCaseRefreshCallback(BookCase activity) {
		this.activity = activity;
	}
	
	@Override
	public void execute() {
		// Clearing first leaves only the views the reload adds.
		activity.bookListLayout.removeAllViews();
		activity.loadBooks();
	}
}
