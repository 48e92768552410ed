/*
 * Turns a location fix into a test report. It finishes the progress dialog, builds the message
 * from the test text plus a map link with the coordinates, emails it on the UI thread and, if
 * asked, texts it to the saved numbers. Then it saves the form fields and updates the save button.
 * The email step and the status step both go through runOnUiThread, so they run on the UI thread
 * in the order they are called.
 */
package com.obberio.view;

import android.location.Location;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obberio.FMPApp;
import com.obberio.findmyphonepro.R;
import com.obberio.location.LocationCallback;

import java.util.ArrayList;
import java.util.Timer;

class LocationReceiver extends LocationCallback {

    final FMPActivity activity;
    final MaterialDialog dialog;
    final Timer timer;
    final Boolean sendSms;

    LocationReceiver(FMPActivity fmpActivity, MaterialDialog progressDialog, Timer progressTimer, Boolean doSendSms) {
        super();
        activity = fmpActivity;
        dialog = progressDialog;
        timer = progressTimer;
        sendSms = doSendSms;
    }

    @Override
    public void onLocationReceived(Location location) {
        if (dialog.isShowing()) {
            // Cancelling the progress timer first stops further ticks from moving the bar. The bar
            // then jumps to 100, and the dialog closes 500 ms later, so the full bar shows
            // briefly.
            timer.cancel();
            dialog.setProgress(100);
            new Timer().schedule(new LocationDismissTask(this), 500);
        }

        String msg;
        if (location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            FMPApp.log("Lat " + latitude);
            FMPApp.log("Long " + longitude);
            msg = activity.mTestMailText + "\nhttp://maps.google.com/maps?q=" + latitude + "," + longitude;
        } else {
            msg = activity.mTestMailText;
        }

        activity.runOnUiThread(new EmailSendTask(this, msg));
        if (sendSms) {
            // SMS goes out only when the SIM is ready; any other SIM state skips sending without
            // notice.
            switch (activity.mTelephonyManager.getSimState()) {
                case TelephonyManager.SIM_STATE_READY:
                    try {
                        SmsManager smsManager = SmsManager.getDefault();
                        // divideMessage splits a long text into parts that each fit one SMS, and
                        // the parts are sent together as one multipart message.
                        ArrayList<String> dividedMessage = smsManager.divideMessage(msg);
                        // Only the first number without the purchase on the lite package, all three on the pro package or after the purchase
                        if ("com.obberio.findmyphonepro".equalsIgnoreCase(activity.getString(R.string.lite_package)) && !activity.mPreferences.getInAppBillingState()) {
                            smsManager.sendMultipartTextMessage(activity.mPhone1.getText().toString(), null, dividedMessage, null, null);
                        } else if ("com.obberio.findmyphonepro".equalsIgnoreCase(activity.getString(R.string.pro_package)) || activity.mPreferences.getInAppBillingState()) {
                            smsManager.sendMultipartTextMessage(activity.mPhone1.getText().toString(), null, dividedMessage, null, null);
                            // Phones 2 and 3 are optional and are skipped when blank.
                            if (!TextUtils.isEmpty(activity.mPhone2.getText()))
                                smsManager.sendMultipartTextMessage(activity.mPhone2.getText().toString(), null, dividedMessage, null, null);
                            if (!TextUtils.isEmpty(activity.mPhone3.getText()))
                                smsManager.sendMultipartTextMessage(activity.mPhone3.getText().toString(), null, dividedMessage, null, null);
                        }
                    } catch (IllegalArgumentException e) {
                        // SmsManager throws IllegalArgumentException for an empty number or empty
                        // text. Catching it here lets the save and status steps below still run.
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

        // Field saving runs directly on this callback's thread, before the status update is
        // posted.
        activity.saveFields();
        // Runs after the email task is queued on the same UI thread, so it sees the mTestDone value
        // that task sets.
        activity.runOnUiThread(new SendStatusUpdater(this));
    }

}
