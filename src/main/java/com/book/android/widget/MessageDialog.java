/*
 * One-button popup that displays a given message in the shared message-box layout; the close
 * button dismisses it through MessageDialogClickListener.
 */
package com.book.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.book.garlatro.R;

public class MessageDialog {
	Dialog dialog;

	public MessageDialog(Context context, String message) {
		dialog = new Dialog(context, R.style.MyDialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup_dialog_box);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		TextView messageView = (TextView) dialog.findViewById(R.id.txt_TinNhan);
		messageView.setText(message);

		// Only the close button is wired here; the layout's confirm button keeps whatever state
		// the layout gives it.
		Button closeButton = (Button) dialog.findViewById(R.id.btDongLai);
		closeButton.setOnClickListener(new MessageDialogClickListener(this));
	}

	public void show() {
		dialog.show();
	}
}
