/*
 * Click handler for the close button. Dismissing the dialog also fires its dismiss listener, which
 * disconnects the verifier.
 */
package com.book.android.widget;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final PhoneUpdateDialog owner;
    
    DismissClickListener(PhoneUpdateDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View view) {
        owner.dialog.dismiss();
    }

}
