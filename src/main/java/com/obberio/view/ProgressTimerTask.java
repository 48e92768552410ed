/*
 * Timer task that on each tick posts a ProgressUpdater to the activity's UI thread, because the
 * timer thread may not touch the dialog's views.
 */
package com.obberio.view;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {

    final MaterialDialog dialog;
    final FMPActivity activity;

    ProgressTimerTask(FMPActivity fmpActivity, MaterialDialog progressDialog) {
        super();
        activity = fmpActivity;
        dialog = progressDialog;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new ProgressUpdater(this));
    }

}
