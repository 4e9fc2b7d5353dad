/*
 * Runs on the UI thread after onProgress posts it. It shows the text and the bar, writes the
 * percentage into both, and finishes NewBookActivity when progress is exactly 100.
 */
package com.book.garlatro;

import android.view.View;

class ProgressUpdateRunnable implements Runnable {
	final NewBookDownloadListener outer;
	final int progress;
	ProgressUpdateRunnable(NewBookDownloadListener outer,int progress){
		this.outer = outer;
		this.progress = progress;
	}
	@Override
	public void run() {
		outer.activity.processText.setVisibility(View.VISIBLE);
		outer.activity.progressBar.setVisibility(View.VISIBLE);
		outer.activity.processText.setText("Đang tải sách: " + progress + "%");
		outer.activity.progressBar.setProgress(progress);

		if (progress == 100) {
			outer.activity.finish();
		}
	}
}
