/*
 * Posted after a fresh download completes, and sets the ImageView background from the newly saved
 * file on the UI thread.
 */
package com.book.apps;

import com.book.flipview.AppFileUtils;

class SetImageRunnable implements Runnable {
	
	final DownloadImageTask task;
	
	SetImageRunnable(DownloadImageTask task){
		this.task = task;
	}
	
	@Override
	public void run()  {
		task.fragment.imageView.setBackgroundDrawable(AppFileUtils.loadBitmap( 
				task.fragment.getActivity(), task.fragment.fileName));
		
	}
};
