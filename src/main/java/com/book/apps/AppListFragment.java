/*
 * Shows a paged list of apps, five per page, from a gzipped JSON array that is downloaded and
 * cached locally. onCreateView binds five fixed rows and starts LoadAppsTask, which fetches and
 * parses the list into apps on a background thread and then starts PopulateAppsTask.
 * PopulateAppsTask fills the rows for currentPage, downloads any missing icons, and posts every
 * view change to the UI thread. The prev and next buttons change the static currentPage and rerun
 * only PopulateAppsTask, while the update button reruns LoadAppsTask. currentPage is saved in
 * preferences on pause and reset to 0 on destroy.
 */
package com.book.apps;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.book.android.widget.MessageDialog;
import com.book.download.DownloadApkApp;
import com.book.flipview.AppFileUtils;
import com.book.garlatro.R;
import com.book.garlatro.SplashScreen;
import com.zalneren.StoragePaths;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppListFragment extends  android.support.v4.app.Fragment {

	/**
	 * The five-slot arrays are indexed by row position on the page, so slot i always shows entry
	 * currentPage*5+i of apps.
	 */
	LinearLayout[] rows;
	ImageView[] icons;
	TextView[] names,producers,playTags;
	/**
	 * Null until LoadAppsTask parses the list, and left null when nothing can be read or parsed;
	 * PopulateAppsTask then shows disconnectLayout instead of the rows.
	 */
	JSONArray apps;
	LinearLayout progressBar,disconnectLayout;
	TextView pageNumber;
	Button prevButton, nextButton;
	private Button updateButton;
	ScrollView listScroll;
	/**
	 * Holds the icon each row currently shows, so it can be recycled when the row gets a new icon
	 * or the fragment is destroyed.
	 */
	BitmapDrawable[] bitmaps;
	
	public static String allAppsFile = SplashScreen.apiUrls.getFileUrl("AllApps.json.gz");
	public static String appsFolder = AppFileUtils.md5("FKidsApps");
	
	SharedPreferences prefs;
	
	/**
	 * Static, so the page is shared by every instance and outlives the view; onCreateView restores
	 * it from preferences.
	 */
	static int currentPage;
	private LinearLayout mainLayout;
	private BitmapDrawable defaultDrawable = null;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.giaitri_fragment, container, false);
		
		prefs = getActivity().getSharedPreferences("com.book.garlatro",Context.MODE_PRIVATE);
		
		mainLayout = (LinearLayout) v.findViewById(R.id.lnGiaiTri);
		
		// On first use no "page" key exists, so the list starts at page 0.
		if (prefs.contains("page")) currentPage = prefs.getInt("page", 0);
		else currentPage = 0;
		
		rows = new LinearLayout[5];
		icons = new ImageView[5];
		names = new TextView[5];
		producers = new TextView[5];
		playTags = new TextView[5];
		apps = null;
		bitmaps = new BitmapDrawable[5];
		
		progressBar = (LinearLayout) v.findViewById(R.id.lnPrBarSachMoi);
		// The empty listener consumes taps, so rows under the overlay cannot be clicked while a
		// task runs.
		progressBar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stop clicking through
			}
		});
		
		updateButton = (Button) v.findViewById(R.id.btCapNhatGame);
		updateButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(AppFileUtils.isNetworkConnected(getActivity())){
					// Hides the offline panel before reloading; PopulateAppsTask shows it again if
					// the list is still null.
					disconnectLayout.setVisibility(View.GONE);
					new LoadAppsTask(AppListFragment.this, getActivity()).execute(new Void[0]);
				}
				else new MessageDialog(getActivity(), "Không có kết nối mạng! Vui lòng kiểm tra kết nối...").show();
				
			}
		});
		
		disconnectLayout = (LinearLayout) v.findViewById(R.id.linearDisconnect);
		pageNumber = (TextView) v.findViewById(R.id.txtPageNumber);
		listScroll = (ScrollView) v.findViewById(R.id.ScrollViewListBook);

		rows[0] = (LinearLayout) v.findViewById(R.id.lnItemGame1);
		rows[1] = (LinearLayout) v.findViewById(R.id.lnItemGame2);
		rows[2] =(LinearLayout) v.findViewById(R.id.lnItemGame3);
		rows[3] = (LinearLayout) v.findViewById(R.id.lnItemGame4);
		rows[4] = (LinearLayout) v.findViewById(R.id.lnItemGame5);
		
		icons[0] = (ImageView) v.findViewById(R.id.imgItemGame1);
		icons[1] = (ImageView) v.findViewById(R.id.imgItemGame2);
		icons[2] = (ImageView) v.findViewById(R.id.imgItemGame3);
		icons[3] = (ImageView) v.findViewById(R.id.imgItemGame4);
		icons[4] = (ImageView) v.findViewById(R.id.imgItemGame5);
		
		names[0] = (TextView) v.findViewById(R.id.txtAppName1);
		names[1] = (TextView) v.findViewById(R.id.txtAppName2);
		names[2] = (TextView) v.findViewById(R.id.txtAppName3);
		names[3] = (TextView) v.findViewById(R.id.txtAppName4);
		names[4] = (TextView) v.findViewById(R.id.txtAppName5);
		
		producers[0] = (TextView) v.findViewById(R.id.txtAppProduceName1);
		producers[1] = (TextView) v.findViewById(R.id.txtAppProduceName2);
		producers[2] = (TextView) v.findViewById(R.id.txtAppProduceName3);
		producers[3] = (TextView) v.findViewById(R.id.txtAppProduceName4);
		producers[4] = (TextView) v.findViewById(R.id.txtAppProduceName5);
		
		playTags[0] = (TextView) v.findViewById(R.id.tvChoi1);
		playTags[1] = (TextView) v.findViewById(R.id.tvChoi2);
		playTags[2] = (TextView) v.findViewById(R.id.tvChoi3);
		playTags[3] =(TextView) v.findViewById(R.id.tvChoi4);
		playTags[4] = (TextView) v.findViewById(R.id.tvChoi5);
		
		new LoadAppsTask(this, getActivity()).execute(new Void[0]);
		
		
		prevButton  = (Button) v.findViewById(R.id.btTrangGameTruoc);
		prevButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(currentPage > 0){
					// Disabled to block repeated taps; PopulateAppsTask re-enables it only when
					// currentPage is above 0.
					prevButton.setEnabled(false);
					// Rows are hidden through post so the change runs on the UI thread, and they
					// stay hidden until PopulateAppsTask shows the ones it fills.
					listScroll.post(new Runnable() {
						
						@Override
						public void run() {
							for(int i = 0; i < 5; i++) rows[i].setVisibility(LinearLayout.GONE);
						}
					});
					
					currentPage--;
					// Only repopulates from the list already held in apps; no download is made.
					new PopulateAppsTask(AppListFragment.this, getActivity()).execute(new Void[0]);
				}
			}
		});

		nextButton  = (Button) v.findViewById(R.id.btTrangGameSau);
		nextButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// Re-enabled by PopulateAppsTask only when a further page holds entries.
					nextButton.setEnabled(false);
					listScroll.post(new Runnable() {
						
						@Override
						public void run() {
							for(int i = 0; i < 5; i++) rows[i].setVisibility(LinearLayout.GONE);
						}
					});
					
					currentPage++ ;

					new PopulateAppsTask(AppListFragment.this, getActivity()).execute(new Void[0]);
			}
		});
		
		return v;
	}
	
	/**
	 * getLaunchIntentForPackage returns null for a package that is missing or has no launcher
	 * activity, so such a package counts as not installed and its row offers the download instead.
	 */
	protected boolean isAppInstalled(String packageName){
		PackageManager pm = getActivity().getPackageManager();
		Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
		
		if(launchIntent != null) return true;
		return false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		// Saved so that a new view created while this fragment lives reopens the same page.
		prefs.edit().putInt("page", currentPage).commit();
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		// Reset so the next fresh fragment starts at page 0; the bitmaps still held by the rows
		// are recycled here as well.
		prefs.edit().putInt("page", 0).commit();
		for(int i = 0; i < bitmaps.length; i++)	if(bitmaps[i] != null) bitmaps[i].getBitmap().recycle();
		super.onDestroy();
	}
	
	/**
	 * Fetches and parses the app list, then starts PopulateAppsTask from onPostExecute, so
	 * population runs only after apps has been set.
	 */
	class LoadAppsTask extends AsyncTask<Void,Void, String>{

		AppListFragment fragment;
		public LoadAppsTask(AppListFragment fragment, Context context) {
			super();
			this.fragment = fragment;
		}

		@Override
		protected void onPreExecute() {
			fragment.showProgress(true);
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(Void... params) {
			if(AppFileUtils.isNetworkConnected(fragment.getActivity())){
				// The download happens only when online, but the read below runs either way, so
				// the list comes from whatever readFileUtf8 returns for appsFolder.
				File appsCacheFile = new File(StoragePaths.dataDir + "/" + appsFolder);
				AppFileUtils.downloadGzipText(allAppsFile, appsCacheFile);
			}
			String jsonArrayString =  AppFileUtils.readFileUtf8(appsFolder);
			
			// Cleared first so that a missing file or a JSONException leaves apps null rather than
			// holding the previous list.
			fragment.apps = null;
			
			if(jsonArrayString != null){
				try {
					fragment.apps =  new JSONArray(jsonArrayString);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			return "Result";
		}
		
		@Override
		protected void onPostExecute(String result) {
			fragment.showProgress(false);
			new PopulateAppsTask(fragment, fragment.getActivity()).execute(new Void[0]);
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Fills the five rows for currentPage from apps; JSON reads and icon downloads run on the
	 * background thread, and each view change is posted to the UI thread.
	 */
	class PopulateAppsTask extends AsyncTask<Void,Void, String>{

		AppListFragment fragment;
		public PopulateAppsTask(AppListFragment fragment, Context context) {
			super();
			this.fragment = fragment;
		}

		@Override
		protected void onPreExecute() {
			fragment.showProgress(true);
			
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(Void... params) {
			
			String result = "";
			
			if(fragment.apps == null){
				// Views may only be changed on the UI thread
				fragment.disconnectLayout.post(new Runnable() {
					
					@Override
					public void run() {
						fragment.disconnectLayout.setVisibility(LinearLayout.VISIBLE);
					}
				});
				
			} else {
				// Updates the page label, which shows currentPage+1 (page 0 appears as 1), resets
				// the scroll and sets both button states on the UI thread.
				fragment.listScroll.post(new Runnable() {
					
					@Override
					public void run() {
						
						fragment.showProgress(true);
						fragment.pageNumber.setText(""+(currentPage+1));
						fragment.listScroll.scrollTo(0, 0);
						
						if(currentPage == 0) fragment.prevButton.setEnabled(false);
						else fragment.prevButton.setEnabled(true);
						
						// Next is disabled once the entries up to this page's end cover the list:
						// with 12 apps, page 1 gives 10 < 12 (enabled) and page 2 gives 15 >= 12
						// (disabled); with 10 apps, page 1 gives 10 (disabled).
						if((1+currentPage)*5 >= apps.length()) fragment.nextButton.setEnabled(false);
						else fragment.nextButton.setEnabled(true);
							

					}
				});
				
				for(int i = 0; i < 5; i++){
					final int index = i;
					// The entry index is currentPage*5+i: with 12 apps on page 2, slots 0 and 1
					// show entries 10 and 11, and slots 2 to 4 are hidden in the else branch.
					if((currentPage*5)+i < fragment.apps.length()){
						try {
							final JSONObject appObject = fragment.apps.getJSONObject((currentPage*5)+i);
							String iconUrl = appObject.getString("icon");

							// The icon is cached under the md5 of its "icon" field but downloaded
							// from "linkicon"; the row's loadBitmap lookup uses the same md5 name.
							File iconFile = new File(StoragePaths.dataDir + "/" + AppFileUtils.md5(iconUrl));
							// Downloads only when the icon is not cached and the device is online;
							// a skipped or failed download leaves no file, so the row falls back
							// to the noimage drawable.
							if(!AppFileUtils.fileExists(iconFile)){
								if(AppFileUtils.isNetworkConnected(getActivity())){
									try {
										AppFileUtils.downloadBinary(appObject.getString("linkicon"), iconFile);
									} catch (IOException e) {
										e.printStackTrace();
									}
								}	
							} 
							
							// Read before posting, so a missing key raises JSONException here and
							// the catch hides this row instead of half-filling it.
							final String packageName = appObject.getString("packagename");
							final String appName = appObject.getString("appname");
							final String producerName = appObject.getString("producename");
							final String iconField = appObject.getString("icon");
							final String apkName = appObject.getString("apkname");
							final String downloadLink = appObject.getString("linkdown");
							
							fragment.rows[i].post(new Runnable() {
								
								@Override
								public void run() {
									
									fragment.rows[index].setVisibility(LinearLayout.VISIBLE);
									
									BitmapDrawable bitmap = null;
									if(AppFileUtils.fileExists(iconFile))
										bitmap = AppFileUtils.loadBitmap(fragment.getActivity(),
												AppFileUtils.md5(iconUrl));
									
									if(bitmap != null && bitmap.getBitmap() != null)
										fragment.icons[index].setBackgroundDrawable(bitmap);
									else {
										fragment.icons[index].setBackgroundResource(R.drawable.noimage);
									}
									
										// The previous page's bitmap for this slot is recycled
										// only after the icon view has its new drawable, and the
										// new one (possibly null) takes its place.
										if(fragment.bitmaps[index] != null) 
											fragment.bitmaps[index].getBitmap().recycle();
									
									fragment.bitmaps[index] = bitmap;
									
									fragment.names[index].setText(appName);
									fragment.producers[index].setText(producerName);
									
									
									// Checked each time the row is filled, so the tag reflects
									// installs made since the last page change.
									if(isAppInstalled(packageName)){
										fragment.playTags[index].setVisibility(View.VISIBLE);
									}
									else{
										fragment.playTags[index].setVisibility(View.GONE);
									}
									
									fragment.rows[index].setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											// Rechecked at click time, since the app may have been
											// installed or removed after the row was drawn.
											if(isAppInstalled(packageName)){
												Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
												fragment.startActivity(launchIntent);
											}
											else{
												// When the app is not installed, opens
												// DownloadApkApp with the entry's fields as extras,
												// under the same keys as in the JSON.
												Intent downloadapp = new Intent(getActivity(), DownloadApkApp.class);
												downloadapp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												downloadapp.putExtra("appname", appName);
												downloadapp.putExtra("producename", producerName);
												downloadapp.putExtra("icon", iconField);
												downloadapp.putExtra("apkname", apkName);
												downloadapp.putExtra("linkdown", downloadLink);
												fragment.startActivity(downloadapp);
												
											}
										}
									});
								}
							});
						} catch (JSONException e) {
							// A malformed entry hides only its own row; the other slots are still
							// filled.
							fragment.rows[i].post(new Runnable() {
								
								@Override
								public void run() {
									fragment.rows[index].setVisibility(LinearLayout.GONE);
								}
							});
							e.printStackTrace();
						} 
						
					} else {
						fragment.rows[i].post(new Runnable() {
								
								@Override
								public void run() {
									fragment.rows[index].setVisibility(LinearLayout.GONE);
								}
							});
						
					}
				}

				result = "Result";
				fragment.showProgress(false);
			}

			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// Hides the overlay in both branches, including when apps is null and the in-task hide
			// was skipped.
			fragment.showProgress(false);
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Safe to call from any thread in the sense that the change is posted to progressBar; showing
	 * it lays a black overlay made translucent through setAlpha, which takes values from 0 to 255.
	 */
	private void showProgress(boolean show){
		progressBar.post(new Runnable() {
			
			@Override
			public void run() {
				if(show){
					progressBar.setBackgroundColor(Color.BLACK);
					progressBar.getBackground().setAlpha(0x3c);
					progressBar.setVisibility(LinearLayout.VISIBLE);
				} else {
					progressBar.setVisibility(LinearLayout.GONE);
				}
				
			}
		});
	}
	
}
