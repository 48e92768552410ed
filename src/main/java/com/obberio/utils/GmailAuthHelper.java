package com.obberio.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;

import javax.mail.Session;

public class GmailAuthHelper {

    /**
     * The activity.
     */
    final Activity activity;

    /**
     * The email ids.
     */
    final String emailIds;

    /**
     * The message detail.
     */
    final String messageDetail;

    /**
     * The auth token.
     */
    String authToken;

    /**
     * The session.
     */
    Session session;

    /**
     * The account name.
     */
    String accountName;

    /**
     * The gmail sender.
     */
    final GmailSender sender;

    /**
     * Instantiates a new gmail auth helper.
     *
     * @param sender      the sender
     * @param sndActivity the snd activity
     */
    public GmailAuthHelper(GmailSender sender, Activity sndActivity) {
        this.sender = sender;
        messageDetail = sender.messageDetail;
        emailIds = sender.emailIds;
        activity = sndActivity;
        Account android_account = null;
        AccountManager accountManager = AccountManager.get(activity);
        for (Account account : accountManager.getAccounts()) {
            if (account.type.equals("com.google")) {
                accountName = account.name;
                android_account = account;
            }
        }
        if (android_account != null)
            accountManager.getAuthToken(android_account, "oauth2:https://mail.google.com/",
                    null, activity, new MailSendCallback(this), null);
    }
}
