/*
 * Posted to the fragment's root view when the screenshot is already cached, so the ImageView
 * background is set from that file on the UI thread.
 */
package com.book.apps;

import com.book.flipview.AppFileUtils;

class SetCachedImageRunnable implements Runnable {
	
	final DownloadImageTask task;
	
	SetCachedImageRunnable(DownloadImageTask task){
		this.task = task;
	}
	
	@Override
	public void run()  {
		task.fragment.imageView.setBackgroundDrawable(AppFileUtils.loadBitmap( 
				task.fragment.getActivity(),  task.fragment.fileName));
	}
};
