package com.book.garlatro;

import android.support.v4.view.ViewPager;

import com.book.flipview.AppFileUtils;

/**
 * Keeps AppFileUtils.retryCount equal to the page the user lands on.
 */
class PageChangeListener2 implements ViewPager.OnPageChangeListener {
	final MainActivity activity;
	PageChangeListener2(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int i, float f, int j) {
		
	}

	@Override
	public void onPageSelected(int i) {
		AppFileUtils.retryCount = i;
		// Page 1 content loads once each time menuReady is set. Clearing the flag stops it
		// reloading on every visit.
		if (i == 1 && activity.menuReady) {
			activity.pagerAdapter.getAllBooksFragment().loadBooks();
			activity.menuReady = false;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

}
