/*
 * Dialog button handler that asks the system for the contact-reading permission. The grant result
 * goes to the activity's permission callback under request code 17.
 */
package com.obberio.view;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import com.afollestad.materialdialogs.MaterialDialog;

class ContactsPermissionCallback extends MaterialDialog.ButtonCallback {

    final FMPActivity activity;

    ContactsPermissionCallback(FMPActivity fmpActivity) {
        super();
        activity = fmpActivity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) { // Requests the contacts permission
        super.onPositive(dialog);
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.READ_CONTACTS},
                17);
        // The dialog closes right after the request is made, without waiting for the user's
        // answer.
        dialog.dismiss();
    }

}
