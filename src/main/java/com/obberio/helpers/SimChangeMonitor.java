/*
 * Compares the SIM serial the phone reports with the one saved in AppPreferences. When one is
 * saved and the two differ, it builds an alert with the new SIM's serial, operator, country and
 * device id. The alert is texted to each saved number and passed, with the saved e-mail addresses,
 * to GmailSender. The locker for the saved password mode is then opened with the trigger action.
 */
package com.obberio.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obberio.findmyphonepro.R;
import com.obberio.utils.AppPreferences;
import com.obberio.utils.GmailSender;
import com.obberio.view.PINLocker;
import com.obberio.view.PatternLocker;

/**
 * Compares the SIM in the phone with the saved one. On a change it texts and mails the saved
 * contacts the new SIM's details and opens the saved locker with the alarm on.
 */
public class SimChangeMonitor {

    private final Activity activity;

    public SimChangeMonitor(Activity activity) {
        this.activity = activity;
    }

    public void checkSimChange() {
        AppPreferences prefs = AppPreferences.getInstance(activity);
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String serial = telephony.getSimSerialNumber();
        // With nothing saved there is no baseline, so nothing is sent. A null serial from the
        // phone counts as a change whenever a serial is saved.
        if (TextUtils.isEmpty(prefs.getSimDetails()) || prefs.getSimDetails().equals(serial)) {
            return;
        }
        String alert = activity.getString(R.string.sim_change_alert) + "\n"
                + activity.getString(R.string.sim_serial_no) + " " + serial + "\n"
                + activity.getString(R.string.operator_name) + " " + telephony.getSimOperatorName() + "\n"
                + activity.getString(R.string.country_iso_code) + " " + telephony.getSimCountryIso() + "\n"
                + activity.getString(R.string.imei_no) + " " + telephony.getDeviceId();
        SmsManager smsManager = SmsManager.getDefault();
        // Each of the three number slots is texted separately; empty slots are skipped.
        for (String number : new String[]{prefs.getPhoneNumberOne(), prefs.getPhoneNumberTwo(), prefs.getPhoneNumberThree()}) {
            if (!TextUtils.isEmpty(number)) {
                // divideMessage splits the long alert into SMS-sized parts, so it arrives whole as
                // one multipart message.
                smsManager.sendMultipartTextMessage(number, null, smsManager.divideMessage(alert), null, null);
            }
        }
        StringBuilder emailIds = new StringBuilder();
        for (String email : new String[]{prefs.getEmailIdOne(), prefs.getEmailIdTwo(), prefs.getEmailIdThree()}) {
            if (!TextUtils.isEmpty(email)) {
                // The separator is added only after the first address, so slots one and three set
                // gives "a, c" with no stray comma.
                emailIds.append(emailIds.length() > 0 ? ", " : "").append(email);
            }
        }
        // GmailSender is started only when at least one address is saved.
        if (emailIds.length() > 0) {
            activity.startActivity(new Intent(activity, GmailSender.class).putExtra("EMAIL_IDS", emailIds.toString())
                    .putExtra("MESSAGE_DETAIL", alert));
        }
        // Password mode 0 opens the PIN locker and any other value opens the pattern locker. The
        // lock screen tests show this action opening the verify screen with the alarm already
        // sounding.
        activity.startActivity(new Intent("action_trigger_alarm_on_boot", null, activity,
                prefs.getPasswordMode() == 0 ? PINLocker.class : PatternLocker.class));
    }
}
