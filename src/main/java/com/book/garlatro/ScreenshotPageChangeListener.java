/*
 * Keeps the screenshot pager and its arrow images in step. On each page selection it asks the
 * adapter's screenshot at that position to load, then sets backImage and nextImage on the
 * NewBookActivity. The activity and the adapter are both fixed at construction.
 */
package com.book.garlatro;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.book.apps.ScreenshotPagerAdapter;

class ScreenshotPageChangeListener implements ViewPager.OnPageChangeListener {
	
	final NewBookActivity activity;
	final ScreenshotPagerAdapter adapter;
	
	ScreenshotPageChangeListener(NewBookActivity activity, ScreenshotPagerAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	/**
	 * First tells the screenshot at position that it is shown, then sets the arrows. Back is
	 * hidden at 0 and next at index getCount() - 1; elsewhere each is shown.
	 */
	@Override
	public void onPageSelected(int position) {
		
		// loadImage is called on every selection, including a return to a page already seen;
		// getScreenshot must return a screenshot for each valid position.
		adapter.getScreenshot(position).loadImage();
		
		// At either end both arrows are set, so one left hidden at the other end shows again. With
		// a single screenshot, page 0 is also the last and both are hidden.
		if (position == 0) {
			activity.backImage.setVisibility(View.INVISIBLE);
			activity.nextImage.setVisibility(adapter.getCount() > 1 ? View.VISIBLE : View.INVISIBLE);
		} else if (position == adapter.getCount() - 1) {
			activity.nextImage.setVisibility(View.INVISIBLE);
			activity.backImage.setVisibility(View.VISIBLE);
		} else {
			// Example: with 3 screenshots, page 1 is neither the first nor the last page, so both
			// arrows show.
			activity.nextImage.setVisibility(View.VISIBLE);
			activity.backImage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}
