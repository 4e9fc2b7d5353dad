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
            int e = 0;
            HttpClient request = new DefaultHttpClient();
            HttpPost response = new HttpPost(this.url);
            HttpResponse entity = request.execute(response);
            if (entity.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity filePath = entity.getEntity();
                if (filePath != null) {
                    instream = filePath.getContent();

                    String e1;
                    try {
                        e1 = this.activity.createDirectory();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        return;
                    }

                    File file = new File(e1);
                    file.mkdirs();
                    String filePath1 = e1 + this.fileName;
                    file = new File(filePath1);
                    out = new FileOutputStream(filePath1);
                    byte[] buf = new byte[1024];

                    int len;
                    while ((len = instream.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        e += len;
                        this.activity.runOnUiThread(new ProgressUpdateRunnable(this, e));
                    }

                    this.activity.runOnUiThread(new CompleteRunnable(this));
                    (new Handler(Looper.getMainLooper())).postDelayed(new InstallRunnable(this, filePath1), 1000L);
                    out.close();
                    instream.close();
                    Thread.sleep(200L);
                    return;
                }
            } else {
                throw new IOException(this.url + ": " + entity.getStatusLine().getStatusCode());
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
