/*
 * Shows a spinner dialog while a background DownloadTask fetches the file named by the VERSIONNAME
 * extra into a downloads folder on external storage. onCreate calls startDownload, which must
 * create progressDialog before the thread starts, because the task's progress, completion and
 * error callbacks all touch it. getDownloadDirectory and showErrorDialog are called on the
 * download thread, and showErrorDialog moves to the UI thread itself. The handler is created while
 * the activity is constructed, so it posts to the UI thread's looper.
 */
package com.garlatro.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.book.flipview.AppFileUtils;

import java.io.File;
import java.io.IOException;

public class DownloadActivity extends Activity {
	Handler handler = new Handler();
	ProgressDialog progressDialog;

	/**
	 * Builds <external storage>/<packageName>/downloads and returns it with a trailing separator,
	 * so callers can append a file name directly. A missing folder is created only when storage is
	 * mounted writable. A read-only or absent card shows an error dialog and throws IOException,
	 * so the caller stops without writing.
	 */
	final String getDownloadDirectory() throws IOException {
		String directory = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + AppFileUtils.packageName + File.separator + "downloads";
		File file = new File(directory);
		if (!file.exists()) {
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				file.mkdir();
			} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
				showErrorDialog("Lỗi cài đặt",
						"Thẻ nhớ của bạn không cho phép ghi, hãy kiểm tra lại");
				throw new IOException();
			} else {
				showErrorDialog("Lỗi cài đặt",
						"Phần mềm sẽ được tải lên thẻ nhớ. Máy của bạn không có thẻ nhớ, hãy cắm thêm thẻ nhớ");
				throw new IOException();
			}
		}
		return directory + File.separator;
	}

	/**
	 * Builds an alert whose OK button only dismisses it; progressDialog must already exist,
	 * because the posted runnable dismisses it unconditionally.
	 */
	void showErrorDialog(String title, String message) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("OK", new DismissClickListener(this));
		// Called from the download thread: the dialog replaces the spinner on the UI thread, unless
		// the screen was closed meanwhile.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
				if (!isFinishing())
					builder.show();
			}
		});
	}

	/**
	 * Shows an indeterminate spinner, and cancelling it finishes the activity through
	 * CancelListener. The download runs on a new plain thread, so each call starts another thread
	 * and replaces progressDialog.
	 */
	public void startDownload(String fileName) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("Downloading");
		progressDialog.setMessage("Connecting");
		progressDialog.setOnCancelListener(new CancelListener(this));
		progressDialog.show();
		new Thread(new DownloadTask(this, fileName)).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Locking portrait keeps a rotation from recreating the activity, which would run onCreate
		// again and start a second download; this applies only on Ice Cream Sandwich and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The launching intent must carry extras; when it has none, getExtras() returns null and
		// this line throws.
		startDownload(getIntent().getExtras().getString("VERSIONNAME"));
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.d("hasFocus", String.valueOf(hasFocus));
	}

}
