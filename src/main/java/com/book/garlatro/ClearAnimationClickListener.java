/*
 * On click, stops any animation on the static rightMenuButton and then calls animate on the
 * activity's rightMenu.
 */
package com.book.garlatro;

import android.view.View;

class ClearAnimationClickListener implements View.OnClickListener {
	
	final BookCase activity;
	
	ClearAnimationClickListener(BookCase activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		BookCase.rightMenuButton.clearAnimation();
		activity.rightMenu.animate();
	}
}
