/*
 * Delayed task posted by AccountInfoDialog.show() that calls requestAccount once the dialog is
 * already on screen.
 */
package com.book.android.widget;

class AccountShowRunnable implements Runnable {
	final AccountInfoDialog accountInfoDialog;
	
	AccountShowRunnable(AccountInfoDialog accountInfoDialog){
		this.accountInfoDialog = accountInfoDialog;
	}
	@Override
	public void run() {
		accountInfoDialog.paymentManager.requestAccount();
	}

}
