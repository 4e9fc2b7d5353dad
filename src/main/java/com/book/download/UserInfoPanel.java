/*
 * Fills the user panel inside a slide-out popup and wires its buttons. The constructor looks up
 * the text fields, writes the version label and loads the stored user details through refreshInfo.
 * It then gives each button its own listener. Every listener keeps a reference to this panel and
 * reads its package-private popup and context, so those two must be set before any click arrives.
 */
package com.book.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.util.Linkify;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.book.android.widget.SlidePanel;
import com.book.flipview.AppFileUtils;
import com.book.garlatro.R;

public class UserInfoPanel {

	/**
	 * Private preferences file; refreshInfo reads the user name, number and balance from it.
	 */
	SharedPreferences			preferences				= null;

	private TextView			uName,
								uNumber,
								uXu,
								txtTroGiup;
	SlidePanel					popup;
	Context						context;
	private View				rootView;

	/**
	 * rootView must contain every id looked up below, or the following setText and
	 * setOnClickListener calls fail.
	 */
	public UserInfoPanel(Context context, View rootView, SlidePanel popup) {

		this.context = context;
		this.preferences = context.getSharedPreferences("com.book.garlatro", Context.MODE_PRIVATE);

		this.rootView = rootView;
		this.popup = popup;
		uName = (TextView) rootView.findViewById(R.id.txtUserName);
		uNumber = (TextView) rootView.findViewById(R.id.txtUserNumber);
		uXu = (TextView) rootView.findViewById(R.id.txtXu);
		txtTroGiup = (TextView) rootView.findViewById(R.id.txtTroGiup);

		TextView txtVersion = (TextView) rootView.findViewById(R.id.txtVersion);
		txtVersion.setText("Funny kids " + AppFileUtils.getVersionName(context) + " - GP");

		LinearLayout btNapKey = (LinearLayout) rootView.findViewById(R.id.btNapKey);
		LinearLayout btNapCard = (LinearLayout) rootView.findViewById(R.id.btNapCard);

		// The text fields are assigned above, so they must exist before this call.
		refreshInfo();
		btNapKey.setOnClickListener(new TopUpKeyListener(this));
		btNapCard.setOnClickListener(new TopUpCardListener(this));

		LinearLayout btNapSMS = (LinearLayout) rootView.findViewById(R.id.btNapSMS);
		btNapSMS.setOnClickListener(new TopUpSmsListener(this));

		LinearLayout btCapNhapSDT = (LinearLayout) rootView.findViewById(R.id.btCapNhapSDT);
		btCapNhapSDT.setOnClickListener(new UpdatePhoneListener(this));

		LinearLayout btXemTTTaiKhoan = (LinearLayout) rootView.findViewById(R.id.btXemTTTaiKhoan);
		btXemTTTaiKhoan.setOnClickListener(new AccountInfoListener(this));

		LinearLayout btShowTutotial = (LinearLayout) rootView.findViewById(R.id.btShowTutotial);
		btShowTutotial.setOnClickListener(new TutorialListener(this));

		LinearLayout btReviewApp = (LinearLayout) rootView.findViewById(R.id.btReviewApp);
		btReviewApp.setOnClickListener(new ReviewAppListener(this));

		LinearLayout btFacebook = (LinearLayout) rootView.findViewById(R.id.btFacebook);

		btFacebook.setOnClickListener(new FacebookListener(this));

		TextView txtDoiTen = (TextView) rootView.findViewById(R.id.txtDoiTen);

		txtDoiTen.setOnClickListener(new RenameListener(this));

	}

	/**
	 * Safe to call again at any time to redraw from the current preferences. Missing values show
	 * "?", an empty number and a balance of "0".
	 */
	public void refreshInfo() {

		uName.setText(preferences.getString("USERNAME", "?"));

		uNumber.setText(preferences.getString(AppFileUtils.userNumberKey, ""));
		uXu.setText(preferences.getString(AppFileUtils.sessionKey, "0"));
		txtTroGiup.setText("0900000000\nSupport@app-support.example");
		// Linkify scans the help text and makes its phone number and mail address tappable.
		Linkify.addLinks(txtTroGiup, Linkify.ALL);

	}

}
