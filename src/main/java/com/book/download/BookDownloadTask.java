/*
 * Downloads every file of one book into its own data directory and reports progress as a
 * percentage. It runs as an AsyncTask that DownloadQueue starts, one at a time. The background
 * step fetches the book's JSON description, then the cover, each page image with its JSON, and
 * optionally the sound files, skipping any file already on disk. When the task finishes, the
 * UI-thread step removes it from the queue's head and starts the next task, whether it succeeded
 * or failed. Progress reaching 100 percent marks the book in DbAdapter.
 */
package com.book.download;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.book.flipview.AppFileUtils;
import com.book.garlatro.BookCase;
import com.book.garlatro.DbAdapter;
import com.book.garlatro.MainActivity;
import com.book.garlatro.SplashScreen;
import com.zalneren.StoragePaths;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Raw AsyncTask: doInBackground and onPostExecute forward to the typed download and onDownloadDone
 * methods.
 */
class BookDownloadTask extends AsyncTask {
    private Context context;
    private String bookId;
    private DownloadCallback listener;
    private String folder;
    private String baseDir;
    /**
     * Keys read from the book's JSON description.
     */
    private String coverKey = "Cover";
    private String pageKey = "Page";
    private String soundKey = "Sound";
    private String soundFileKey = "SoundFile";
    private String urlKey = "Url";
    /**
     * doneCount counts files handled, counting files that were already present. totalCount is the
     * number expected. Together they give the percentage.
     */
    private int doneCount;
    private int percent;
    private int totalCount;
    private DbAdapter store;

    public BookDownloadTask(Context context, String bookId, String folder, DownloadCallback listener) {
        this.context = context;
        this.store = new DbAdapter(context);
        this.listener = listener;
        this.bookId = bookId;
        this.folder = folder;
        this.doneCount = 0;
        this.percent = 0;
        this.totalCount = 0;
        // Each book's files live under dataDir/bookId, with sounds in a sound subfolder.
        this.baseDir = StoragePaths.dataDir + "/" + bookId;
    }

    /**
     * Runs on the background thread. It returns "success" or "error", and every error path calls
     * showFailure first.
     */
    protected String download(Void... params) {
        // Marks this book as the one in progress; showFailure, onDownloadDone and updateProgress
        // at 100 percent clear it again.
        AppFileUtils.currentBook = bookId;
        if (AppFileUtils.isNetworkConnected(this.context)) {
            // For example, folder "abc" and bookId "12" request siteUrl + "abc/abc.json?id=12".
            String jsonUrl = SplashScreen.apiUrls.getFileUrl(folder, folder + ".json", bookId);
            String json = this.httpGet(jsonUrl);
            try {
                // httpGet returns null on a non-200 status, on an empty entity or on an exception,
                // and all of these end here as a failure.
                if (json == null) // the book file could not be fetched
                    throw new IOException(jsonUrl);
                JSONObject bookJson = new JSONObject(json);
                // Sound is an integer flag; only the value 1 enables the SoundFile list.
                boolean useSound = bookJson.getInt(soundKey) == 1;
                JSONArray soundArray = null;
                if (useSound) {
                    soundArray = bookJson.getJSONArray(soundFileKey);
                    totalCount = soundArray.length();
                }

                // One count per sound, two per page (image and JSON) and one for the cover. With 3
                // sounds and 5 pages, totalCount is 3 + 5*2 + 1 = 14.
                totalCount += bookJson.getInt(pageKey) * 2 + 1;
                File soundDir = new File(this.baseDir + "/sound");
                if (!soundDir.isDirectory()) {
                    soundDir.mkdirs();
                }

                // download cover file
                File imgIcon = new File(this.baseDir + "/icon");
                // Files already on disk are not fetched again, so a repeated download resumes
                // where the last one stopped. They still count toward progress.
                if (!AppFileUtils.fileExists(imgIcon)) {
                    // The network is checked again before each fetch, so a lost connection fails
                    // the task before the next request.
                    if (!AppFileUtils.isNetworkConnected(this.context)) {
                        this.showFailure();
                        return "error";
                    }
                    String cover = SplashScreen.apiUrls.getFileUrl(folder, bookJson.getString(coverKey), bookId);
                    AppFileUtils.downloadBinary(cover, imgIcon);
                }

                doneCount += 1;
                this.updateProgress();

                // download Page
                File filePath;
                int i;
                // Page i is stored as baseDir/i for the image and baseDir/i.json for its JSON, and
                // fetched as i.jpg and i.json.
                for (i = 0; i < bookJson.getInt(pageKey); ++i) {
                    filePath = new File(this.baseDir + "/" + i);
                    if (!AppFileUtils.fileExists(filePath)) {
                        if (!AppFileUtils.isNetworkConnected(this.context)) {
                            this.showFailure();
                            return "error";
                        }
                        String pageUrl = SplashScreen.apiUrls.getFileUrl(folder, i + ".jpg", bookId);
                        AppFileUtils.downloadBinary(pageUrl, filePath);
                    }

                    this.doneCount += 1;
                    this.updateProgress();
                    filePath = new File(this.baseDir + "/" + i + ".json");
                    if (!AppFileUtils.fileExists(filePath)) {
                        if (!AppFileUtils.isNetworkConnected(this.context)) {
                            this.showFailure();
                            return "error";
                        }
                        String jsonLinkUrl = SplashScreen.apiUrls.getFileUrl(folder, i + ".json", bookId);
                        AppFileUtils.downloadText(jsonLinkUrl, filePath);
                    }

                    doneCount += 1;
                    this.updateProgress();
                }

                if (useSound) {
                    for (i = 0; i < soundArray.length(); ++i) {
                        String soundName = soundArray.getString(i);
                        // The local name keeps the sound subfolder, for example
                        // baseDir/sound/x.lite.mp3 for the entry "x".
                        soundName = "sound/" + soundName + ".lite.mp3";
                        filePath = new File(this.baseDir + "/" + soundName);
                        if (!AppFileUtils.fileExists(filePath)) {
                            if (!AppFileUtils.isNetworkConnected(this.context)) {
                                this.showFailure();
                                return "error";
                            }
                            String soundUrl = SplashScreen.apiUrls.getFileUrl(folder, "sound", soundArray.getString(i) + ".lite.mp3", bookId);
                            AppFileUtils.downloadBinary(soundUrl, filePath);
                        }

                        doneCount += 1;
                        this.updateProgress();
                    }
                }

                return "success";
            } catch (JSONException ex) {
                this.showFailure();
                return "error";
            } catch (IOException e) {
                this.showFailure();
                return "error";
            }

        } else {
            this.showFailure();
            return "error";
        }
    }

