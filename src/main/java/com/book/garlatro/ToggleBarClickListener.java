/*
 * On click, hides the right menu if it is showing and refreshes menu info only while the left menu
 * is closed. It then calls animate on the left menu.
 */
package com.book.garlatro;

import android.view.View;

class ToggleBarClickListener implements View.OnClickListener {
	
	final BookCase activity;
	
	ToggleBarClickListener(BookCase activity) {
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
