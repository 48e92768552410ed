/*
 * Base for the Robolectric tests. Before each test it drops the cached AppPreferences instance and
 * clears BillingStore, so no settings or purchase carry over, and it names the network infos.
 * Helpers grant the app's runtime permissions, set up a ready GSM SIM with a given serial, fetch
 * the newest alert dialog, and click its buttons, then run the main looper so posted work finishes
 * before the assertions.
 */
package com.obberio;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.android.vending.billing.BillingStore;
import com.obberio.utils.AppPreferences;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone for each test: a fresh install (no saved settings, no purchase), online over mobile
 * data, with network names as a real phone reports them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    protected Application app;

    @Before
    public void freshPhone() {
        app = RuntimeEnvironment.getApplication();
        // Nulls the static instance field, so getInstance builds a new AppPreferences instead of
        // reusing one filled by an earlier test.
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        BillingStore.clear();
        nameNetworks(app);
    }

    /** Robolectric's network infos carry no type name; a phone's say WIFI or MOBILE. */
    static void nameNetworks(Context context) {
        for (NetworkInfo info : context.getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
            // Every type other than WiFi is named MOBILE, so the default shadow networks read as
            // mobile data.
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    protected void offline() {
        for (NetworkInfo info : app.getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
            // Marks every network disconnected; the type names set in freshPhone stay.
            shadowOf(info).setConnectionStatus(false);
        }
    }

    protected void grantAll() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS, Manifest.permission.READ_CONTACTS);
    }

    /**
     * Returns the shadow so a test can change further SIM fields. The device id, operator and
     * country are fixed test values.
     */
    protected ShadowTelephonyManager sim(String serial) {
        ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
        phone.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        phone.setSimState(TelephonyManager.SIM_STATE_READY);
        phone.setSimSerialNumber(serial);
        phone.setDeviceId("356938035643809");
        phone.setSimOperatorName("Operator");
        phone.setSimCountryIso("de");
        return phone;
    }

    protected AppPreferences prefs() {
        return AppPreferences.getInstance(app);
    }

    protected static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Dialog handlers may post work to the main looper, so the looper is run before the caller
        // asserts.
        idle();
    }

    protected static void idle() {
        // idle runs only tasks already due; delayed tasks need LockScreensTest's later, which
        // advances the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
