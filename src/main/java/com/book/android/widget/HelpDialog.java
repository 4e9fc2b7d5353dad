/*
 * Help popup built from the help layout with the shared theme and window animation. Its only
 * interaction is the close button, handled by HelpDialogClickListener, and show() simply displays
 * it.
 */
package com.book.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;

import com.book.garlatro.R;

public class HelpDialog {
	Dialog dialog;

	public HelpDialog(Context context) {
		dialog = new Dialog(context, R.style.MyDialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup_huongdan);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		Button closeButton = (Button) dialog.findViewById(R.id.btDongLai);
		closeButton.setOnClickListener(new HelpDialogClickListener(this));
	}

	public void show() {
		dialog.show();
	}
}
