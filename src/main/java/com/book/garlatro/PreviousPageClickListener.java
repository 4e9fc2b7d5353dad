/*
 * Moves imagePager back one item on click. From item 3 it goes to 2, and from item 0 with 5 items
 * it goes to 4.
 */
package com.book.garlatro;

import android.view.View;

class PreviousPageClickListener implements View.OnClickListener {
	
	final NewBookActivity activity;

	PreviousPageClickListener(NewBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Going back from item 0 wraps to index getAdapter().getCount() - 1 instead of -1.
		int previousItem = activity.imagePager.getCurrentItem() - 1;
		if (previousItem < 0)
			previousItem = activity.imagePager.getAdapter().getCount() - 1;

		activity.imagePager.setCurrentItem(previousItem);
	}

}
