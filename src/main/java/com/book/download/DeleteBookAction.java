/*
 * Marks a book with status 1 in the store, deletes its files under the data folder, then asks the
 * host to open that book id with the listener. The store is opened and closed around the single
 * update. A missing BookId ends the action with a printed stack trace before any row or file
 * changes.
 */
package com.book.download;

import com.book.flipview.AppFileUtils;

import org.json.JSONException;

class DeleteBookAction extends BookAction {
    final DeleteBookClickListener owner;
    DeleteBookAction(DeleteBookClickListener owner) { super(); this.owner = owner; }
    @Override
    public void execute() {
        try {
            this.owner.owner.bookStore.open();
            this.owner.owner.bookStore.updateStatus(this.owner.bookJson.getString("BookId"), 1);
            this.owner.owner.bookStore.close();
            AppFileUtils.deleteFileAt(this.owner.bookJson.getString("BookId"));
            this.owner.owner.host.open(this.owner.owner.listener, this.owner.bookJson.getString("BookId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
