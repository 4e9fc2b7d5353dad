/*
 * Handles the error dialog's OK button by only dismissing that dialog; the download activity is
 * not touched and stays open.
 */
package com.garlatro.update;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

	final DownloadActivity activity;

	DismissClickListener(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
