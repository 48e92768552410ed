/*
 * Positive-button handler that leads toward a purchase only after a test. When mTestDone is set
 * the buy dialog opens directly; otherwise a prompt to run the test first is shown and handled by
 * TestDialogCallback2.
 */
package com.obberio.view;

import android.support.v4.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obberio.findmyphonepro.R;

class TestDialogLauncher extends MaterialDialog.ButtonCallback {

    final FMPActivity activity;

    TestDialogLauncher(FMPActivity fmpActivity) {
        super();
        activity = fmpActivity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        // EmailSendTask sets mTestDone when a test email was started with network available.
        if (activity.mTestDone) {
            activity.showBuyDialog();
        } else {
            new MaterialDialog.Builder(activity)
                    .title(activity.getString(android.R.string.dialog_alert_title))
                    .content(activity.getString(R.string.test_content))
                    .positiveText(activity.getString(R.string.btn_test))
                    .negativeText(activity.getString(android.R.string.cancel))
                    .positiveColor(ContextCompat.getColor(activity, R.color.primary_color_light))
                    .negativeColor(ContextCompat.getColor(activity, R.color.primary_color_light))
                    .callback(new TestDialogCallback2(this))
                    .show();
        }
    }

}
