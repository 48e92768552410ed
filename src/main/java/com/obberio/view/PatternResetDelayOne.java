/*
 * Runnable that clears the drawn pattern. PatternInputHandler posts it 250 ms after a too-short
 * pattern in create mode.
 */
package com.obberio.view;

class PatternResetDelayOne implements Runnable {
    final PatternInputHandler inputHandler;

    PatternResetDelayOne(PatternInputHandler inputHandler) {
        this.inputHandler = inputHandler;
    }

    public void run() {
        inputHandler.patternLocker.patternView.clearPattern();
    }
}
