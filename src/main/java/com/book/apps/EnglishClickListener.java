/*
 * Opens the BookCase screen for the English category when its view is clicked, using the
 * CategoryFragment it was built with.
 */
package com.book.apps;

import android.content.Intent;
import android.view.View;

import com.book.garlatro.BookCase;

class EnglishClickListener implements View.OnClickListener {
	final CategoryFragment fragment;
	
	EnglishClickListener(CategoryFragment categoryFragment) {
		fragment = categoryFragment;
		
	}

	/**
	 * Finishes the host activity first, so BookCase replaces it instead of stacking on top of it.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), BookCase.class);
		// This is the same key that AppFileUtils.categoryTitle maps to its display title.
		intent.putExtra("CATEGORY", "anhvan");
		fragment.getActivity().finish();
		fragment.startActivity(intent);
	}
	
}
