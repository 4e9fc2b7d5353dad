/*
 * Background task behind a price tap: onPreExecute shows the spinner on the UI thread, then
 * sendSmsWithDeviceInfo runs off it. onPostExecute leaves the spinner for the reply callbacks to
 * dismiss.
 */
package com.book.android.widget;

import android.content.Context;
import android.os.AsyncTask;

class NapTask extends AsyncTask {
	final NapSmsDialog napSmsDialog;

	public NapTask(NapSmsDialog napSmsDialog, final Context context, String code) {
		this.napSmsDialog = napSmsDialog;
		this.code = code;
	}

	private String code;

	@Override
	protected Object doInBackground(Object[] params) {
		// The cast holds for execute(new Void[0]), whose Void[] is passed as the whole params
		// array.
		return processInBackground((Void[]) params);
	}
	protected String processInBackground(Void... params) {
		napSmsDialog.paymentManager.sendSmsWithDeviceInfo(code);
		return "Result";
	}
	@Override
	protected void onPostExecute(Object result) {
		finishProcessing((String)result);
	}
	protected void finishProcessing(String result) {
		super.onPostExecute(result);
	}
	@Override
	protected void onPreExecute() {
		napSmsDialog.progressDialog.show();
	}
}
