/*
 * Shows the save button once a test has succeeded, now or on an earlier run, and stores that
 * success in preferences so later runs keep showing it. Otherwise the button is hidden.
 */
package com.obberio.view;

import android.view.View;

class SendStatusUpdater implements Runnable {

    final LocationReceiver receiver;

    SendStatusUpdater(LocationReceiver locationReceiver) {
        receiver = locationReceiver;
    }

    @Override
    public void run() {
        if (receiver.activity.mTestDone || receiver.activity.mPreferences.getTestDoneBefore()) {
            receiver.activity.mPreferences.setTestDoneBefore(true);
            receiver.activity.mBtnSave.setVisibility(View.VISIBLE);
        } else {
            receiver.activity.mBtnSave.setVisibility(View.GONE);
        }
    }

}
