/*
 * Builds and shows the account-info popup. The constructor inflates the layout, wires the close
 * and wireless-settings buttons and a dismiss listener, and creates a ServerConnection. That
 * connection is fed by two callbacks that write back into infoView and networkWarningLayout.
 * show() displays the dialog, puts an interim status text in infoView and, after 700 ms, calls
 * requestAccount. Closing through either button triggers the disconnect in the dismiss listener.
 */
package com.book.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TorviTix.ResponseHandler;
import com.TorviTix.ServerConnection;
import com.TorviTix.TextCallback;
import com.book.garlatro.R;

public class AccountInfoDialog {
	Dialog dialog;
	Context context;
	LinearLayout networkWarningLayout;
	public AccountInfoDialog(Context context) {
		prefs = context.getSharedPreferences("com.book.garlatro",Context.MODE_PRIVATE);
		this.context = context;
		dialog = new Dialog(context,R.style.MyDialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup_xem_taikhoan);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		networkWarningLayout = (LinearLayout) dialog.findViewById(R.id.lnBatMang);
		Button settingsButton = (Button) dialog.findViewById(R.id.btGotoSetting);
		settingsButton.setOnClickListener(new AccountWirelessClickListener(this));
		infoView = (TextView) dialog.findViewById(R.id.txt_TinNhan);
		// resultCallback and messageCallback are already non-null here because field initializers
		// run before the constructor body, whatever their position in the class.
		paymentManager = new ServerConnection(context,resultCallback, messageCallback);
		Button closeButton = (Button) dialog.findViewById(R.id.btDongLai);
		closeButton.setOnClickListener(new AccountCloseClickListener(this));
		dialog.setOnDismissListener(new AccountDismissListener(this));
	}
	public void show() {
		dialog.show();
		infoView.setText("Đang xử lý...");
		new Handler().postDelayed(new AccountShowRunnable(this), 700);
	}
	
	TextView infoView;
	ServerConnection paymentManager = null;
	SharedPreferences prefs = null;
	ResponseHandler resultCallback = new AccountResultCallback(this);
	TextCallback messageCallback = new AccountMessageCallback(this);
	
	
}