    /**
     * Integer division floors the percentage, so it reaches 100 only when doneCount equals
     * totalCount. For example, 13 of 14 gives 92. At 100 the store gets status 2 and the file
     * count, and the current-book marker is cleared. With totalCount 0 nothing is reported. This
     * runs on the background thread, so the listener's onProgress does too.
     */
    public void updateProgress() {
        if (totalCount != 0) {
            percent = doneCount * 100 / totalCount;
            if (percent == 100) {
                store.open();
                store.updateStatus(bookId, 2);
                store.updateFileNumber(bookId, totalCount);
                store.close();
                AppFileUtils.currentBook = null;
            }

            listener.onProgress(percent);
        }

    }

    /**
     * Runs on the UI thread through onPostExecute, for success and error alike.
     */
    protected void onDownloadDone(String result) {
        AppFileUtils.currentBook = null;
        // The branches on loadState are taken only for the values 1, 2 and 3; any other value does
        // nothing here.
        if (AppFileUtils.loadState == 1) {
            MainActivity.downloadCallback.execute();
        } else if (AppFileUtils.loadState == 2) {
            BookCase.startMenuAnimation();
        } else if (AppFileUtils.loadState == 3) {
            AppFileUtils.isDownloading = true;
        }

        // The running task is always at the queue's head, because DownloadQueue starts only the
        // first entry and each finished task starts the next. Removing index 0 therefore drops
        // this task, and the queue advances even after an error.
        DownloadQueue.queue.remove(0);
        if (DownloadQueue.queue.size() != 0) {
            ((BookDownloadTask) DownloadQueue.queue.get(0)).execute(new Void[0]);
        }

        super.onPostExecute(result);
    }

    /**
     * Sends a POST and returns only the first line of the response body. It returns null on a
     * non-200 status, on a missing entity or on any exception.
     */
    public String httpGet(String uri) {
        String line = null;

        try {
            HttpClient client = new DefaultHttpClient();
            HttpPost request = new HttpPost(uri);
            HttpResponse response = client.execute(request);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    InputStream instream = entity.getContent();
                    InputStreamReader isr = new InputStreamReader(instream);
                    BufferedReader reader = new BufferedReader(isr);
                    line = reader.readLine();
                    reader.close();
                }
            }

            return line;
        } catch (Exception ex) {
            // The URL serves as the log tag.
            Log.d(uri, ex.getMessage());
            return line;
        }
    }

    /**
     * Called on the background thread. The listener receives itself along with the book id and
     * folder.
     */
    public void showFailure() {
        AppFileUtils.currentBook = null;
        listener.onFailed(bookId, folder, listener);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast holds because callers execute with a Void[] array, and that array is what
        // arrives here.
        return this.download((Void[])params);
    }

    @Override
    protected void onPostExecute(Object o) {
        this.onDownloadDone((String)o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
