/*
 * Loads one screenshot for a ScreenshotFragment in the background, caching it under the fragment's
 * hashed fileName in StoragePaths.dataDir. A cached file is shown through SetCachedImageRunnable;
 * otherwise, when online, the image is downloaded and shown through SetImageRunnable. When offline
 * or on an IOException nothing is posted, so the view keeps its previous background.
 */
package com.book.apps;

import android.os.AsyncTask;

import com.book.flipview.AppFileUtils;
import com.zalneren.StoragePaths;

import java.io.File;
import java.io.IOException;

class DownloadImageTask extends AsyncTask<Void,Void, String>{

	ScreenshotFragment fragment;
	
	public DownloadImageTask(ScreenshotFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	protected void onPreExecute() {
		
		super.onPreExecute();
	}
	
	@Override
	protected String doInBackground(Void... params) {
		
		File targetFile = new File(StoragePaths.dataDir + "/" + fragment.fileName);
		if(!AppFileUtils.fileExists(targetFile)){
			if(AppFileUtils.isNetworkConnected(fragment.getActivity())){
				try {
					AppFileUtils.downloadBinary(fragment.imageUrl, targetFile);
					fragment.rootView.post(new SetImageRunnable(this));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			fragment.rootView.post(new SetCachedImageRunnable(this));
		}
		
		return "Result";
	}
	
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	}
}
