/*
 * Single-choice list callback that passes the chosen index to the activity's launchLockScreen.
 * Returning true accepts the selection.
 */
package com.obberio.view;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class PasswordChoiceCallback implements MaterialDialog.ListCallbackSingleChoice {
    final FMPActivity activity;

    PasswordChoiceCallback(FMPActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        activity.launchLockScreen(which);
        return true;
    }
}
