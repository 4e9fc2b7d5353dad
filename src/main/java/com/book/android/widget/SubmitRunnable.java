/*
 * Posted by the save button with a 100 ms delay. Sends the stored phone number through the
 * dialog's connection.
 */
package com.book.android.widget;

class SubmitRunnable implements Runnable {
    final SaveClickListener owner;
    
    SubmitRunnable(SaveClickListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        owner.owner.verifier.updatePhone(owner.owner.phoneNumber);// Gui so dien thoai
    }

}
