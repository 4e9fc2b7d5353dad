/*
 * Single-line text view that scrolls its text right to left as a looping marquee with a linear
 * Scroller. scrollText starts a pass from startX. computeScroll sees the finished pass and calls
 * resetScroll, which moves the start off the right edge and begins again. The ready flag makes
 * sure only one pass runs at a time. The view stays invisible until the first pass starts.
 */
package com.book.android.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

public class CustomTextView extends TextView {
	private Scroller scroller;
	private int rndDuration = 30000;
	private int startX = 0;
	private boolean ready = true;

	public CustomTextView(Context context) {
		this(context, null);
		setSingleLine();
		setEllipsize(null);
		setVisibility(View.INVISIBLE);
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
		setSingleLine();
		setEllipsize(null);
		setVisibility(View.INVISIBLE);
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setSingleLine();
		setEllipsize(null);
		setVisibility(View.INVISIBLE);
	}

	private int measureTextWidth() {
		TextPaint paint = this.getPaint();
		String str = this.getText().toString();
		Rect bounds = new Rect();
		paint.getTextBounds(str, 0, str.length(), bounds);
		// Text width plus view width is the full travel from the text entering at the right edge
		// to leaving at the left.
		return bounds.width() + this.getWidth();
	}

	public void resetScroll() {
		// A negative scroll X shifts the text right, so starting 300 px past the view's width
		// hides it beyond the right edge before it re-enters.
		startX = getWidth() * -1 - 300;
		ready = true;
		scrollText();
	}

	public void scrollText() {
		if (ready) {
			this.setHorizontallyScrolling(true);

			scroller = new Scroller(this.getContext(),
					new LinearInterpolator());
			this.setScroller(scroller);

			int scrollingLen = measureTextWidth();
			// Example with width 400 and text 600: scrollingLen is 1000. The first pass has startX
			// 0, stringLen 600 and duration 18000. After a reset startX is -700, stringLen is 1300
			// and duration is 39000 ms.
			int stringLen = scrollingLen - (getWidth() + startX);

			// Scale the full duration to the part of the text still to scroll
			int duration = new Double(rndDuration * stringLen * 1.0
					/ scrollingLen).intValue();

			setVisibility(View.VISIBLE);
			scroller.startScroll(startX, 0, stringLen, 0, duration);
			// Cleared so repeated calls cannot restart a running pass; resetScroll sets it again
			// once the Scroller finishes.
			ready = false;
		}
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		if (scroller != null) {
			if (scroller.isFinished() && !ready) {
				resetScroll();
			}
		}
	}

	public int getRndDuration() {
		return rndDuration;
	}

	public void setRndDuration(int duration) {
		this.rndDuration = duration;
	}
}
