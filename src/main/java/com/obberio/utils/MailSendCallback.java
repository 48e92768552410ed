/*
 * Receives the result of the Google account token request, stores the token on the shared
 * GmailAuthHelper and starts a SendMailTask that calls sendMail off the main thread. sendMail
 * opens an SMTP connection with STARTTLS required, logs in with an explicit encoded command, and
 * sends a plain-text message from the account to the recipient list. The helper is the shared
 * state: connectTransport writes its session and sendMail builds the message on that session.
 * Failures in either stage are caught and reported as a toast (R.string.invalid_email_id).
 */
package com.obberio.utils;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;
import android.widget.Toast;

import com.obberio.findmyphonepro.R;
import com.sun.mail.smtp.SMTPTransport;
import com.sun.mail.util.BASE64EncoderStream;

import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.util.ByteArrayDataSource;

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
     * @return the transport
     * @throws MessagingException
     */
    public SMTPTransport connectTransport(String accountName, String authToken) throws MessagingException {
        Properties mailSessionProps = new Properties();
        mailSessionProps.put(STARTTLS_ENABLED, TRUE);
        mailSessionProps.put(STARTTLS_REQUIRED, TRUE);
        // SASL is turned off, so login is left to the explicit command sent after connect.
        mailSessionProps.put(SMTP_AUTH_USER, FALSE);

        // Stored on the helper because sendMail creates the MimeMessage from this same session.
        helper.session = Session.getInstance(mailSessionProps);
        helper.session.setDebug(true);
        SMTPTransport transport = new SMTPTransport(helper.session, null);
        transport.connect(SMTP_HOST_NAME, SMTP_HOST_PORT, accountName, null);
        String oauth2string = String.format(
                "", accountName, authToken);
        byte[] authenticationString = BASE64EncoderStream.encode(oauth2string.getBytes());
        // issueCommand throws a MessagingException unless the server replies 235, so a rejected
        // login stops here and ends in sendMail's catch with the toast.
        transport.issueCommand("" + new String(authenticationString), 235);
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
            // Connecting comes first; if it fails, no message is built.
            SMTPTransport transport = connectTransport(accountName, authToken);
            MimeMessage mimeMessage = new MimeMessage(helper.session);
            ByteArrayDataSource bp2 = new ByteArrayDataSource(messageDetail.getBytes(), "text/plain");
            DataHandler mp = new DataHandler(bp2);
            mimeMessage.setFrom(new InternetAddress(accountName));
            mimeMessage.setSubject(helper.sender.getString(R.string.subject_activity_gmail_sender));
            mimeMessage.setText(messageDetail);
            // This data handler replaces the body set by setText, and both carry messageDetail as
            // text/plain; a null messageDetail throws at getBytes and is caught below.
            mimeMessage.setDataHandler(mp);
            if (emailIds.indexOf(',') > 0)
                mimeMessage.setRecipients(Message.RecipientType.TO, InternetAddress.parse(emailIds));
            else
                mimeMessage.setRecipient(Message.RecipientType.TO, new InternetAddress(emailIds));
            transport.sendMessage(mimeMessage, mimeMessage.getAllRecipients());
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
            // getResult throws if the request was cancelled or failed, and the catch turns that
            // into a toast.
            authBundle = (Bundle) future.getResult();
            helper.authToken = authBundle
                    .getString(AccountManager.KEY_AUTHTOKEN);
            // Sending moves to SendMailTask because Android rejects network I/O on the main
            // thread, which is where this callback runs, since getAuthToken was given no handler.
            new SendMailTask(this).execute();
        } catch (Exception e) {
            Toast.makeText(helper.activity, R.string.invalid_email_id, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
}
