/*
 * Handles the test prompt reached from TestDialogLauncher. The test button runs the test, while
 * cancel falls back to the buy dialog, and both close the prompt first.
 */
package com.obberio.view;

import com.afollestad.materialdialogs.MaterialDialog;

class TestDialogCallback2 extends MaterialDialog.ButtonCallback {

    final TestDialogLauncher launcher;

    TestDialogCallback2(TestDialogLauncher testDialogLauncher) {
        super();
        launcher = testDialogLauncher;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        dialog.dismiss();
        launcher.activity.runTest();
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
        dialog.dismiss();
        launcher.activity.showBuyDialog();
    }

}
