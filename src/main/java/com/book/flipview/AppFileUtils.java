/*
 * Holds static app state shared across screens. It also has helpers that read, download, count and
 * delete files under StoragePaths.dataDir, read package and network info, hash text, and play a
 * list of MP3 files in sequence. The static mediaPlayer is the one current player. playFrom
 * replaces it for each track, its completion listener continues the list only while it is still
 * current, and stopMusic clears it first so a stopped list never advances. downloadBinary writes
 * straight to its target, while downloadGzipText goes through a .part file.
 */
package com.book.flipview;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.zalneren.StoragePaths;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;

/**
 * The app's shared state and its file, network and sound helpers. Every file name is relative to
 * StoragePaths.dataDir.
 */
public class AppFileUtils {
	public static int loadState;
	public static boolean isPaused;
	public static boolean isDownloading;
	public static String currentBook;
	/** The main pager's current page. */
	public static int currentMainPage;
	public static int gameMode;
	/**
	 * Read once, when the class loads.
	 */
	public static String sdcardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static String packageName = "com.book.garlatro";
	/** Preference keys of the phone number and of the coin balance. */
	public static String userNumberKey = "UserNumber";
	public static String sessionKey = "UserXu";
	public static MediaPlayer mediaPlayer;

	/** Game mode from the coin balance: 10 or less gives 2, more gives 3. */
	public static void startModeThread(int coins) {
		// Example: 10 coins give mode 2 and 11 give 3; zero or negative balances also give 2. Only
		// the field is set.
		gameMode = coins <= 10 ? 2 : 3;
	}

	public static String categoryTitle(String category) {
		if ("truyentranh".equals(category))
			return "Truyện tranh";
		if ("anhvan".equals(category))
			return "Anh văn";
		if ("hocvan".equals(category))
			return "Học vần";
		if ("amnhac".equals(category))
			return "Âm nhạc";
		// Unknown categories, and null, come back unchanged, so the raw key shows as the title.
		return category;
	}

	public static String getVersionName(Context context) {
		return packageInfo(context).versionName;
	}

	public static int getVersionCode(Context context) {
		return packageInfo(context).versionCode;
	}

	/**
	 * Both version getters go through here. A missing package, or any other failure, is wrapped in
	 * an unchecked IllegalStateException.
	 */
	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as not connected.
		return info != null && info.isConnected();
	}

	public static boolean fileExists(File file) {
		return file.exists();
	}

	/** Null when the file is missing or unreadable. */
	public static String readFileUtf8(String name) {
		try {
			// readAll closes the stream even when reading fails.
			return new String(readAll(new FileInputStream(new File(StoragePaths.dataDir, name))), "UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	public static String readAsset(AssetManager assets, String name) {
		try {
			return new String(readAll(assets.open(name)), "UTF-8");
		} catch (IOException e) {
			// A missing asset makes open throw IOException, which gives null as in readFileUtf8.
			return null;
		}
	}

	/** Null when the file is absent or not an image. */
	public static BitmapDrawable loadBitmap(Context context, String name) {
		File file = new File(StoragePaths.dataDir, name);
		if (!file.exists())
			return null;
		android.graphics.Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}

	/** Every file under dir, subfolders included. */
	public static int countFiles(File dir) {
		int count = 0;
		File[] files = dir.listFiles();
		// listFiles gives null for a plain file or an unreadable folder, which counts as 0.
		// Example: 2 files plus a subfolder of 3 give 5, since folders themselves are not counted.
		if (files != null)
			for (File file : files)
				count += file.isDirectory() ? countFiles(file) : 1;
		return count;
	}

	public static void deleteFileAt(String bookId) {
		// bookId names an entry directly under dataDir, and everything beneath it is removed.
		delete(new File(StoragePaths.dataDir, bookId));
	}

	public static void delete(File file) {
		// Children go first because a directory must be empty before File.delete can remove it.
		// delete's boolean result is not checked, so an entry that cannot be removed raises no
		// error.
		File[] files = file.listFiles();
		if (files != null)
			for (File child : files)
				delete(child);
		file.delete();
	}

	public static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static void downloadBinary(String url, File file) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Any status other than 200 throws with the URL and the code.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException(url + ": " + connection.getResponseCode());
			File parent = file.getParentFile();
			if (parent != null)
				parent.mkdirs();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;)
					out.write(buffer, 0, n);
			} finally {
				out.close();
				in.close();
			}
		} catch (IOException e) {
			// On any failure the target is deleted before the error is rethrown. A failed call
			// leaves no file at that path, not even an older copy.
			file.delete();
			throw e;
		} finally {
			connection.disconnect();
		}
	}

	public static void downloadText(String url, File file) throws IOException {
		// The bytes are saved exactly as received, with no charset conversion.
		downloadBinary(url, file);
	}

	/** Writes the unzipped text to file; on failure the earlier copy stays. */
	public static void downloadGzipText(String url, File file) {
		// The compressed download goes to a sibling .part file, which finally always removes. file
		// is written only after the whole text has been unzipped in memory.
		File part = new File(file.getPath() + ".part");
		try {
			downloadBinary(url, part);
			byte[] text = readAll(new GZIPInputStream(new FileInputStream(part)));
			FileOutputStream out = new FileOutputStream(file);
			out.write(text);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			part.delete();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** Plays dataDir/folder + name + ".lite.mp3" for each name in turn. */
	public static void startPlaylist(Context context, String folder, JSONArray names) {
		stopMusic();
		playFrom(folder, names, 0);
	}

	private static void playFrom(final String folder, final JSONArray names, final int index) {
		// The list ends after the last name. An empty array plays nothing, but the old player is
		// still stopped.
		if (index >= names.length())
			return;
		MediaPlayer player = new MediaPlayer();
		// The player is made current before prepare, so a later stopMusic releases it even when
		// preparing fails.
		mediaPlayer = player;
		try {
			// Example: folder "book1/" and name "p01" give dataDir/book1/p01.lite.mp3; folder must
			// carry its own trailing slash.
			player.setDataSource(StoragePaths.dataDir + "/" + folder + names.getString(index) + ".lite.mp3");
			player.prepare();
		} catch (Exception e) {
			e.printStackTrace();
			// A track that fails to load ends the list, and later names are not tried.
			return;
		}
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
				// Once stopMusic or a new list has replaced mediaPlayer, this old list stops here
				// instead of starting its next track.
				if (mediaPlayer == mp)
					playFrom(folder, names, index + 1);
			}
		});
		player.start();
	}

	public static void stopMusic() {
		if (mediaPlayer != null) {
			MediaPlayer player = mediaPlayer;
			// The field is cleared before release, so this player's completion callback sees it is
			// no longer current.
			mediaPlayer = null;
			try {
				// stop throws IllegalStateException on a player that never prepared, and release
				// still runs after it.
				player.stop();
			} catch (IllegalStateException e) {
			}
			player.release();
		}
	}
}
