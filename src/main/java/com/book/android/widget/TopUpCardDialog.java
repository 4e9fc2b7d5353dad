/*
 * Builds the card top-up dialog and wires its parts together. The three callback fields are
 * created before the constructor body runs. The result and message callbacks go to the
 * ServerConnection, so server replies come back to CardResultListener and CardMessageListener.
 * These update messageView and call statusListener to reset the form. The constructor fills the
 * note and exchange-rate texts from SplashScreen.settings, binds the views, and attaches the
 * submit, cancel, settings and dismiss handlers.
 */
package com.book.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.util.Linkify;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.TorviTix.BooleanCallback;
import com.TorviTix.ResponseHandler;
import com.TorviTix.ServerConnection;
import com.TorviTix.TextCallback;
import com.book.garlatro.R;
import com.book.garlatro.SplashScreen;

import org.json.JSONException;

public class TopUpCardDialog {
	Dialog dialog;
	EditText codeField;
	EditText serialField;
	TextView messageView;
	ServerConnection topUpClient = null;
	SharedPreferences preferences = null;
	Button submitButton;
	Button cancelButton;
	private Context context;
	/**
	 * Field initializers run before the constructor body, so these listeners receive this while
	 * the view fields are still null. They may only be invoked after construction.
	 */
	ResponseHandler resultListener  = new CardResultListener(this);
	TextCallback messageListener = new CardMessageListener(this);
	BooleanCallback statusListener = new CardStatusListener(this);
	
	public TopUpCardDialog(Context parentContext) {
		context = parentContext;
		preferences = parentContext.getSharedPreferences("com.book.garlatro", Context.MODE_PRIVATE);
		dialog = new Dialog(parentContext,R.style.MyDialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup_napcard);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;		
		Button gotoSettingButton = (Button) dialog.findViewById(R.id.btGotoSetting);
		gotoSettingButton.setOnClickListener(new CardWirelessListener(this,parentContext));
		
		TextView txtNote = (TextView) dialog.findViewById(R.id.txt_Note);
		try {
			if(SplashScreen.settings.has("help_info")){
				String helpInfo = SplashScreen.settings.getString("help_info");
				// Only the first line of help_info is appended; for example "abc\ndef" appends
				// "abc". With no newline, indexOf returns -1 and the whole string is used.
				int lineEnd = helpInfo.indexOf("\n");
				txtNote.setText("Lưu ý: Nếu gặp sự cố trong quá trình nạp xu vui lòng liên hệ với Funny Kids "+(lineEnd >= 0 ? helpInfo.substring(0,lineEnd) : helpInfo));
			}
			else{
				txtNote.setText("Lưu ý: Nếu gặp sự cố trong quá trình nạp xu vui lòng liên hệ với Funny Kids");
			}
					
		} catch (JSONException e) {			
			// If reading settings fails, the note falls back to the same text used when help_info
			// is absent.
			txtNote.setText("Lưu ý: Nếu gặp sự cố trong quá trình nạp xu vui lòng liên hệ với Funny Kids");
			e.printStackTrace();
		}
		// Linkify.ALL makes web addresses, email addresses, phone numbers and map addresses in the
		// note tappable.
		Linkify.addLinks(txtNote, Linkify.ALL);
		
		TextView txtQuyDoi = (TextView) dialog.findViewById(R.id.txtQuydoi);
		try {
			// A missing tile_doitien key or a read failure leaves the exchange-rate text blank.
			if(SplashScreen.settings.has("tile_doitien")){
				txtQuyDoi.setText(SplashScreen.settings.getString("tile_doitien"));
			}
			else{
				txtQuyDoi.setText("");
			}					
		} catch (JSONException e) {			
			txtQuyDoi.setText("");
			e.printStackTrace();
		}
		
		submitButton = (Button) dialog.findViewById(R.id.btNapTaiKhoan);
		cancelButton = (Button) dialog.findViewById(R.id.btDongLai);
		codeField = (EditText) dialog.findViewById(R.id.edtKey);
		serialField = (EditText) dialog.findViewById(R.id.edtSeri);
		messageView = (TextView) dialog.findViewById(R.id.txt_TinNhan);
		// One client is built per dialog. Submits call topUpWithCard on it through
		// CardSubmitRunnable, and the dismiss listener disconnects it.
		topUpClient = new ServerConnection(parentContext,resultListener,messageListener);
		cancelButton.setOnClickListener(new CardCancelListener(this));
		
		RadioButton radioVte = (RadioButton) dialog.findViewById(R.id.radioVTE);
		RadioButton radioVms = (RadioButton) dialog.findViewById(R.id.radioVMS);
		RadioButton radioVnp = (RadioButton) dialog.findViewById(R.id.radioVNP);
		RadioButton radioGte = (RadioButton) dialog.findViewById(R.id.radioGTE);
		// The radio buttons are passed in and not read here; CardSubmitListener reads their
		// checked state on each click.
		submitButton.setOnClickListener(new CardSubmitListener(this,radioVte,radioVms,radioVnp,radioGte));
		dialog.setOnDismissListener(new CardDismissListener(this));
	}

	public void show() {	
		dialog.show();
	}
}
