/*
 * Runs MailSendCallback.sendMail on an AsyncTask background thread, with arguments read from the
 * callback's helper.
 */
package com.obberio.utils;

import android.os.AsyncTask;

import com.obberio.FMPApp;

public class SendMailTask extends AsyncTask<Void, Void, Void> {

    /**
     * The callback.
     */
    final MailSendCallback callback;

    /**
     * Instantiates a new send mail task.
     *
     * @param callback the callback
     */
    public SendMailTask(MailSendCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            FMPApp.log("GmailSender SendMailTask doInBackground()");
            // These fields are read when the task runs, after the token callback has stored
            // authToken on the helper.
            callback.sendMail(callback.helper.messageDetail,
                    callback.helper.accountName, callback.helper.authToken,
                    callback.helper.emailIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
