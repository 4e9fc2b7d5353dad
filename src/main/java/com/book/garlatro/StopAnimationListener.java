/*
 * Stops the animation that DownloadAnimationCallback started on the right menu button, then
 * animates the right menu.
 */
package com.book.garlatro;

import android.view.View;

class StopAnimationListener implements View.OnClickListener {
	final MainActivity activity;
	StopAnimationListener(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.rightMenuButton.clearAnimation();
		activity.rightMenu.animate();	
	}
}
