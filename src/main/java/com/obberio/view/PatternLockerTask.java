/*
 * Runnable that clears whatever pattern is drawn on the locker's pattern view.
 */
package com.obberio.view;

class PatternLockerTask implements Runnable {

    final PatternLocker locker;

    PatternLockerTask(PatternLocker patternLocker) {
        locker = patternLocker;
    }

    @Override
    public void run() {
        locker.patternView.clearPattern();
    }

}
