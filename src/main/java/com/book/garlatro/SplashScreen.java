/*
 * Startup activity that prepares storage and shared settings, then takes one of three routes. It
 * fills static fields (API URLs, machine id, settings JSON, screen size) and deletes two old
 * folders on external storage. If the data folder is big enough, it imports the book list through
 * ImportBooksTask, which later opens MainActivity. If only the expansion archive exists, it
 * unpacks it on a worker thread whose ExpansionDownloadListener then imports or finishes.
 * Otherwise it hands over to SampleDownloaderActivity and closes.
 */
package com.book.garlatro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import com.TorviTix.ClientHelper;
import com.TorviTix.ServerConnection;
import com.book.download.ApiUrls;
import com.book.flipview.AppFileUtils;
import com.example.expansion.downloader.SampleDownloaderActivity;
import com.example.expansion.downloader.StateCallback;
import com.zalneren.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends FragmentActivity{
	/**
	 * Static, so these values outlive this activity; onCreate sets them.
	 */
	public static JSONObject settings;	
	public static int screenHeight, screenWidth;	
	public static ApiUrls apiUrls;
	public static String machineId;
	public static boolean ready;
	private static Context appContext;
	DbAdapter bookDatabase;
	SharedPreferences prefs = null;	

	private ServerConnection clientService = null;
	
	/**
	 * Created with the activity itself and passed by StartDownloadRunnable to the unpacking code.
	 */
	StateCallback downloadListener = new ExpansionDownloadListener(this);
	
	/**
	 * Sums file sizes under a directory without recursion, pushing subdirectories on a stack and
	 * adding file lengths. A folder with a 100-byte file and a subfolder holding a 50-byte file
	 * gives 150.
	 */
	private long folderSize(File directory) {
	    long length = 0;
	    Stack<File> stack = new Stack<File>();
	    stack.clear();
	    stack.push(directory);
	    while (!stack.isEmpty()) {	
	    	File folder = stack.pop();
	        for (File file : folder.listFiles()) {     
	        	if (file.isDirectory()) {
	        		stack.push(file);
	        	}
	        		
	            else
	                length += file.length();
	        }
	    }
	    return length;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.splashscreen);		
		// Runs first because the checks below read StoragePaths.dataDir, obbPath and patchObbSize.
		StoragePaths.initPaths(this);

		appContext=getApplicationContext();

		prefs = getSharedPreferences("com.book.garlatro", Context.MODE_PRIVATE);
		new ClientHelper(getApplicationContext());
		String baseURL = ClientHelper.getValue("");
		apiUrls = new ApiUrls(baseURL);		
		new ClientHelper(getApplicationContext());
		machineId = ClientHelper.getValue("");
		ready = true;
		// If settings.json fails to parse, the exception is only printed and settings keeps its
		// previous value.
		try {
			settings = new JSONObject(AppFileUtils.readAsset(getAssets(), "settings.json"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();	
		bookDatabase = new DbAdapter(getApplicationContext());
		
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();			
		File folder = new File(path + "/main.com.book.garlatro");
		if (folder.exists())
			AppFileUtils.delete(folder);			

		folder = new File(path +"/Android" + "/data/main.com.book.garlatro");
		if (folder.exists())
			AppFileUtils.delete(folder);
		
		File dataFolder = new File(StoragePaths.dataDir);
		// The data folder counts as unpacked once its total size reaches StoragePaths.patchObbSize
		// (list caches and downloaded books add to it). A smaller folder takes the unpack or download path.
		if (dataFolder.exists() && folderSize(dataFolder) >= StoragePaths.patchObbSize) {
			// An empty .nomedia file makes Android's media scanner skip this folder, and it is
			// created only if absent.
			File nomedia = new File(StoragePaths.dataDir, ".nomedia");
			if (!nomedia.exists()) {
				try {
					new FileOutputStream(nomedia).close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			new ImportBooksTask(this, this).execute();	
		} else {
			Environment.getExternalStorageDirectory().getAbsolutePath();
			File zip = new File(StoragePaths.obbPath);
			if (zip.exists()) {
				LinearLayout lnPrBar = (LinearLayout)findViewById(R.id.lnPrBar);
				lnPrBar.setVisibility(View.VISIBLE);
				// Unpacking runs off the UI thread, and only the progress bar is shown here.
				StartDownloadRunnable runnable = new StartDownloadRunnable(this);
				new Thread(runnable).start();				
			} else {				
				// Neither enough data nor the archive is present, so the downloader activity takes
				// over and this one closes.
				Context context = this.getApplicationContext();
				Intent intent = new Intent(context, SampleDownloaderActivity.class);
				startActivity(intent);
				finish();
			}			
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Any exception from disconnect, including one from a null clientService, is swallowed so
		// onStop always completes.
		try {			
			clientService.disconnect();
		} catch (Exception e) {
		}
	}
}
