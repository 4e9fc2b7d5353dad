package com.book.download;

import android.view.View;

class AddViewRunnable implements Runnable {
    final BookListView owner;
    final boolean isFirst;
    final View view;
    AddViewRunnable(BookListView owner, boolean isFirst, View view) {
        this.owner = owner;
        this.isFirst = isFirst;
        this.view = view;
    }
    @Override
    public void run() {
        if (this.isFirst) {
            this.owner.listSuccess.addView(this.view);
            this.owner.listSuccess.invalidate();
        } else {
            this.owner.listNotSuccess.addView(this.view);
            this.owner.listNotSuccess.invalidate();
        }
    }
}
