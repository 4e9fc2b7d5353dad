/*
 * Yes/no popup that shows a message and, on confirm, runs a BookAction through
 * ConfirmClickListener; cancel only dismisses. It reuses the generic message-box layout, sets a
 * confirmation title, forces the confirm button visible and relabels the close button as cancel.
 */
package com.book.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.book.download.BookAction;
import com.book.garlatro.R;

public class ConfirmDialog {
	Dialog dialog;

	public ConfirmDialog(Context context, String message, BookAction bookAction) {
		dialog = new Dialog(context, R.style.MyDialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup_dialog_box);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		TextView messageView = (TextView) dialog.findViewById(R.id.txt_TinNhan);
		messageView.setText(message);
		TextView titleView = (TextView) dialog.findViewById(R.id.txtTitleMessage);
		titleView.setText("Xác nhận:");

		// The confirm button is made visible explicitly, whereas MessageDialog, which uses the
		// same layout, leaves it untouched.
		Button confirmButton = (Button) dialog.findViewById(R.id.btXacNhan);
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setOnClickListener(new ConfirmClickListener(this, confirmButton, bookAction));

		Button closeButton = (Button) dialog.findViewById(R.id.btDongLai);
		closeButton.setText("Hủy");
		closeButton.setOnClickListener(new CancelClickListener(this));
	}

	public void show() {
		dialog.show();
	}

}
