/*
 * Runs the expansion-file download screen and then unpacks the archive. onCreate sets each
 * ExpansionFile's version, builds the views, and either unpacks at once when the file is present
 * or starts SampleDownloaderService. The service reports through downloaderClientStub, which is
 * connected in onStart and disconnected in onStop, and those reports drive the dashboard. The
 * static unzipExpansionFiles extracts StoragePaths.obbPath into StoragePaths.androidDataDir and
 * reports the outcome through a StateCallback.
 */
package com.example.expansion.downloader;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Messenger;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.book.flipview.AppFileUtils;
import com.book.garlatro.R;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.zalneren.StoragePaths;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SampleDownloaderActivity extends Activity implements
		IDownloaderClient {

	private ProgressBar progressBar;
	private TextView progressFraction;
	private TextView progressPercentage;
	private TextView progressAverageSpeed;
	private TextView progressTimeRemaining;
	IDownloaderService remoteService;
	/**
	 * Created in initViews; onStart and onStop skip connect and disconnect while it is still null.
	 */
	private IStub downloaderClientStub;
	private int currentState;
	View downloaderDashboard;
	Button pauseButton;
	TextView statusText;
	boolean paused;
	/**
	 * Latest report from onDownloadProgress. The completed state reuses it to show a full bar, and
	 * it stays null if no progress was ever reported.
	 */
	DownloadProgressInfo downloadProgress;
	boolean destroyed;

	/**
	 * Keeps the flag and the label in step: a paused download shows the resume text and a running
	 * one shows the pause text.
	 */
	void setPauseButtonState(boolean paused) {
		this.paused = paused;
		int stringResourceID = paused ? R.string.text_button_resume
				: R.string.text_button_pause;
		pauseButton.setText(stringResourceID);
	}

	private int completedCount = 0;

	/**
	 * The result is both returned and passed to callback. It is false if the archive cannot be
	 * opened or any entry fails to read or write. It is true only after every entry is written,
	 * the archive is closed and deletion has been attempted.
	 */
	public static boolean unzipExpansionFiles(Context context,
			StateCallback callback) {
		String fileName = StoragePaths.obbPath;
		String strOutputPath = StoragePaths.androidDataDir;

		final int BUF_SIZE = 1024 * 4;
		byte[] buffer = new byte[BUF_SIZE];

		ZipInputStream zipIn;
		try {
			// Check whether path is a directory, and create one if not
			if (!strOutputPath.endsWith("/")) {
				strOutputPath = strOutputPath + "/";
			}

			File fileOutputPath = new File(strOutputPath);
			if (!fileOutputPath.isDirectory())
				fileOutputPath.mkdirs();

			// Opening sits in its own try, so a missing archive returns before zipIn exists and
			// the later finally never closes an unopened stream.
			zipIn = new ZipInputStream(new BufferedInputStream(
					new FileInputStream(fileName), BUF_SIZE));
		} catch (Exception ex) {
			ex.printStackTrace();
			callback.onStateChanged(false);
			return false;
		}

		try {
			try {
				ZipEntry entry;
				File outputDir = new File(strOutputPath);

				while ((entry = zipIn.getNextEntry()) != null) {
					String entryName = strOutputPath + entry.getName();
					// Create File Path
					File file = new File(entryName);
					// An entry such as ../x that resolves above the output folder is skipped, and
					// nothing is written for it.
					if (!isInsideDirectory(outputDir, file)) {
						continue;
					}
					if (entry.isDirectory()) {
						if (!file.isDirectory()) {
							file.mkdirs();
						}
						continue;
					}

					// Create File
					File parent = file.getParentFile();
					if (parent != null && !parent.isDirectory()) {
						parent.mkdirs();
					}

					FileOutputStream fileout = new FileOutputStream(file, false);
					BufferedOutputStream out = new BufferedOutputStream(fileout, BUF_SIZE);
					try {
						// read returns -1 at the end of the current entry, not the whole archive,
						// so each loop copies exactly one file.
						for (int readBytes = 0; (readBytes = zipIn.read(buffer, 0,
								buffer.length)) != -1;) {

							out.write(buffer, 0, readBytes);
						}
						zipIn.closeEntry();
					} finally {
						// Flushes and closes even when a read fails, and closes even when the flush
						// fails. The exception still reaches the outer catch.
						try {
							out.flush();
						} finally {
							out.close();
						}
					}
				}
			} finally {
				zipIn.close();
			}

			// The archive is deleted only after a full extraction. A failed delete is not reported
			// and still counts as success.
			final File obbFile = new File(fileName);
			if (obbFile.exists()) {
				obbFile.delete();
			}
			callback.onStateChanged(true);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			callback.onStateChanged(false);
			return false;
		}
	}

	/**
	 * Compares canonical paths, which resolve .. and symbolic links, and requires a separator
	 * after the base. A base of /a/b admits /a/b/c but not /a/bc. An IOException here fails the
	 * whole unzip through the caller's outer catch.
	 */
	private static boolean isInsideDirectory(File baseDir, File file)
			throws java.io.IOException {
		String basePath = baseDir.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		String basePrefix = basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator;
		return filePath.equals(basePath) || filePath.startsWith(basePrefix);
	}

	private void showStatus(int newState) {
		if (currentState != newState) {
			currentState = newState;
			statusText.setText(Helpers.getDownloaderStringResourceIDFromState(currentState));
		}
	}

	/*===========================Define list zip file========================================*/

	static final ExpansionFile[] expansionFiles = {

	new ExpansionFile(true, StoragePaths.obbVersion,
			StoragePaths.mainObbSize) };

	/**
	 * Creates the client stub before the layout so onStart can connect it. When onCreate calls
	 * this a second time, it replaces the stub and inflates the layout again.
	 */
	private void initViews() {
		downloaderClientStub = DownloaderClientMarshaller.CreateStub(this,
				SampleDownloaderService.class);

		setContentView(R.layout.main);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		statusText = (TextView) findViewById(R.id.statusText);
		progressFraction = (TextView) findViewById(R.id.progressAsFraction);
		progressPercentage = (TextView) findViewById(R.id.progressAsPercentage);
		progressAverageSpeed = (TextView) findViewById(R.id.progressAverageSpeed);
		progressTimeRemaining = (TextView) findViewById(R.id.progressTimeRemaining);
		downloaderDashboard = findViewById(R.id.downloaderDashboard);
		pauseButton = (Button) findViewById(R.id.pauseButton);
		pauseButton.setOnClickListener(new ToggleClickListener(this));
	}

	/**
	 * Maps each state to the dashboard visibility, the bar mode and the pause button state, then
	 * applies them. The completed state instead counts reports and may start unpacking.
	 */
	@Override
	public void onDownloadStateChanged(int newState) {
		showStatus(newState);
		// Only the idle, connecting and 2 cases and the default leave the bar indeterminate; every
		// other case clears it.
		boolean indeterminate = true;
		boolean showDashboard;
		boolean pausedState;
		switch (newState) {
		case STATE_IDLE:
			pausedState = false;
			showDashboard = true;
			break;
		case 2:
		case STATE_CONNECTING:
			pausedState = false;
			showDashboard = true;
			break;
		case STATE_DOWNLOADING:
			pausedState = false;
			showDashboard = true;
			indeterminate = false;
			break;
		case STATE_COMPLETED:
			// The first completed report makes the count 1 and does nothing, the second makes it 2
			// and unpacks, and the third does nothing again.
			completedCount++;
			// Unpack only on every second report of this state
			if (completedCount % 2 == 0) {
				// With a stored report, the bar is forced full with zero speed and time left, and
				// the pause button is hidden. Without one, unpacking starts and the dashboard is
				// left as it was.
				if (downloadProgress != null) {
					downloadProgress.mCurrentSpeed = 0.0f;
					downloadProgress.mTimeRemaining = 0L;
					downloadProgress.mOverallProgress = downloadProgress.mOverallTotal;
					onDownloadProgress(downloadProgress);
					pauseButton.setVisibility(View.GONE);
				}
				startUnpacking();
			}
			return;
		case STATE_PAUSED_BY_REQUEST:
			pausedState = true;
			showDashboard = true;
			indeterminate = false;
			break;
		case 8:
		case 9:
			pausedState = true;
			showDashboard = false;
			indeterminate = false;
			break;
		case 12:
		case 14:
			pausedState = true;
			showDashboard = true;
			indeterminate = false;
			break;
		case 15:
		case 16:
		case 18:
		case STATE_FAILED:
			pausedState = true;
			showDashboard = false;
			indeterminate = false;
			break;
		default:
			pausedState = true;
			showDashboard = true;
		}

		int newDashboardVisibility = showDashboard ? View.VISIBLE : View.GONE;
		if (downloaderDashboard.getVisibility() != newDashboardVisibility) {
			downloaderDashboard.setVisibility(newDashboardVisibility);
		}
		progressBar.setIndeterminate(indeterminate);
		setPauseButtonState(pausedState);
	}

	@Override
	public void onServiceConnected(Messenger m) {
		remoteService = DownloaderServiceMarshaller.CreateProxy(m);
		remoteService.onClientUpdated(downloaderClientStub.getMessenger());
	}

	@Override
	public void onDownloadProgress(DownloadProgressInfo progress) {
		downloadProgress = progress;
		progressAverageSpeed.setText(getString(R.string.kilobytes_per_second,
				Helpers.getSpeedString(progress.mCurrentSpeed)));
		progressTimeRemaining.setText(getString(R.string.time_remaining,
				Helpers.getTimeRemaining(progress.mTimeRemaining)));
		// Shifting right by 8 divides byte counts by 256 so large totals fit an int; a total of
		// 1,048,576 bytes gives a maximum of 4096.
		progressBar.setMax((int) (progress.mOverallTotal >> 8));
		progressBar.setProgress((int) (progress.mOverallProgress >> 8));
		// Computed in float, so 524,288 of 1,048,576 gives 50. With a zero total, NaN casts to 0
		// and infinity casts to the largest int, which is then clamped to 100.
		int percent = (int) (progress.mOverallProgress * 100.0f / progress.mOverallTotal);
		if (percent > 100)
			percent = 100;
		progressPercentage.setText(percent + "%");
		progressFraction.setText(Helpers.getDownloadProgressString(
				progress.mOverallProgress, progress.mOverallTotal));
	}

	/**
	 * Returns false at the first listed file that Helpers.doesFileExist rejects for its name or
	 * size. It returns true when all pass, including when the list is empty.
	 */
	boolean expansionFilesPresent() {
		for (ExpansionFile fileInfo : expansionFiles) {
			String fileName = Helpers.getExpansionAPKFileName(this,
					fileInfo.isMain, fileInfo.fileVersion);
			boolean fileExists = Helpers.doesFileExist(this, fileName,
					fileInfo.fileSize, false);

			if (!fileExists) {
				return false;
			}
		}
		return true;
	}

	void startUnpacking() {
		new ActivityHolder(this).execute(new Object());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		for (ExpansionFile fileInfo : expansionFiles) {
			fileInfo
					.setFileVersion(AppFileUtils.getVersionCode(this.getApplicationContext()));
		}

		initViews();

		if (!expansionFilesPresent()) {
			// Build an Intent that reopens this activity
			Intent notifierIntent = null;
			try {
				notifierIntent = new Intent(this, this.getClass());
				notifierIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				notifierIntent.setAction(getIntent().getAction());

				// Copies the launch action and categories so the notification reopens the activity
				// as it was launched; getCategories may return null.
				Set<String> categories = getIntent().getCategories();
				if (categories != null)
					for (String category : categories) {
						notifierIntent.addCategory(category);
					}

				PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
						notifierIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				// Request to start the download
				int startResult = DownloaderClientMarshaller
						.startDownloadServiceIfRequired(this, pendingIntent,
								SampleDownloaderService.class);

				// A nonzero result means the library started the service, so the views and the
				// client stub are built again. A zero result ends onCreate here without unpacking.
				if (startResult != 0) {
					initViews();
				}
				else {
					return;
				}


			} catch (PackageManager.NameNotFoundException e) {
				// The error is logged and the screen stays as the first initViews left it, with no
				// download started.
				Log.e("LVLDownloader","Cannot find own package! MAYDAY!");
				e.printStackTrace();
			}

		} else {

			// The files are already present, so the work goes straight to startUnpacking.
			startUnpacking();
			return;
		}

		
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		// Connecting while the activity is visible lets the service deliver state and progress
		// calls to it.
		if (null != downloaderClientStub) {
			downloaderClientStub.connect(this);
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		if (null != downloaderClientStub) {
			downloaderClientStub.disconnect(this);
		}
		super.onStop();
	}
}
