/*
 * Background job that downloads one APK to external storage and hands it to the installer. It runs
 * on the thread that DownloadApkApp.startDownload creates. It reaches the activity's views only
 * through small runnables posted to the UI thread: one progress update per chunk, then a
 * completion label, then a delayed InstallRunnable. Any exception ends in the activity's error
 * dialog, and the finally block closes both streams.
 */
package com.book.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

class ApkDownloadRunnable implements Runnable {
    final DownloadApkApp activity;
    final String url;
    final String fileName;

    ApkDownloadRunnable(DownloadApkApp activity, String url, String fileName) {
        this.activity = activity;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        InputStream instream = null;
        FileOutputStream out = null;
        try {
            int bytesRead = 0;
            HttpClient client = new DefaultHttpClient();
            HttpPost request = new HttpPost(this.url);
            // The request is a POST. Any status other than 200 throws below, which lands in the
            // catch and shows the download-failed dialog.
            HttpResponse response = client.execute(request);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                // With a 200 response but no entity, nothing is written and no dialog appears; run
                // simply returns.
                if (entity != null) {
                    instream = entity.getContent();

                    String directory;
                    try {
                        // createDirectory already shows its own dialog before it throws, so this
                        // path returns without the second, generic dialog. The finally block still
                        // closes instream.
                        directory = this.activity.createDirectory();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        return;
                    }

                    File file = new File(directory);
                    file.mkdirs();
                    // createDirectory returns the path with a trailing separator, so plain
                    // concatenation forms the file path.
                    String filePath = directory + this.fileName;
                    file = new File(filePath);
                    out = new FileOutputStream(filePath);
                    byte[] buf = new byte[1024];

                    int len;
                    while ((len = instream.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        bytesRead += len;
                        // A new runnable carrying the running total is posted for every chunk of
                        // up to 1024 bytes. A 3000-byte file posts totals of 1024, 2048 and 3000.
                        this.activity.runOnUiThread(new ProgressUpdateRunnable(this, bytesRead));
                    }

                    this.activity.runOnUiThread(new CompleteRunnable(this));
                    (new Handler(Looper.getMainLooper())).postDelayed(new InstallRunnable(this, filePath), 1000L);
                    out.close();
                    instream.close();
                    Thread.sleep(200L);
                    return;
                }
            } else {
                throw new IOException(this.url + ": " + response.getStatusLine().getStatusCode());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            this.activity.showErrorDialog("Lỗi tải về", "Tải về không thành công, vui lòng kiểm tra kết nối mạng và thử lại!");
        } finally {
            // Closes what an error left open; closing again after a download does nothing.
            try {
                if (out != null) out.close();
                if (instream != null) instream.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

    }
}
