/*
 * Builds a titleless, themed dialog for entering a new user name. The save button gets a
 * SaveNameListener that holds the app preferences and the name field. The close button gets a
 * CloseRenameListener. Both listeners reach the dialog through the package-private dialog field,
 * and nothing appears until show is called.
 */
package com.book.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.book.garlatro.R;

public class RenameDialog {
    Dialog dialog;
    
    public RenameDialog(Context parentContext) {
        // This is the same preference file name the top-up dialogs open, so they all share one
        // store.
        SharedPreferences preferences = parentContext.getSharedPreferences("com.book.garlatro", Context.MODE_PRIVATE);
        
        dialog = new Dialog(parentContext,R.style.MyDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_doiten);
        // The animation style is set on the window attributes before the dialog is shown, so it
        // applies to the first appearance.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        Button renameBtn = (Button) dialog.findViewById(R.id.btCapNhap);
        EditText renameTxt = (EditText) dialog.findViewById(R.id.edtNewName);
        renameBtn.setOnClickListener(new SaveNameListener(this,preferences, renameTxt));
        Button closeBtn = (Button) dialog.findViewById(R.id.btDongLai);
        closeBtn.setOnClickListener(new CloseRenameListener(this));
    }

    public void show() {        
    	dialog.show();
    }
    
}
