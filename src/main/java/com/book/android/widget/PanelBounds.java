/*
 * A mutable rectangle tied to one SlidePanel. set replaces all four edges at once, and they stay 0
 * until it is called.
 */
package com.book.android.widget;

/**
 * Where the slid parent is laid out once a SlidePanel slide ends.
 */
class PanelBounds {
	final SlidePanel panel;
	int left, top, right, bottom;

	PanelBounds(SlidePanel panel) {
		this.panel = panel;
	}

	void set(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
