/*
 * Runnable that clears the drawn pattern. PatternInputHandler posts it 250 ms after a mismatched
 * redraw in create mode.
 */
package com.obberio.view;

class PatternResetDelayTwo implements Runnable {

    final PatternInputHandler inputHandler;

    PatternResetDelayTwo(PatternInputHandler inputHandler) {
        this.inputHandler = inputHandler;
    }

    public void run() {
        inputHandler.patternLocker.patternView.clearPattern();
    }
}
