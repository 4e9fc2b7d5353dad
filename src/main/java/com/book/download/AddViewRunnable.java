/*
 * Runnable that appends a prepared view to one of the owner's two lists, chosen by the success
 * flag. It then invalidates that list so it redraws.
 */
package com.book.download;

import android.view.View;

class AddViewRunnable implements Runnable {
    final BookListView owner;
    final boolean success;
    final View view;
    AddViewRunnable(BookListView owner, boolean success, View view) {
        this.owner = owner;
        this.success = success;
        this.view = view;
    }
    @Override
    public void run() {
        // Android views may only be changed on the UI thread, so this body has to run there.
        if (this.success) {
            this.owner.listSuccess.addView(this.view);
            this.owner.listSuccess.invalidate();
        } else {
            this.owner.listNotSuccess.addView(this.view);
            this.owner.listNotSuccess.invalidate();
        }
    }
}
