/*
 * Set on the parent once the panel is open: any touch slides the panel closed, and returning false
 * leaves the event unconsumed.
 */
package com.book.android.widget;

import android.view.MotionEvent;
import android.view.View;

class PanelTouchListener implements View.OnTouchListener {
	final SlidePanel panel;
	
	PanelTouchListener(SlidePanel panel) {
		this.panel = panel;
	}
	
	@Override
	public boolean onTouch(final View view, final MotionEvent event) {
		if(panel.open)
			panel.animate();
		return false;
	}

}
