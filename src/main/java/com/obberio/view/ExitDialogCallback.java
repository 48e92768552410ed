/*
 * Handles the exit dialog's buttons: positive dismisses it and opens the buy dialog, while
 * negative only dismisses it.
 */
package com.obberio.view;

import com.afollestad.materialdialogs.MaterialDialog;

class ExitDialogCallback extends MaterialDialog.ButtonCallback {
    final FMPActivity activity;

    ExitDialogCallback(FMPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        dialog.dismiss();
        // This runs after dismiss, so the exit dialog is already closing when the buy dialog
        // opens.
        activity.showBuyDialog();
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
        dialog.dismiss();
    }
}
