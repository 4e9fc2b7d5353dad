/*
 * Claims a scroll gesture only when it is clearly vertical. For example, distanceY 30 with
 * distanceX 10 gives 30 > 25 and returns true, while distanceY 20 returns false.
 */
package com.book.android.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class VerticalScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
	final CustomScrollView scrollView;

	VerticalScrollGestureListener(CustomScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return Math.abs(distanceY) > Math.abs(distanceX) + 15F;
	}
}
