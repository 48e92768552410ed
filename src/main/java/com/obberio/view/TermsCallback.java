/*
 * Handles the terms dialog's buttons. Accepting records agreement in preferences and moves on to
 * the password dialog; declining closes the dialog and finishes the activity.
 */
package com.obberio.view;

import com.afollestad.materialdialogs.MaterialDialog;

class TermsCallback extends MaterialDialog.ButtonCallback {
    final FMPActivity activity;

    TermsCallback(FMPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        // Agreement is saved before the password dialog opens.
        activity.mPreferences.setEulaAgreed(true);
        activity.showPasswordDialog();
        dialog.dismiss();
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
        dialog.dismiss();
        activity.finish();
    }
}
