package com.book.download;

import com.book.flipview.AppFileUtils;

import org.json.JSONException;

class BookDownloadAction extends BookAction {
    final ClickContext owner;
    BookDownloadAction(ClickContext owner) { super(); this.owner = owner; }
    @Override
    public void execute() {
        try {
            this.owner.list.bookStore.open();
            this.owner.list.bookStore.updateStatus(this.owner.book.getString("BookId"), 1);
            this.owner.list.bookStore.close();
            AppFileUtils.deleteFileAt(this.owner.book.getString("BookId"));
            this.owner.list.host.downloadBook(this.owner.list.listener, this.owner.book.getString("BookId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
