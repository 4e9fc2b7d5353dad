/*
 * Click handler for the rename dialog's close button; it dismisses the dialog without saving the
 * typed name.
 */
package com.book.android.widget;

import android.view.View;

class CloseRenameListener
    implements android.view.View.OnClickListener {
	
	final RenameDialog renameDialog;
	
	CloseRenameListener(RenameDialog dialog) {
		renameDialog = dialog;
	}

    public void onClick(View view) {
    	renameDialog.dialog.dismiss();
    }
}
