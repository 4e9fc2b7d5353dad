/*
 * Runs the home screen: a pager of store pages between a left user menu and a right download list,
 * plus a banner ad. onCreate builds the pager, styles its title strip, wires both panels and
 * listeners, and publishes a static context and downloadCallback for other classes. The lifecycle
 * methods keep the static stopped flag and AppFileUtils.loadState current, reload the download
 * list after a pause, refill the all-books page on restart and empty the view tree on destroy.
 */
package com.book.garlatro;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerTitleStrip;
import android.text.util.Linkify;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.book.android.widget.CustomTextView;
import com.book.android.widget.SlidePanel;
import com.book.apps.MainPagerAdapter;
import com.book.download.BookAction;
import com.book.download.BookListView;
import com.book.download.UserInfoPanel;
import com.book.flipview.AppFileUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zalneren.StoragePaths;

public class MainActivity extends FragmentActivity {
	/**
	 * True from onStop or onDestroy until the next onCreate, onRestart or onResume. It is static so other
	 * classes can read it.
	 */
	public static boolean stopped = false;
	static Context context;
	public static BookAction downloadCallback;
	ImageButton rightMenuButton;
	View menuView, menuRightView, appView;
	SlidePanel leftMenu, rightMenu;
	UserInfoPanel menuController;
	CustomViewPager pager;
	MainPagerAdapter pagerAdapter;
	boolean menuReady;
	BookListView bookDownloader;
	private boolean paused;
	// ads
	private AdView adView;
			
