/*
 * Hides a visible right menu and refreshes menu info while the left menu is not open, then
 * animates the left menu.
 */
package com.book.garlatro;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
	final MainActivity activity;
	MenuClickListener(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.menuRightView.getVisibility() == View.VISIBLE) {
			activity.menuRightView.setVisibility(View.GONE);
		}

		if (!activity.leftMenu.isOpen()) {
			activity.menuController.refreshInfo();
		}
		activity.leftMenu.animate();
	}
}
