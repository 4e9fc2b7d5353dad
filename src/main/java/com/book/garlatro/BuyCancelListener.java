/*
 * Negative-button handler for the buy dialog that does nothing, because AlertDialog closes itself
 * when a button is pressed.
 */
package com.book.garlatro;

import android.content.DialogInterface;

class BuyCancelListener implements DialogInterface.OnClickListener {
	
	final BuyClickListener owner;
	
	BuyCancelListener(BuyClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {			
	}
}
