/*
 * Handles a dialog that asks to turn on location. Positive opens the system location settings.
 * Negative closes the dialog and offers to run the test anyway through a follow-up dialog handled
 * by LocationTestCallback.
 */
package com.obberio.view;

import android.content.Intent;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obberio.findmyphonepro.R;

class LocationSettingsCallback extends MaterialDialog.ButtonCallback {

    final FMPActivity activity;

    LocationSettingsCallback(FMPActivity fmpActivity) {
        super();
        activity = fmpActivity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(locationIntent);
        // The dialog is dismissed after the settings screen starts, so no dialog remains when the
        // user returns.
        dialog.dismiss();
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
        dialog.dismiss();
        // The follow-up dialog receives this callback rather than the activity, and
        // LocationTestCallback reaches the activity through its parent field.
        new MaterialDialog.Builder(activity)
                .title(activity.getString(android.R.string.dialog_alert_title))
                .content(activity.getString(R.string.test_content))
                .positiveText(activity.getString(R.string.btn_test))
                .negativeText(activity.getString(android.R.string.cancel))
                .positiveColor(ContextCompat.getColor(activity, R.color.primary_color_light))
                .negativeColor(ContextCompat.getColor(activity, R.color.primary_color_light))
                .callback(new LocationTestCallback(this))
                .show();
    }

}
