/*
 * Runnable that clears the drawn pattern. PatternInputHandler posts it 250 ms after a wrong
 * pattern in verify mode.
 */
package com.obberio.view;

class PatternResetDelayFour implements Runnable {

    final PatternInputHandler inputHandler;

    PatternResetDelayFour(PatternInputHandler inputHandler) {
        this.inputHandler = inputHandler;
    }

    public void run() {
        inputHandler.patternLocker.patternView.clearPattern();
    }
}
