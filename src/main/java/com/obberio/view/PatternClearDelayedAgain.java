/*
 * Runnable that clears the drawn pattern. PatternLocker posts it 250 ms after Continue so the user
 * can draw again.
 */
package com.obberio.view;

class PatternClearDelayedAgain implements Runnable {

    final PatternLocker locker;

    PatternClearDelayedAgain(PatternLocker locker) {
        this.locker = locker;
    }

    public void run() {
        locker.patternView.clearPattern();
    }
}
