/*
 * Timer task that closes the progress dialog owned by the updater's timer task. ProgressUpdater
 * schedules it 500 ms after the bar reaches 100.
 */
package com.obberio.view;

import java.util.TimerTask;

class ProgressDismissTask extends TimerTask {

    final ProgressUpdater updater;

    ProgressDismissTask(ProgressUpdater progressUpdater) {
        super();
        updater = progressUpdater;
    }

    @Override
    public void run() {
        updater.task.dialog.dismiss();
    }

}
