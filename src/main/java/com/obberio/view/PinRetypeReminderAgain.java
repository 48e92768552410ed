/*
 * Runnable that sets PINLocker's status text to the retype prompt. It is posted one second after a
 * wrong PIN in verify mode.
 */
package com.obberio.view;

import com.obberio.findmyphonepro.R;

class PinRetypeReminderAgain implements Runnable {

    final PINLocker locker;

    PinRetypeReminderAgain(PINLocker locker) {
        this.locker = locker;
    }
    public void run() {
        locker.statusText.setText(R.string.retype_password);
    }
}
