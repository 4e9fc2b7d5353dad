package com.book.garlatro;

import android.view.View;

/**
 * Closes the activity reached through owner.holder.
 */
class ExitClickListener implements View.OnClickListener {
	final ClickContext owner;

	ExitClickListener(ClickContext owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.holder.activity.finish();
	}
}
