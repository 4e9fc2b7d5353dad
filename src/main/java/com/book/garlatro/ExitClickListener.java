/*
 * On click it finishes that activity and does nothing more; no state is saved or passed back.
 */
package com.book.garlatro;

import android.view.View;

/**
 * Closes the activity reached through owner.outer.
 */
class ExitClickListener implements View.OnClickListener {
	final ErrorUpdateRunnable owner;

	ExitClickListener(ErrorUpdateRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.outer.activity.finish();
	}
}
