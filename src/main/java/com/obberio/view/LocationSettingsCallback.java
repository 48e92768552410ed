package com.obberio.view;

import android.content.Intent;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obberio.findmyphonepro.R;

/**
 * Offers the location settings; declining still offers the test through a second dialog.
 */
class LocationSettingsCallback extends MaterialDialog.ButtonCallback {

    final FMPActivity activity;

    LocationSettingsCallback(FMPActivity fmpActivity) {
        super();
        activity = fmpActivity;
    }

    @Override
    public void b(MaterialDialog dialog) {
        super.b(dialog);
        Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(locationIntent);
        dialog.dismiss();
    }

    @Override
    public void c(MaterialDialog dialog) {
        super.c(dialog);
        dialog.dismiss();
        // Same test prompt as TestDialogLauncher, but its callback records that the GPS warning
        // was shown.
        new MaterialDialog.Builder(activity)
                .a(activity.getString(android.R.string.dialog_alert_title))
                .b(activity.getString(R.string.test_content))
                .c(activity.getString(R.string.btn_test))
                .e(activity.getString(android.R.string.cancel))
                .f(ContextCompat.b(activity, R.color.primary_color_light))
                .h(ContextCompat.b(activity, R.color.primary_color_light))
                .a(new LocationTestCallback(this))
                .f();
    }

}
