/*
 * Advances the progress dialog by one step per timer tick on the UI thread. For example, starting
 * from 0, the hundredth tick reaches 100 and schedules the dialog to close 500 ms later.
 */
package com.obberio.view;

import java.util.Timer;

class ProgressUpdater implements Runnable {

    final ProgressTimerTask task;

    ProgressUpdater(ProgressTimerTask progressTimerTask) {
        task = progressTimerTask;
    }

    @Override
    public void run() {
        if (task.dialog.isShowing()) {
            task.dialog.incrementProgress(1);
        }
        if (task.dialog.getCurrentProgress() == 100) {
            new Timer().schedule(new ProgressDismissTask(this), 500);
        }
    }

}
