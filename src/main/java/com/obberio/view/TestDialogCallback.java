/*
 * Handles the test dialog's buttons. Positive dismisses the dialog and runs the activity's test;
 * negative dismisses it, marks the test done and then runs the activity's back handling.
 */
package com.obberio.view;

import com.afollestad.materialdialogs.MaterialDialog;

class TestDialogCallback extends MaterialDialog.ButtonCallback {
    final FMPActivity activity;

    TestDialogCallback(FMPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        dialog.dismiss();
        activity.runTest();
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
        dialog.dismiss();
        // mTestDone is set first so it is already true when onBackPressed runs.
        activity.mTestDone = true;
        activity.onBackPressed();
    }
}
