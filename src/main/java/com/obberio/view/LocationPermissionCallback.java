/*
 * Positive-button handler that asks the system for four runtime permissions in one request. The
 * activity receives the grant results under request code 16, which keeps them apart from the
 * contacts request's 17.
 */
package com.obberio.view;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import com.afollestad.materialdialogs.MaterialDialog;

class LocationPermissionCallback extends MaterialDialog.ButtonCallback {

    final FMPActivity activity;

    LocationPermissionCallback(FMPActivity fmpActivity) {
        super();
        activity = fmpActivity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) { // Requests the location, accounts, phone state and SMS permissions
        super.onPositive(dialog);
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS},
                16);
        dialog.dismiss();
    }

}
