/*
 * Builds the key top-up dialog, with one code field and no provider choice or help texts. Field
 * initializers create the Key callbacks before the constructor body. The ServerConnection routes
 * replies to those callbacks, which update messageView and reset the form through statusListener.
 * Dismissing the dialog disconnects the client.
 */
package com.book.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.TorviTix.BooleanCallback;
import com.TorviTix.ResponseHandler;
import com.TorviTix.ServerConnection;
import com.TorviTix.TextCallback;
import com.book.garlatro.R;

public class TopUpKeyDialog {
	Dialog dialog;
	EditText codeField;
	TextView messageView;
	ServerConnection topUpClient = null;
	SharedPreferences preferences = null;
	Button submitButton;
	Button cancelButton;
	private Context context;
	ResponseHandler resultListener  = new KeyResultListener(this);
	TextCallback messageListener = new KeyMessageListener(this);
	BooleanCallback statusListener = new KeyStatusListener(this);
	
	public TopUpKeyDialog(Context parentContext) {
		context = parentContext;
		preferences = parentContext.getSharedPreferences("com.book.garlatro", Context.MODE_PRIVATE);
		dialog = new Dialog(parentContext,R.style.MyDialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup_napkey);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;		
		Button gotoSettingButton = (Button) dialog.findViewById(R.id.btGotoSetting);
		gotoSettingButton.setOnClickListener(new KeyWirelessListener(this,parentContext));
		submitButton = (Button) dialog.findViewById(R.id.btNapTaiKhoan);
		cancelButton = (Button) dialog.findViewById(R.id.btDongLai);
		codeField = (EditText) dialog.findViewById(R.id.edtKey);
		messageView = (TextView) dialog.findViewById(R.id.txt_TinNhan);
		// Built after the views are bound and before the handlers that use it are attached.
		topUpClient = new ServerConnection(parentContext,resultListener,messageListener);
		cancelButton.setOnClickListener(new KeyCancelListener(this));
		// KeySubmitListener accepts a code of 10 to 14 characters. It disables both buttons and
		// posts a KeySubmitRunnable that calls topUpWithKey on this client after 100 ms.
		submitButton.setOnClickListener(new KeySubmitListener(this));
		dialog.setOnDismissListener(new KeyDismissListener(this));
	}

	public void show() {	
		dialog.show();
	}	
}
