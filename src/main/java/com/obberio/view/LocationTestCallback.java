/*
 * Handles the test prompt shown after location settings were declined. Both buttons do the same
 * thing: they close the dialog, mark the GPS notice as shown and start the test, so the flag is
 * set whichever button is pressed.
 */
package com.obberio.view;

import com.afollestad.materialdialogs.MaterialDialog;

class LocationTestCallback extends MaterialDialog.ButtonCallback {

    final LocationSettingsCallback parent;

    LocationTestCallback(LocationSettingsCallback locationSettingsCallback) {
        super();
        parent = locationSettingsCallback;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        dialog.dismiss();
        parent.activity.mGpsNotificationShown = true;
        parent.activity.runTest();
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
        dialog.dismiss();
        parent.activity.mGpsNotificationShown = true;
        parent.activity.runTest();
    }

}
