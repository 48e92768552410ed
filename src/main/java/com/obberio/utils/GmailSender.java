/*
 * Activity that reads the recipients and message text from its launch intent, then creates a
 * GmailAuthHelper, which requests a Google token and sends the mail asynchronously.
 */
package com.obberio.utils;

import android.app.Activity;
import android.os.Bundle;

import com.obberio.FMPApp;
import com.obberio.findmyphonepro.R;

public class GmailSender extends Activity {
    /**
     * The message detail.
     */
    String messageDetail;

    /**
     * The email ids to send mail.
     */
    String emailIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gmail_sender);
        emailIds = getIntent().getStringExtra("EMAIL_IDS");
        messageDetail = getIntent().getStringExtra("MESSAGE_DETAIL");
        FMPApp.log("GmailSender onCreate()");
        new GmailAuthHelper(this, this);
        // Finishes at once; the pending token callback still holds this activity.
        finish();
    }
}
