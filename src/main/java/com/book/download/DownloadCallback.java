/*
 * Listener for BookDownloadTask. onProgress receives whole percentages up to 100, and onFailed
 * receives the book id, the folder and the listener itself. BookDownloadTask calls both from its
 * background thread.
 */
package com.book.download;

public abstract class DownloadCallback {
    public abstract void onProgress(int percent);

    public abstract void onFailed(String bookId, String folder, DownloadCallback listener);
}
