/*
 * Timer task that closes the receiver's progress dialog on the timer thread. LocationReceiver
 * schedules it 500 ms after a location arrives.
 */
package com.obberio.view;

import java.util.TimerTask;

class LocationDismissTask extends TimerTask {

    final LocationReceiver receiver;

    LocationDismissTask(LocationReceiver locationReceiver) {
        super();
        receiver = locationReceiver;
    }

    @Override
    public void run() {
        receiver.dialog.dismiss();
    }

}
