/*
 * Saves the name field's text under the USERNAME key with a synchronous commit, then closes the
 * rename dialog. An empty field stores an empty string.
 */
package com.book.android.widget;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

class SaveNameListener
    implements android.view.View.OnClickListener {
	
	final RenameDialog renameDialog;
	final SharedPreferences preferences;
	final EditText nameField;

	SaveNameListener(RenameDialog dialog, SharedPreferences prefs, EditText field) {
		renameDialog = dialog;
		preferences = prefs;
		nameField = field;
	}

    public void onClick(View view) {
    	preferences.edit().putString("USERNAME", nameField.getText().toString()).commit();
        renameDialog.dialog.dismiss();
    }
}
