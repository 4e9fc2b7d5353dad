/*
 * Receives the message given to SlidePanel.open once the slide animation has finished.
 */
package com.book.android.widget;

public abstract class PanelCallback {
	public abstract void onMessage(String message);
}
