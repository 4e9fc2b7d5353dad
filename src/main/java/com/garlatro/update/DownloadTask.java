/*
 * Runs on a background thread. It POSTs to the URL that SplashScreen.apiUrls gives for the file
 * name and streams a 200 response body into the download directory in 1024-byte chunks. Each chunk
 * posts a running byte count to the UI thread through ProgressRunnable. At the end,
 * CompleteRunnable sets Complete, and one second later PostDownloadRunnable opens the installer.
 * Any exception, including a non-200 status, ends in the shared network error dialog.
 */
package com.garlatro.update;

import com.book.garlatro.SplashScreen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

class DownloadTask implements Runnable {
	final DownloadActivity activity;
	final String fileName;

	DownloadTask(DownloadActivity activity, String fileName) {
		this.activity = activity;
		this.fileName = fileName;
	}

	@Override
	public void run() {
		InputStream is = null;
		OutputStream os = null;
		try {
			String url = SplashScreen.apiUrls.getFileUrl(fileName);
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);
			HttpResponse response = httpclient.execute(httppost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					is = entity.getContent();
					String parentDirectory;
					try {
						// On an unusable directory, getDownloadDirectory has already shown its own
						// dialog, so this returns instead of falling into the generic network
						// error below.
						parentDirectory = activity.getDownloadDirectory();
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}
					new File(parentDirectory).mkdirs();
					String fullPath = parentDirectory + fileName;
					File file = new File(fullPath);
					// Rejects a name that resolves outside the folder; for example,
					// downloads/../x.apk canonicalises to the parent folder and fails the prefix
					// test. The return skips both the write and any dialog.
					if (!isInsideDirectory(new File(parentDirectory), file)) {
						is.close();
						return;
					}
					os = new FileOutputStream(fullPath);
					byte buffer[] = new byte[1024];
					int count;
					int bytesSum = 0;
					while ((count = is.read(buffer)) != -1) {
						os.write(buffer, 0, count);
						bytesSum += count;
						// Each runnable captures bytesSum at the moment it is posted, so the
						// messages read 1024, 2048 and so on; as an int, the total stays correct
						// only below 2^31 bytes.
						activity.runOnUiThread(new ProgressRunnable(this, bytesSum));
					}
					activity.runOnUiThread(new CompleteRunnable(this));
					// Because handler belongs to the UI thread, the post waits there for 1000 ms
					// after the Complete message before the installer step runs.
					activity.handler.postDelayed(new PostDownloadRunnable(this, fullPath), 1000);
					os.close();
					is.close();
					Thread.sleep(200);
				}
			} else {
				// Turns a non-200 status into an IOException so it shares the catch path; the
				// message is the URL plus the code, for example ": 404".
				throw new IOException(url + ": " + response.getStatusLine().getStatusCode());
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.showErrorDialog("Lỗi tải về", "Tải về không thành công, vui lòng kiểm tra kết nối mạng và thử lại!");
		} finally {
			// Closes what an error left open; closing again after a download does nothing.
			try {
				if (os != null)
					os.close();
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Appending the separator makes the test strict: the directory itself, or a sibling such as
	 * downloads2, does not match the prefix.
	 */
	private static boolean isInsideDirectory(File directory, File file) throws IOException {
		String base = directory.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}
}
