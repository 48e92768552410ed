/*
 * Closes the dialog and calls sendReport with true for the positive button and false for the
 * negative one, leaving the meaning of each choice to the activity.
 */
package com.obberio.view;

import com.afollestad.materialdialogs.MaterialDialog;

class ToggleDialogCallback extends MaterialDialog.ButtonCallback {

    final FMPActivity activity;

    ToggleDialogCallback(FMPActivity fmpActivity) {
        super();
        activity = fmpActivity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        dialog.dismiss();
        activity.sendReport(true);
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
        dialog.dismiss();
        activity.sendReport(false);
    }

}
