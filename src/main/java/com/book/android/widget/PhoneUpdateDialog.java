/*
 * Builds and shows a dialog where the user submits a phone number to a server connection, and
 * saves the number once the server accepts it. The listener and callback classes each keep a
 * reference back to this object and read or write its package-private fields directly. The save
 * button stores the input and, after a short delay, calls the connection. Replies come back
 * through the result and status callbacks, which set the status text and pass success or failure
 * on to the input-state callback. Dismissing the dialog disconnects the connection.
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

// lớp này để hiển thị dialog cho phép cập nhập số điện thoại
@SuppressWarnings("deprecation")
public class PhoneUpdateDialog {
    SharedPreferences prefs;
    Button updateButton;
    Button closeButton;
    EditText phoneInput;
    TextView statusText;
    Dialog dialog;
    /**
     * Number last read from the input by the save button; the result callback writes it to prefs
     * on success.
     */
    String phoneNumber;
    ResponseHandler verifyCallback;
    BooleanCallback inputStateCallback;
    TextCallback statusCallback;
    ServerConnection verifier = null;

    public PhoneUpdateDialog(Context context) {
    	prefs = null;
        verifier = null;
    	verifyCallback = new PhoneResultCallback(this);
        statusCallback = new PhoneStatusCallback(this);
        inputStateCallback = new InputStateCallback(this);
        prefs = context.getSharedPreferences("com.book.garlatro", Context.MODE_PRIVATE);
        dialog = new Dialog(context, R.style.MyDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_capnhap_sdt);
        
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        Button btGotoSetting = (Button) dialog.findViewById(R.id.btGotoSetting);
        btGotoSetting.setOnClickListener(new OpenSettingsListener(this, context));
        updateButton = (Button) dialog
                .findViewById(R.id.btCapNhap);
        phoneInput = (EditText) dialog.findViewById(R.id.edtNumber);
        statusText = (TextView) dialog.findViewById(R.id.txt_TinNhan);
        // Created after the callbacks, because they are handed to the connection here and must
        // already exist.
        verifier = new ServerConnection(context, verifyCallback, statusCallback);
        
        closeButton = (Button) dialog
                .findViewById(R.id.btDongLai);
        closeButton.setOnClickListener(new DismissClickListener(this));
        
        updateButton.setOnClickListener(new SaveClickListener(this));
        
        dialog.setOnDismissListener(new DialogDismissListener(this));
    }
    public void show() {
        dialog.show();
    }
}
