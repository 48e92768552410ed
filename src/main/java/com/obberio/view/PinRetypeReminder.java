/*
 * Runnable that sets PINLocker's status text to the retype prompt. It is posted one second after a
 * create-mode mismatch.
 */
package com.obberio.view;

import com.obberio.findmyphonepro.R;

class PinRetypeReminder implements Runnable {

    final PINLocker locker;

    PinRetypeReminder(PINLocker locker) {
        this.locker = locker;
    }
    public void run() {
        locker.statusText.setText(R.string.retype_password);
    }
}
