/*
 * Looks up a descendant view by id within the given view, returning null when none matches.
 */
package com.book.flipview;

import android.view.View;

public class ViewUtils {
	public static View findView(View view, int id) {
		return view.findViewById(id);
	}
}
