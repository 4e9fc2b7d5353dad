package com.book.garlatro;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.book.apps.ScreenshotPagerAdapter;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	
	final NewBookActivity activity;
	final ScreenshotPagerAdapter adapter;
	
	PageChangeListener(NewBookActivity activity, ScreenshotPagerAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	/**
	 * First tells the screenshot at position that it is shown, then sets the arrows. Back is
	 * hidden at 0, and next is hidden at index getCount() - 1.
	 */
	@Override
	public void onPageSelected(int position) {
		
		adapter.getScreenshot(position).loadImage();
		
		// At either end only one arrow is changed. The other arrow keeps whatever visibility it
		// had before.
		if (position == 0) {
			activity.backImage.setVisibility(View.INVISIBLE);
		} else if (position == adapter.getCount() - 1) {
			activity.nextImage.setVisibility(View.INVISIBLE);
		} else {
			activity.nextImage.setVisibility(View.VISIBLE);
			activity.backImage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

}
