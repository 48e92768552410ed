/*
 * Runnable that clears the drawn pattern. PatternInputHandler posts it 250 ms after a too-short
 * pattern in verify mode.
 */
package com.obberio.view;

class PatternResetDelayThree implements Runnable {

    final PatternInputHandler inputHandler;

    PatternResetDelayThree(PatternInputHandler inputHandler) {
        this.inputHandler = inputHandler;
    }

    public void run() {
        inputHandler.patternLocker.patternView.clearPattern();
    }
}
