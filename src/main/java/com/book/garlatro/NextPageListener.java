package com.book.garlatro;

import android.view.View;

import com.book.flipview.AppFileUtils;

/**
 * Mirror of PreviousPageListener. It moves the shared page index forward, no further than the
 * last page, and then shows that page.
 */
class NextPageListener implements View.OnClickListener {
	final MainActivity activity;
	NextPageListener(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		AppFileUtils.currentMainPage = Math.min(AppFileUtils.currentMainPage + 1, activity.pagerAdapter.getCount() - 1);

		activity.pager.setCurrentItem(AppFileUtils.currentMainPage);
	}
}
