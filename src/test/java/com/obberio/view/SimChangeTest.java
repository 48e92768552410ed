/*
 * These tests cover what FMPActivity does when the current SIM serial differs from the saved
 * "8949". On a change it mails and texts an alert with the new SIM's details, and it opens
 * PatternLocker with the boot alarm action. The change may be present at start, or arrive later
 * when the phone comes back into service with a new serial. start() seeds pattern lock, the saved
 * serial, phones 1 and 3 and emails 1 and 2, and registers the SMS service. alertSent() then reads
 * the started activities and the last SMS.
 */
package com.obberio.view;

import static com.obberio.view.TestReportTest.sms;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.ServiceState;

import com.obberio.AppCase;
import com.obberio.findmyphonepro.R;
import com.obberio.utils.GmailSender;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTelephonyManager;

public class SimChangeTest extends AppCase {

    /** Starts the app with a pattern lock and SIM 8949 saved. */
    private ShadowActivity start(String simNow) {
        // simNow is the serial the phone reports. Only a value other than the saved "8949" counts
        // as a change.
        grantAll();
        TestReportTest.smsService();
        sim(simNow);
        prefs().setEulaAgreed(true).setPasswordSet(true).setPasswordMode(1).setSimDetails("8949")
                .setPhoneNumberOne("5551").setPhoneNumberThree("5553")
                .setEmailIdOne("a@example.com").setEmailIdTwo("b@example.com");
        return shadowOf(Robolectric.buildActivity(FMPActivity.class).setup().get());
    }

    private static void unlockAsked(ShadowActivity a) {
        assertEquals(PatternLocker.ACTION_COMPARE_PATTERN, a.getNextStartedActivity().getAction());
    }

    /** Started activities are read back newest first. */
    private void alertSent(ShadowActivity a) {
        // The alarm launch of PatternLocker is read first, then the GmailSender launch, which goes
        // to emails 1 and 2.
        Intent alarm = a.getNextStartedActivity();
        assertEquals("action_trigger_alarm_on_boot", alarm.getAction());
        assertEquals(PatternLocker.class.getName(), alarm.getComponent().getClassName());
        Intent mail = a.getNextStartedActivity();
        assertEquals(GmailSender.class.getName(), mail.getComponent().getClassName());
        assertEquals("a@example.com, b@example.com", mail.getStringExtra("EMAIL_IDS"));
        String alert = mail.getStringExtra("MESSAGE_DETAIL");
        // The alert must carry the new serial "7777", the operator, the country code "de" and the
        // number 356938035643809.
        for (String detail : new String[]{app.getString(R.string.sim_serial_no) + " 7777", "Operator",
                app.getString(R.string.country_iso_code) + " de", "356938035643809"}) {
            assertTrue(detail, alert.contains(detail));
        }
        // The last SMS goes to "5553" (phone 3) and carries the same alert text, split into parts.
        assertEquals("5553", sms().getDestinationAddress());
        assertEquals(alert, String.join("", sms().getParts()));
    }

    @Test
    public void aNewSimAtStartAlertsTheContactsAndOpensTheLockerWithTheAlarm() {
        ShadowActivity a = start("7777");
        alertSent(a);
        unlockAsked(a);
    }

    @Test
    public void theSameSimSendsNothingUntilANewOneComesBackIntoService() {
        ShadowActivity a = start("8949");
        // With the same SIM, only the unlock is started and no SMS is sent.
        unlockAsked(a);
        assertNull(a.getNextStartedActivity());
        assertNull(sms());
        // A new serial while out of service sends nothing. Only the switch to in service triggers
        // the alert.
        ShadowTelephonyManager phone = sim("7777");
        ServiceState state = new ServiceState();
        state.setState(ServiceState.STATE_OUT_OF_SERVICE);
        phone.setServiceState(state);
        assertNull(sms());
        state.setState(ServiceState.STATE_IN_SERVICE);
        phone.setServiceState(state);
        alertSent(a);
    }
}
