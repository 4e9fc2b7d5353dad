/*
 * Records the touched page's HotspotView as the adapter's selectedPage. Returning false leaves the
 * touch unconsumed so other handlers still receive it.
 */
package com.book.garlatro;

import android.view.MotionEvent;
import android.view.View;

class PageTouchListener implements View.OnTouchListener {
	final PageAdapter adapter;
	final BookPage page;
	PageTouchListener(PageAdapter adapter, BookPage page) {
		this.adapter = adapter;
		this.page = page;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		adapter.selectedPage = page.hotspotView;
		return false;
	}
}
