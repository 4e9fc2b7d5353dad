package com.book.garlatro;

import android.view.View;

import com.book.flipview.AppFileUtils;

/**
 * The static AppFileUtils.currentMainPage serves as the shared page index, and MainPageChangeListener
 * keeps it in step.
 */
class PreviousPageListener implements View.OnClickListener {
	final MainActivity activity;
	PreviousPageListener(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// Moves the index before the pager is told. It stops at 0, where the pager stays.
		AppFileUtils.currentMainPage = Math.max(AppFileUtils.currentMainPage - 1, 0);

		activity.pager.setCurrentItem(AppFileUtils.currentMainPage);
	}
}
