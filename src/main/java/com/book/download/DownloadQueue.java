/*
 * Static FIFO of BookDownloadTask objects that keeps book downloads strictly one at a time. The
 * head entry is the running task. BookDownloadTask.onDownloadDone removes it and starts the next
 * one.
 */
package com.book.download;

import android.content.Context;

import java.util.ArrayList;

public class DownloadQueue {
    public static Context context;
    public static ArrayList queue = null;

    public static void enqueue(Context context, String bookId, String folder, DownloadCallback listener) {
        DownloadQueue.context = context;
        if (queue == null) {
            queue = new ArrayList();
        }

        queue.add(new BookDownloadTask(context, bookId, folder, listener));
        // A size of 1 means the queue was empty, so this new task starts now. Otherwise it waits
        // its turn.
        if (queue.size() == 1) {
            ((BookDownloadTask)queue.get(queue.size() - 1)).execute(new Void[0]);
        }
    }
}
