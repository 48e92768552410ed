/*
 * Decides what a finished pattern means for PatternLocker, reading and writing its fields
 * directly. In create mode (153), the first drawing is stored in lastPattern and input is locked
 * until Continue is pressed. Once patternConfirmed is set, a second drawing equal to the first is
 * saved to preferences. In verify mode (275), the drawing is checked against the stored pattern: a
 * match ends the activity and a miss starts the alarm. In both modes, patterns under four
 * characters are rejected and wiped after 250 ms.
 */
package com.obberio.view;

import android.os.Handler;
import android.support.v4.content.ContextCompat;

import com.obberio.findmyphonepro.R;

class PatternInputHandler implements PatternCompleteListener {

    final PatternLocker patternLocker;

    PatternInputHandler(PatternLocker patternLocker) {
        this.patternLocker = patternLocker;
    }

    @Override
    public void onPatternComplete(String patternInput) {
        if (patternLocker.mode == 153) {
            // A short pattern shows the try-again prompt and leaves lastPattern and
            // patternConfirmed unchanged.
            if (patternInput.length() < 4) {
                patternLocker.showTryAgainPrompt();
                new Handler().postDelayed(new PatternResetDelayOne(this), 250);
            } else {
                if (!patternLocker.patternConfirmed) {
                    patternLocker.lastPattern = patternInput;
                    // Enables the right button unless it reads Confirm, so Continue can be
                    // pressed. Input stays locked until then.
                    if (!patternLocker.bButton.getText().toString().equalsIgnoreCase(patternLocker.getString(R.string.pattern_confirm))) {
                        patternLocker.bButton.setEnabled(true);
                        patternLocker.bButton.setTextColor(ContextCompat.getColor(patternLocker, R.color.primary_color_light));
                    }
                    patternLocker.patternView.disableInput();
                } else {
                    // A match saves the pattern, sets RESULT_OK and enables Confirm, whose press
                    // finishes the activity. A mismatch goes back to the first drawing with the
                    // button reset to a disabled Continue.
                    if (patternLocker.lastPattern.equals(patternInput)) {
                        patternLocker.settings.setPatternLockPass(patternInput);
                        patternLocker.setResult(PatternLocker.RESULT_OK);
                        patternLocker.showRecordedPrompt();
                        patternLocker.bButton.setEnabled(true);
                        patternLocker.bButton.setTextColor(ContextCompat.getColor(patternLocker, R.color.primary_color_light));
                        patternLocker.patternView.disableInput();
                    } else {
                        patternLocker.bButton.setEnabled(false);
                        patternLocker.bButton.setText(R.string.pattern_continue);
                        new Handler().postDelayed(new PatternResetDelayTwo(this), 250);
                        patternLocker.patternConfirmed = false;
                        patternLocker.showDrawPrompt();
                    }
                }
            }
        }
        // Separate if: mode is fixed in onCreate, so only one branch applies.
        if (patternLocker.mode == 275) {
            if (patternInput.length() < 4) {
                patternLocker.showTryAgainPrompt();
                new Handler().postDelayed(new PatternResetDelayThree(this), 250);
            } else {
                if (patternLocker.settings.getPatternLockPass().equals(patternInput)) {
                    if (patternLocker.flashing) {
                        // Only the alarm is stopped here; onStop removes the flash loop after
                        // finish takes effect.
                        patternLocker.lockManager.stop();
                    }
                    patternLocker.setResult(PatternLocker.RESULT_OK);
                    patternLocker.finish();
                } else {
                    // A wrong pattern shows the error, wipes the drawing after 250 ms and starts
                    // the alarm; startFlashing ignores repeat calls.
                    patternLocker.showWrongPrompt();
                    new Handler().postDelayed(new PatternResetDelayFour(this), 250);
                    patternLocker.startFlashing();
                }
            }
        }
    }
}
