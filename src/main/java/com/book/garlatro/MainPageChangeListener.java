/*
 * Reacts to page changes of the main screen's pager. Each selection is stored in a static field
 * that other code can read, and selecting page 1 can make the all-books fragment load, guarded by
 * the activity's menuReady flag. The scroll and scroll-state callbacks do nothing.
 */
package com.book.garlatro;

import android.support.v4.view.ViewPager;

import com.book.flipview.AppFileUtils;

/**
 * Keeps AppFileUtils.currentMainPage equal to the page the user lands on.
 */
class MainPageChangeListener implements ViewPager.OnPageChangeListener {
	final MainActivity activity;
	MainPageChangeListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		AppFileUtils.currentMainPage = position;
		// Page 1 content loads once each time menuReady is set. Clearing the flag stops it
		// reloading on every visit.
		if (position == 1 && activity.menuReady) {
			activity.pagerAdapter.getAllBooksFragment().loadBooks();
			activity.menuReady = false;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}
