/*
 * Finishes the download activity when its progress dialog is cancelled, for example with the back
 * key.
 */
package com.garlatro.update;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {

	final DownloadActivity activity;

	CancelListener(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}

}
