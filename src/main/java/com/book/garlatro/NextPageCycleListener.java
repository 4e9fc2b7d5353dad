/*
 * Advances the image pager one page and wraps from the last page to the first: with 5 pages, item
 * 4 goes to 0.
 */
package com.book.garlatro;

import android.view.View;

class NextPageCycleListener implements View.OnClickListener {
	final NewBookActivity activity;
	NextPageCycleListener(NewBookActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {

		activity.imagePager.setCurrentItem(
				(activity.imagePager.getCurrentItem() + 1)
						% activity.imagePager.getAdapter().getCount());
	}
}
