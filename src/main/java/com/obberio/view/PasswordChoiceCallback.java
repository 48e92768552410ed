package com.obberio.view;

import android.view.View;

class PasswordChoiceCallback implements com.afollestad.materialdialogs.t {
    final FMPActivity activity;

    PasswordChoiceCallback(FMPActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean a(com.afollestad.materialdialogs.h dialog, View itemView, int which, CharSequence text) {
        activity.launchLockScreen(which);
        return true;
    }
}
