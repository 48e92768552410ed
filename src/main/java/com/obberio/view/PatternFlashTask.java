/*
 * Flash loop for PatternLocker. Each run reposts itself 40 ms later on the locker's handler and
 * paints the main layout red, blue or white.
 */
package com.obberio.view;

import android.graphics.Color;

class PatternFlashTask implements Runnable {
    final PatternLocker locker;

    PatternFlashTask(PatternLocker locker) {
        this.locker = locker;
    }

    @Override
    public void run() {
        int i = (int) (Math.random() * 10D);
        locker.handler.postDelayed(this, 40L);
        // The digits 0 to 9 taken mod 3 give 0 for 0, 3, 6 and 9, so red comes up four times in
        // ten.
        if (i % 3 == 0)
            locker.mainLayout.setBackgroundColor(Color.RED);
        if (i % 3 == 1)
            locker.mainLayout.setBackgroundColor(Color.BLUE);
        if (i % 3 == 2)
            locker.mainLayout.setBackgroundColor(Color.WHITE);
    }
}
