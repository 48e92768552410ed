/*
 * Runnable run on the UI thread that joins the three email fields into one comma-separated list,
 * stores the list on the activity and opens the mail sender screen with the message.
 */
package com.obberio.view;

import android.content.Intent;

import com.obberio.utils.GmailSender;

/**
 * Starts the mail sender with all three addresses and the message; mTestDone records whether it
 * started.
 */
class EmailSendTask implements Runnable {

    final String message;
    final LocationReceiver receiver;

    EmailSendTask(LocationReceiver locationReceiver, String msg) {
        receiver = locationReceiver;
        message = msg;
    }

    @Override
    public void run() {
        if (receiver.activity.isNetworkAvailable(false)) {
            // Empty fields are kept as blank entries: fields a, b and an empty third give "a, b,
            // ".
            receiver.activity.emailIds = receiver.activity.mEmail1.getText().toString() + ", " + receiver.activity.mEmail2.getText().toString() + ", " + receiver.activity.mEmail3.getText().toString();
            receiver.activity.startActivity(new Intent(receiver.activity, GmailSender.class).putExtra("EMAIL_IDS", receiver.activity.emailIds).putExtra("MESSAGE_DETAIL", message));
            receiver.activity.mTestDone = true;
        } else {
            // Without network nothing is sent and mTestDone is cleared, and SendStatusUpdater
            // reads that flag afterwards.
            receiver.activity.mTestDone = false;
        }
    }

}
