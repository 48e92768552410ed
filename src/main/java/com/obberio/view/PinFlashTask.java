/*
 * Flash loop for PINLocker. Each run reposts itself 40 ms later on the locker's handler and paints
 * the PIN layout red, blue or white.
 */
package com.obberio.view;

import android.graphics.Color;

class PinFlashTask implements Runnable {
    final PINLocker locker;

    PinFlashTask(PINLocker locker) {
        this.locker = locker;
    }

    @Override
    public void run() {
        int i = (int) (Math.random() * 10D);
        locker.handler.postDelayed(this, 40L);
        // The digits 0 to 9 taken mod 3 give 0 for 0, 3, 6 and 9, so red comes up four times in
        // ten.
        if (i % 3 == 0)
            locker.passwordLayout.setBackgroundColor(Color.RED);
        if (i % 3 == 1)
            locker.passwordLayout.setBackgroundColor(Color.BLUE);
        if (i % 3 == 2)
            locker.passwordLayout.setBackgroundColor(Color.WHITE);
    }
}
