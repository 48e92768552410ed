package com.obberio.view;

import android.view.View;

/**
 * Shows the save button once a test succeeded now or before, and remembers that success.
 */
class SendStatusUpdater implements Runnable {

    final LocationReceiver receiver;

    SendStatusUpdater(LocationReceiver locationReceiver) {
        receiver = locationReceiver;
    }

    @Override
    public void run() {
        // Completion is sticky: once stored, a later failed test still leaves the button visible.
        if (receiver.activity.testDone || receiver.activity.settings.isTestCompleted()) {
            receiver.activity.settings.setTestCompleted(true);
            receiver.activity.saveButton.setVisibility(View.VISIBLE);
        } else {
            receiver.activity.saveButton.setVisibility(View.GONE);
        }
    }

}
