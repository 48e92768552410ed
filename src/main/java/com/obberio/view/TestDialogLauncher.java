package com.obberio.view;

import android.support.v4.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obberio.findmyphonepro.R;

/**
 * Positive button of a prompt: shows the buy dialog if a test already ran, else asks to run one
 * first.
 */
class TestDialogLauncher extends MaterialDialog.ButtonCallback {

    final FMPActivity activity;

    TestDialogLauncher(FMPActivity fmpActivity) {
        super();
        activity = fmpActivity;
    }

    @Override
    public void b(MaterialDialog dialog) {
        super.b(dialog);
        if (activity.mTestDone) {
            activity.showBuyDialog();
        } else {
            // The test prompt's buttons go to TestDialogCallback2: positive runs the test,
            // negative skips to the buy dialog.
            new MaterialDialog.Builder(activity)
                    .a(activity.getString(android.R.string.dialog_alert_title))
                    .b(activity.getString(R.string.test_content))
                    .c(activity.getString(R.string.btn_test))
                    .e(activity.getString(android.R.string.cancel))
                    .f(ContextCompat.b(activity, R.color.primary_color_light))
                    .h(ContextCompat.b(activity, R.color.primary_color_light))
                    .a(new TestDialogCallback2(this))
                    .f();
        }
    }

}
