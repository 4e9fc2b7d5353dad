/*
 * When executed as a book action, starts an endlessly repeating, reversing animation on the
 * activity's right menu button, then asks the activity's book downloader to reload.
 */
package com.book.garlatro;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.book.download.BookAction;

class DownloadAnimationCallback extends BookAction{
	final MainActivity activity;
	DownloadAnimationCallback(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void execute() {
		Animation myFadeOutAnimation = AnimationUtils.loadAnimation(MainActivity.context, R.anim.anim_button);
		myFadeOutAnimation.setRepeatCount(Animation.INFINITE);
		myFadeOutAnimation.setRepeatMode(Animation.REVERSE);
		activity.rightMenuButton.startAnimation(myFadeOutAnimation);
		activity.bookDownloader.reload();
	}
}
