/*
 * Runnable that clears the locker's drawn pattern. PatternLocker posts it 250 ms after Clear is
 * pressed.
 */
package com.obberio.view;

class PatternClearDelayed implements Runnable {

    final PatternLocker locker;

    PatternClearDelayed(PatternLocker locker) {
        this.locker = locker;
    }

    public void run() {
        locker.patternView.clearPattern();
    }
}
