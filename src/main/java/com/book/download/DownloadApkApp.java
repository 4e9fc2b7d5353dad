/*
 * Screen that shows one app's icon and names from the intent extras and lets the user download and
 * install its APK. The action button's DownloadClickListener checks the network and calls
 * startDownload, which runs ApkDownloadRunnable on tdDownload. That thread calls back into
 * createDirectory and showErrorDialog and posts progress runnables that update txtProgress. The
 * close button interrupts the thread and finishes the activity.
 */
package com.book.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.book.flipview.AppFileUtils;
import com.book.garlatro.R;
import com.zalneren.StoragePaths;

import java.io.File;
import java.io.IOException;

public class DownloadApkApp extends Activity {

	/**
	 * Set only when the icon file exists and loads. onDestroy recycles its bitmap.
	 */
	private BitmapDrawable	currentIcon	= null;
	Button					btXuLi;
	LinearLayout			lnBatMang;
	LinearLayout			lnProgress;
	TextView				txtTinNhan;
	TextView				txtProgress;

	/**
	 * Set by startDownload and read by CloseListener; it stays null until a download begins.
	 */
	Thread					tdDownload;

	/**
	 * Called from the download thread. The target is externalStorage/packageName/apps, and mkdir
	 * creates only that last level. On a read-only or missing card it shows a dialog and then
	 * throws, so callers must not show a second one. The returned path ends with a separator.
	 */
	final String createDirectory() throws IOException {
		String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
				+ AppFileUtils.packageName + File.separator + "apps";
		File directory = new File(externalPath);
		if (!directory.exists()) {
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				directory.mkdir();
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
		return externalPath + File.separator;
	}

	/**
	 * Builds the dialog on the calling thread but shows it on the UI thread.
	 */
	void showErrorDialog(String title, String message) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("OK", new DismissListener(this));
		// Called from the download thread: the dialog is shown on the UI thread, unless the screen
		// was closed meanwhile.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing())
					builder.show();
			}
		});
	}

	/**
	 * Runs on the UI thread from the click handler. The text is set before the thread starts, so
	 * its progress updates replace it.
	 */
	public void startDownload(String apkName, String linkDown) {
		txtProgress.setText("Connecting");

		// create thread download apps
		tdDownload = new Thread(new ApkDownloadRunnable(this, linkDown, apkName));

		tdDownload.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.popup_down_app);
		// Portrait is locked only on API 14 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Bundle extras = getIntent().getExtras();

		ImageView imgIcon = (ImageView) findViewById(R.id.imgItemGame);
		TextView txtAppName = (TextView) findViewById(R.id.txtAppName);
		TextView txtAppProduceName = (TextView) findViewById(R.id.txtAppProduceName);

		// The icon file is looked up under dataDir by the md5 of the icon extra. The drawable is
		// applied only if its bitmap loaded.
		if (extras.containsKey("icon")) {
			String icon = extras.getString("icon");
			if (AppFileUtils.fileExists(new File(StoragePaths.dataDir + "/" + AppFileUtils.md5(icon)))) {
				currentIcon = AppFileUtils.loadBitmap(getApplicationContext(),
						AppFileUtils.md5(icon));
			}
			if (currentIcon != null && currentIcon.getBitmap() != null) imgIcon.setBackgroundDrawable(currentIcon);
		}
		if (extras.containsKey("appname")) {
			txtAppName.setText(extras.getString("appname"));
		} else {
			txtAppName.setText("");
		}
		if (extras.containsKey("producename")) {
			txtAppProduceName.setText(extras.getString("producename"));
		} else {
			txtAppProduceName.setText("");
		}

		lnBatMang = (LinearLayout) findViewById(R.id.lnBatMang);
		lnProgress = (LinearLayout) findViewById(R.id.lnProgressBar);

		txtTinNhan = (TextView) findViewById(R.id.txt_TinNhan);
		txtProgress = (TextView) findViewById(R.id.txt_progressMes);

		btXuLi = (Button) findViewById(R.id.btThuchien);
		// The click listener keeps the extras and reads apkname and linkdown from them when
		// clicked.
		btXuLi.setOnClickListener(new DownloadClickListener(this, extras));
		Button btDongLai = (Button) findViewById(R.id.btDongLai);
		btDongLai.setOnClickListener(new CloseListener(this));
	}

	@Override
	protected void onDestroy() {
		if (currentIcon != null && currentIcon.getBitmap() != null) {
			currentIcon.getBitmap().recycle();
		}
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.d("hasFocus", String.valueOf(hasFocus));
	}
}
