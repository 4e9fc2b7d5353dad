/*
 * Self-rescheduling task that colours the part of a TextDialog's text already reached by media
 * playback.
 */
package com.book.android.widget;

import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import com.book.flipview.AppFileUtils;

class HighlightRunnable implements Runnable {
	final TextDialog textDialog;

	HighlightRunnable(TextDialog textDialog) {
		this.textDialog = textDialog;
	}

	@Override
	public void run() {
		Log.d("TimePlay Str", "" + textDialog.duration);
		// number of characters to highlight, derived from the playback position
		int position = AppFileUtils.mediaPlayer.getCurrentPosition() / textDialog.duration;
		// For example, playback at 3000 ms with duration 100 gives 30 highlighted characters. The
		// task repeats every duration ms until the prefix reaches length minus 5, then colours the
		// whole text and stops. duration must be nonzero or the division throws.
		if (position < textDialog.text.length() - 5) {
			String strHighlighted = "<font color='#00FFFF'>" + textDialog.text.substring(0, position) + "</font>" + textDialog.text.substring(position);
			textDialog.textView.setText(Html.fromHtml(strHighlighted), TextView.BufferType.SPANNABLE);
			textDialog.handler.postDelayed(textDialog.highlightRunnable, textDialog.duration);
		} else {
			String strHighlighted = "<font color='#00FFFF'>" + textDialog.text + "</font>";
			textDialog.textView.setText(Html.fromHtml(strHighlighted), TextView.BufferType.SPANNABLE);
			textDialog.handler.removeCallbacks(textDialog.highlightRunnable);
		}
	}
}
