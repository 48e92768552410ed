package com.obberio.utils;

import a.b.b.n;
import a.b.p;
import a.b.y;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;
import android.widget.Toast;

import com.b.b.a.g;
import com.obberio.findmyphonepro.R;

import java.util.Properties;

public class MailSendCallback implements AccountManagerCallback {

    /**
     * The Constant SMTP_AUTH_USER.
     */
    private static final String SMTP_AUTH_USER = "mail.smtp.sasl.enable";

    /**
     * The Constant STARTTLS_REQUIRED.
     */
    private static final String STARTTLS_REQUIRED = "mail.smtp.starttls.required";

    /**
     * The Constant STARTTLS_ENABLED.
     */
    private static final String STARTTLS_ENABLED = "mail.smtp.starttls.enable";

    /**
     * The Constant SMTP_HOST_NAME.
     */
    private static final String SMTP_HOST_NAME = "";

    /**
     * The Constant SMTP_HOST_PORT.
     */
    private static final int SMTP_HOST_PORT = 587;

    /**
     * The Constant TRUE.
     */
    private static final String TRUE = "true";

    /**
     * The Constant FALSE.
     */
    private static final String FALSE = "false";

    /**
     * The helper.
     */
    final GmailAuthHelper helper;

    /**
     * Instantiates a new mail send callback.
     *
     * @param helper the helper
     */
    public MailSendCallback(GmailAuthHelper helper) {
        this.helper = helper;
    }

    /**
     * Connect transport.
     *
     * @param accountName the account name
     * @param authToken   the auth token
     * @return the g
     * @throws p
     */
    public g connectTransport(String accountName, String authToken) throws p {
        Properties mailSessionProps = new Properties();
        mailSessionProps.put(STARTTLS_ENABLED, TRUE);
        mailSessionProps.put(STARTTLS_REQUIRED, TRUE);
        mailSessionProps.put(SMTP_AUTH_USER, FALSE);

        helper.session = y.a(mailSessionProps);
        helper.session.a(true);
        g transport = new g(helper.session, null);
        transport.b(SMTP_HOST_NAME, SMTP_HOST_PORT, accountName, null);
        String oauth2string = String.format(
                "", accountName, authToken);
        byte[] authenticationString = com.b.b.b.c_2.a(oauth2string.getBytes());
        transport.a("" + new String(authenticationString), 235);
        return transport;
    }

    /**
     * Send mail.
     *
     * @param messageDetail the message detail
     * @param accountName   the account name
     * @param authToken     the auth token
     * @param emailIds      the email ids
     */
    public synchronized void sendMail(String messageDetail,
                                      String accountName, String authToken, String emailIds) {
        try {
            g transport = connectTransport(accountName, authToken);
            n mimeMessage = new n(helper.session);
            a.b.c.a_2 bp2 = new a.b.c.a_2(messageDetail.getBytes(), "text/plain");
            a.a.d mp = new a.a.d(bp2);
            mimeMessage.a(new a.b.b.g(accountName));
            mimeMessage.d(helper.sender.getString(R.string.subject_activity_gmail_sender));
            mimeMessage.e(messageDetail);
            mimeMessage.a(mp);
            if (emailIds.indexOf(',') > 0)
                mimeMessage.a(a.b.n.a, a.b.b.g.b(emailIds));
            else
                mimeMessage.a(a.b.n.a, new a.b.b.g(emailIds));
            transport.a(mimeMessage, mimeMessage.h());
        } catch (Exception e) {
            // sendMail runs on SendMailTask's background thread: the toast is shown on the UI thread.
            helper.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(helper.activity, R.string.invalid_email_id,
                            Toast.LENGTH_LONG).show();
                }
            });
            e.printStackTrace();
        }
    }

    @Override
    public void run(AccountManagerFuture future) {
        Bundle authBundle;
        try {
            authBundle = (Bundle) future.getResult();
            helper.authToken = authBundle
                    .getString(AccountManager.KEY_AUTHTOKEN);
            new SendMailTask(this).execute();
        } catch (Exception e) {
            Toast.makeText(helper.activity, R.string.invalid_email_id, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
}
