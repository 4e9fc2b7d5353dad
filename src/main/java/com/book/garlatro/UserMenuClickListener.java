/*
 * Toggles the book screen's user menu on each click. refreshInfo is called only when menuHelper
 * reports the menu closed, never when the click closes it.
 */
package com.book.garlatro;

import android.view.View;

class UserMenuClickListener implements View.OnClickListener {
	
	final NewBookActivity activity;
	
	UserMenuClickListener(NewBookActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// When menuHelper reports closed, menuController is opened before the toggle.
		if (!(activity.menuHelper.isOpen()))
			activity.menuController.refreshInfo();
		activity.menuHelper.animate();
	}

}