	// release view
	private void releaseViews(View v) {
		if (v.getBackground() != null) {
			v.getBackground().setCallback(null);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				releaseViews(((ViewGroup) v).getChildAt(i));
			}
			((ViewGroup) v).removeAllViews();
		}
	}

	@Override
	public void onBackPressed() {
		// With no panel open, Back returns to page 0 from any other page; only on page 0 does it
		// set loadState to -1 and finish.
		if (leftMenu.isOpen()) {
			leftMenu.animate();
		} else if (rightMenu.isOpen()) {
			rightMenu.animate();
		} else {
			int page = pager.getCurrentItem();
			if (page != 0) // not at first page
				pager.setCurrentItem(0);
			else {
				AppFileUtils.loadState = -1;
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {			
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Storage paths are set up before any view or adapter below is created.
		StoragePaths.initPaths(this);

		context = this;
		paused = false;								
		// A recreated screen may load its restored store page before onResume.
		stopped = false;
		
		// NOTIFY TEXT
		CustomTextView notifyText = (CustomTextView) findViewById(R.id.txtNotify);
		if ("".length() != 0) {
			notifyText.setVisibility(View.VISIBLE);
			notifyText.setText("");		
						
			if ("".length() != 0)
				notifyText
						.setBackgroundColor(Color
								.parseColor(""));
			if ("".length() != 0)
				notifyText.setTextColor(Color
						.parseColor(""));
						
			notifyText.resetScroll();
			Linkify.addLinks(notifyText, Linkify.ALL);
		} else {
			notifyText.setVisibility(View.GONE);
		}

		ImageButton user = (ImageButton) findViewById(R.id.ibUser);
		// ROOT MENU
		rightMenuButton = (ImageButton) findViewById(R.id.ibRightMenu);
		menuView = findViewById(R.id.menu);
		menuRightView = findViewById(R.id.menuRight);		
		appView = findViewById(R.id.app);

		PagerTitleStrip strip = (PagerTitleStrip) findViewById(R.id.pager_title_strip);
		pager = (CustomViewPager) findViewById(R.id.pager);		
		pagerAdapter = new MainPagerAdapter(this.getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(0);
		// Needed because CustomViewPager starts with swiping off.
		pager.setSwipeEnabled(true);

		// set custom font
		Typeface cookiesTypeFace = Typeface.createFromAsset(getAssets(),
				"fonts/cookies.ttf");
		// PagerTitleStrip's children 0, 1 and 2 are the previous, current and next titles; the
		// side titles get 28 dip and act as buttons to the neighbouring page, the current one 32
		// dip. The instanceof checks leave any non-text child alone.
		if (strip.getChildAt(0) instanceof TextView) {
			((TextView) strip.getChildAt(0)).setTypeface(cookiesTypeFace);
			((TextView) strip.getChildAt(0)).setTextSize(
					TypedValue.COMPLEX_UNIT_DIP, 28);
			((TextView) strip.getChildAt(0)).setTextColor(getResources().getColor(R.color.PagerTrip));
			((TextView) strip.getChildAt(0))
					.setOnClickListener(new PreviousPageListener(this));
		}
		if (strip.getChildAt(1) instanceof TextView) {
			((TextView) strip.getChildAt(1)).setTypeface(cookiesTypeFace);
			((TextView) strip.getChildAt(1)).setTextSize(
					TypedValue.COMPLEX_UNIT_DIP, 32);			
		}
		if (strip.getChildAt(2) instanceof TextView) {
			((TextView) strip.getChildAt(2)).setTypeface(cookiesTypeFace);
			((TextView) strip.getChildAt(2)).setTextSize(
					TypedValue.COMPLEX_UNIT_DIP, 28);
			((TextView) strip.getChildAt(2)).setTextColor(getResources().getColor(R.color.PagerTrip));
			((TextView) strip.getChildAt(2))
					.setOnClickListener(new NextPageListener(this));
		}

		// INIT CONTROL
		leftMenu = new SlidePanel(menuView, appView, pager, true);
		// Unlike in BookCase, both panels are given the pager.
		rightMenu = new SlidePanel(menuRightView, appView, pager, false);		

		// DETECT TOUCH ON THE USER IMAGE
		user.setOnClickListener(new MenuClickListener(this));

		// Created without a refresh callback, unlike BookCase's list.
		bookDownloader = new BookListView(this, menuRightView, rightMenu, null);
		// INIT THE USER MENU
		menuController = new UserInfoPanel(this, menuView, leftMenu);
		// DETECT TOUCH ON THE MENU IMAGE
		rightMenuButton.setOnClickListener(new StopAnimationListener(this));
				
		// mark ready
		menuReady = true;

		pager.setOnPageChangeListener(new MainPageChangeListener(this));

		// USED FOR GETTNG CURRENT DOWNLOAD DATA
		downloadCallback = new DownloadAnimationCallback(this);
		
		// The runnable is posted to the pager's queue, so it runs after onCreate returns, and the
		// flag is cleared so it fires only once.
		if (AppFileUtils.isPaused) {
			pager.post(new NoOpRunnable(this));
			AppFileUtils.isPaused = false;
		}
		
		adView = (AdView)findViewById(R.id.adViewActivityMain);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adRequest);		
	}

	@Override
	protected void onDestroy() {		
		if (adView != null)
			adView.destroy();		
		super.onDestroy();
		// This teardown runs after super.onDestroy inside a try, so a failure is only logged.
		try
		{
			Log.d("main", "onDestroy");
			stopped = true;
		    releaseViews(findViewById(R.id.MainRootView));
		    System.gc();
		} catch (Exception ex) {
			Log.d("main", "onDestroy Exception =" + ex.getMessage());
		}
	}

	@Override
	protected void onPause() {
		paused = true;
		if (adView != null)
			adView.pause();
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("main", "onRestart");
		stopped = false;
		try
		{			
			// The container is emptied before loadBooks so books are not added twice; any
			// exception here is swallowed.
			pagerAdapter.getAllBooksFragment().getBookContainer().removeAllViews();
			pagerAdapter.getAllBooksFragment().loadBooks();
		}
		catch (Exception ex)
		{						
		}				
	}
	
	@Override
	protected void onResume() {		
		Log.d("main", "onResume");	
		stopped = false;
		// Screen marker 1 here; BookCase sets 2 and ReadBook 3.
		AppFileUtils.loadState = 1;
		// paused is cleared only inside this branch, so with no current book a later resume can
		// still reload.
		if (paused && AppFileUtils.currentBook != null) {
			paused = false;						
			bookDownloader.reload();			
		}		
		super.onResume();
		if (adView != null)
			adView.resume();		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.d("main", "onStop");
		stopped = true;
	}
}
