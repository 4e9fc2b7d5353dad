/*
 * Writes a debug log line under the tag FlipView, built by String.format from the pattern and
 * arguments.
 */
package com.book.flipview;

import android.util.Log;

public class FlipLog {
	public static void logDebugFormatted(String format, Object... args) {
		Log.d("FlipView", String.format(format, args));
	}
}
