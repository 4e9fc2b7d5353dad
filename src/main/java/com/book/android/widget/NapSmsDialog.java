/*
 * Drives the SMS top-up popup. After show(), NetworkCheckRunnable either calls checkSmsStatus or
 * shows the network warning. Replies reach NapSmsResultCallback, which calls addPriceButtons to
 * list prices, and later sendSms to send the SMS described in the reply. A price tap starts
 * NapTask, which shows progressDialog; the message callback, error branches and SmsSentReceiver
 * hide it again. All helper classes reach into the package-visible fields here, and dismissing the
 * dialog disconnects paymentManager.
 */
package com.book.android.widget;

import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.telephony.gsm.SmsManager;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TorviTix.ResponseData;
import com.TorviTix.ResponseHandler;
import com.TorviTix.ServerConnection;
import com.TorviTix.TextCallback;
import com.book.garlatro.R;
import com.book.garlatro.SplashScreen;

import org.json.JSONException;

public class NapSmsDialog {
	Dialog dialog;
	Context context;
	ProgressDialog progressDialog;
	Button closeButton;
	LinearLayout smsContentLayout, networkWarningLayout;
	SharedPreferences prefs = null;
	ServerConnection paymentManager = null;
	/**
	 * Both callbacks come from field initializers, which run before the constructor body, so they
	 * are ready when paymentManager is created.
	 */
	ResponseHandler resultCallback = new NapSmsResultCallback(this);
	TextCallback messageCallback = new NapSmsMessageCallback(this);
	TextView messageView;
	Button settingsButton;

	public NapSmsDialog(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("com.book.garlatro", Context.MODE_PRIVATE);
		dialog = new Dialog(context, R.style.MyDialogTheme);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup_napsms);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		networkWarningLayout = (LinearLayout) dialog.findViewById(R.id.lnBatMang);
		settingsButton = (Button) dialog.findViewById(R.id.btGotoSetting);
		settingsButton.setOnClickListener(new WirelessSettingsClickListener(this));
		TextView textNote = (TextView) dialog.findViewById(R.id.txt_Note);
		try {
			// The plain note is used both when help_info is absent and when reading it throws
			// JSONException; for example, "abc\ndef" appends just "abc".
			if (SplashScreen.settings.has("help_info")) {
				String helpInfo = SplashScreen.settings.getString("help_info");
				// only the first line of the help info is shown
				int lineEnd = helpInfo.indexOf("\n");
				textNote.setText("Lưu ý: Nếu gặp sự cố trong quá trình nạp xu vui lòng liên hệ với Funny Kids " + (lineEnd >= 0 ? helpInfo.substring(0, lineEnd) : helpInfo));
			} else {
				textNote.setText("Lưu ý: Nếu gặp sự cố trong quá trình nạp xu vui lòng liên hệ với Funny Kids");
			}

		} catch (JSONException e) {
			textNote.setText("Lưu ý: Nếu gặp sự cố trong quá trình nạp xu vui lòng liên hệ với Funny Kids");
			e.printStackTrace();
		}
		Linkify.addLinks(textNote, Linkify.ALL);
		// The progress dialog is only configured here; NapTask.onPreExecute is what shows it.
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("Đang xử lý, vui lòng chờ...");
		progressDialog.setTitle("");

		closeButton = (Button) dialog.findViewById(R.id.btDongLai);
		smsContentLayout = (LinearLayout) dialog.findViewById(R.id.lnContentSMS);
		messageView = (TextView) dialog.findViewById(R.id.txt_TinNhan);
		closeButton.setOnClickListener(new CloseNapSmsClickListener(this));
		paymentManager = new ServerConnection(this.context, resultCallback, messageCallback);

		dialog.setOnDismissListener(new NapSmsDismissListener(this));
	}

	/**
	 * Precondition: extraParams has even length, or the ++i read runs past the end. For example,
	 * ["10000","A","20000","B"] yields a button "10000 vnd" sending code A and a button "20000
	 * vnd" sending code B, followed by a right-aligned pairKey label.
	 */
	final void addPriceButtons(ResponseData responseData) {
		// extraParams holds pairs of (price, card code)
		for (int i = 0; i < responseData.extraParams.length; i++) {
			Button priceButton = new Button(context);
			priceButton.setTextSize(25);
			priceButton.setTextColor(Color.BLUE);
			Typeface chunkFace = Typeface.createFromAsset(context.getAssets(), "fonts/RobotoBoldCondensed.ttf");
			priceButton.setTypeface(chunkFace);
			priceButton.setText(responseData.extraParams[i] + " vnd");
			// The pre-increment both reads the card code and skips over it, so the loop step lands
			// on the next price.
			final String cardCode = responseData.extraParams[++i];
			priceButton.setOnClickListener(new PurchaseClickListener(this, cardCode));
			// Views are added through posted runnables, so the buttons and then the label join the
			// layout in posting order on the UI thread.
			smsContentLayout.post(new AddButtonRunnable(this, priceButton));
		}

		TextView txtNumber = new TextView(context);
		txtNumber.setTextSize(25);
		txtNumber.setTextColor(Color.BLUE);
		Typeface chunkFace = Typeface.createFromAsset(context.getAssets(), "fonts/RobotoBoldCondensed.ttf");
		txtNumber.setTypeface(chunkFace);
		txtNumber.setGravity(Gravity.RIGHT);
		txtNumber.setText(responseData.pairKey);
		smsContentLayout.post(new AddLabelRunnable(this, txtNumber));
	}

	/**
	 * number and strTinNhan are the SMS recipient and body. content is not sent; it goes to
	 * SmsSentReceiver, which passes number and content to paymentManager.sendSms after a
	 * successful send.
	 */
	final void sendSms(final String number, final String content, final String strTinNhan) {

		String SENT = "SMS_SENT";
		String DELIVERED = "SMS_DELIVERED";

		// With request code 0 and flags 0, an existing PendingIntent for the same action is
		// reused; the two distinct actions keep the sent and delivered intents apart.
		PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, new Intent(SENT), 0);

		PendingIntent deliveredPI = PendingIntent.getBroadcast(context, 0, new Intent(DELIVERED), 0);

		// ---when the SMS has been sent---
		context.registerReceiver(new SmsSentReceiver(this, number, content), new IntentFilter(SENT));
		// ---when the SMS has been delivered---
		context.registerReceiver(new SmsDeliveredReceiver(this), new IntentFilter(DELIVERED));

		// Receivers are registered before sending, so each SMS gets its own SmsSentReceiver
		// holding that call's number and content.
		SmsManager sms = SmsManager.getDefault();
		sms.sendTextMessage(number, null, strTinNhan, sentPI, deliveredPI);
	}

	public void show() {
		dialog.show();
		messageView.setText("Đang xử lý...");
		// The 300 ms delay lets the dialog appear before the network check and status request run.
		new Handler().postDelayed(new NetworkCheckRunnable(this), 300);
	}
}
