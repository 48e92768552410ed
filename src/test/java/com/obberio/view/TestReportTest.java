/*
 * These tests cover the Test button's report run. A carrier-charges warning comes first, then a
 * progress dialog. The first GPS fix, or a timeout at 19 seconds of looper time, sends the report
 * by GmailSender and by SMS. A success stores the SIM serial, marks the test as done and shows
 * Save. The static smsService() and sms() helpers are shared with SimChangeTest. The last test
 * runs GmailSender directly with a Google account token and checks the toast shown when sending
 * fails.
 */
package com.obberio.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.view.View;

import com.android.internal.telephony.ISms;
import com.android.internal.telephony.ISmsImplBase;
import com.android.vending.billing.BillingStore;
import com.obberio.AppCase;
import com.obberio.findmyphonepro.R;
import com.obberio.utils.GmailSender;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager.TextMultipartParams;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class TestReportTest extends AppCase {

    /**
     * The progress dialog shown by startTest(), kept for progressCloses().
     */
    private AlertDialog progress;

    /**
     * Seeds one phone and one email, presses Test and returns with whichever dialog it opened.
     */
    private FMPActivity launch() {
        grantAll();
        sim("8949");
        smsService();
        prefs().setUserName("Ann").setPhoneNumberOne("5551").setEmailIdOne("a@example.com");
        FMPActivity a = Robolectric.buildActivity(FMPActivity.class).setup().get();
        a.findViewById(R.id.btnTest).performClick();
        idle();
        return a;
    }

    /** Test pressed and the carrier-charges warning accepted. */
    private FMPActivity startTest() {
        FMPActivity a = launch();
        AlertDialog charges = latestDialog();
        assertEquals(app.getString(R.string.carrier_charges), shadowOf(charges).getMessage().toString());
        click(charges, DialogInterface.BUTTON_POSITIVE);
        // Accepting the warning must open a new progress dialog, not leave the warning in front.
        progress = latestDialog();
        assertNotSame(charges, progress);
        assertTrue(progress.isShowing());
        return a;
    }

    /** The progress dialog closes half a second after the result, from a timer thread. */
    private void progressCloses() throws InterruptedException {
        // Polls for up to 100 × 50 ms = 5 s of real time, idling the main looper each round so the
        // dismissal posted from the timer thread can run.
        for (int i = 0; i < 100 && progress.isShowing(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertFalse(progress.isShowing());
    }

    private void fix() {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(52.5);
        l.setLongitude(13.4);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(l);
        idle();
    }

    /** The phone's SMS service, which divideMessage asks (Robolectric has none); no SMS sent yet. */
    static void smsService() {
        // Preferred subscription 1, with IMS SMS unsupported.
        ShadowServiceManager.addBinderService("isms", ISms.class, new ISmsImplBase() {
            @Override public int getPreferredSmsSubscription() { return 1; }
            @Override public boolean isImsSmsSupportedForSubscriber(int id) { return false; }
        });
        // Clears the last-sent record, so sms() returns null until something is sent.
        shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
    }

    static TextMultipartParams sms() {
        return shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
    }

    private static void idleSeconds(int s) {
        // Advances the main looper's clock, which runs the timeout posted by the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    @Test
    public void testMailsAndTextsTheReportWithTheMapLinkOnceAndShowsSave() throws Exception {
        FMPActivity a = startTest();
        fix();
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(GmailSender.class.getName(), mail.getComponent().getClassName());
        assertTrue(mail.getStringExtra("EMAIL_IDS").startsWith("a@example.com,"));
        // The report is mTestMailText with the map link appended. Both the mail and the SMS to
        // "5551" carry it unchanged.
        String report = a.mTestMailText + "\nhttp://maps.google.com/maps?q=52.5,13.4";
        assertTrue(report.contains("356938035643809"));
        assertEquals(report, mail.getStringExtra("MESSAGE_DETAIL"));
        assertEquals("5551", sms().getDestinationAddress());
        assertEquals(report, String.join("", sms().getParts()));
        assertEquals("8949", prefs().getSimDetails());
        assertTrue(prefs().getTestDoneBefore());
        assertEquals(View.VISIBLE, a.mBtnSave.getVisibility());
        // one fix only: later fixes and the timeout send nothing more
        fix();
        idleSeconds(19);
        assertNull(shadowOf(a).getNextStartedActivity());
        progressCloses();
    }

    @Test
    public void afterThePurchaseAllThreeGetTheReportWithoutMapWhenNoFixCame() throws Exception {
        BillingStore.recordPurchase("com.obberio.findmyphone.buy");
        prefs().setPhoneNumberTwo("5552").setPhoneNumberThree("5553")
                .setEmailIdTwo("b@example.com").setEmailIdThree("c@example.com");
        FMPActivity a = startTest();
        // Nothing is sent by 18 s. At 19 s the timeout sends the report without a map link.
        idleSeconds(18);
        assertNull(shadowOf(a).getNextStartedActivity());
        idleSeconds(1);
        Intent mail = shadowOf(a).getNextStartedActivity();
        // After the purchase the report goes to all three emails, and the last SMS recorded goes
        // to phone 3.
        assertEquals("a@example.com, b@example.com, c@example.com", mail.getStringExtra("EMAIL_IDS"));
        assertEquals(a.mTestMailText, mail.getStringExtra("MESSAGE_DETAIL"));
        assertEquals("5553", sms().getDestinationAddress());
        assertEquals(View.VISIBLE, a.mBtnSave.getVisibility());
        progressCloses();
    }

    @Test
    public void offlineWhenTheFixComesTheReportIsOnlyTexted() throws Exception {
        FMPActivity a = startTest();
        // With the network off at the time of the fix, no mail is started and the no-internet
        // dialog is shown. The SMS still goes out, but the test is not recorded and Save stays
        // hidden.
        offline();
        fix();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(app.getString(R.string.no_internet_content), shadowOf(latestDialog()).getMessage().toString());
        assertEquals("5551", sms().getDestinationAddress());
        assertFalse(prefs().getTestDoneBefore());
        assertEquals(View.GONE, a.mBtnSave.getVisibility());
        progressCloses();
    }

    @Test
    public void gpsOffIsAskedOnceThenOfflineShowsNoInternet() {
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        FMPActivity a = launch();
        // With GPS disabled, Test first asks to turn on location, and the positive button opens
        // the location source settings.
        assertEquals(app.getString(R.string.location_content), shadowOf(latestDialog()).getMessage().toString());
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        offline();
        // The second press, made offline, shows no-internet instead of the location prompt again.
        a.findViewById(R.id.btnTest).performClick();
        idle();
        assertEquals(app.getString(R.string.no_internet_content), shadowOf(latestDialog()).getMessage().toString());
    }

    @Test
    public void mailTakesTheGoogleAccountTokenAndToastsTheSmtpFailureOnTheUiThread() throws Exception {
        AccountManager accounts = AccountManager.get(app);
        Account google = new Account("owner@gmail.com", "com.google");
        shadowOf(accounts).addAccount(google);
        shadowOf(accounts).addAccount(new Account("owner", "com.example"));
        // The token is stored for the Gmail scope. The second account is of another type.
        accounts.setAuthToken(google, "oauth2:https://mail.google.com/", "token");
        Intent send = new Intent(app, GmailSender.class)
                .putExtra("EMAIL_IDS", "a@example.com").putExtra("MESSAGE_DETAIL", "report");
        Robolectric.buildActivity(GmailSender.class, send).setup();
        idle();
        // SendMailTask runs on the serial executor: the next task there starts once it is done
        CountDownLatch sent = new CountDownLatch(1);
        // The latch task queues behind the send task on the serial executor, so it counts down
        // only after the send task ends. The 20 s wait bounds a hung send.
        AsyncTask.SERIAL_EXECUTOR.execute(sent::countDown);
        assertTrue(sent.await(20, TimeUnit.SECONDS));
        idle();
        // The send with this token fails, and the failure is shown as the invalid-email toast.
        assertEquals(app.getString(R.string.invalid_email_id), ShadowToast.getTextOfLatestToast());

        // a Google account with no token to give is told the same way
        ShadowToast.reset();
        // A Google account is added that has no stored token.
        shadowOf(accounts).addAccount(new Account("new@gmail.com", "com.google"));
        Robolectric.buildActivity(GmailSender.class, send).setup();
        idle();
        assertEquals(app.getString(R.string.invalid_email_id), ShadowToast.getTextOfLatestToast());
    }
}
