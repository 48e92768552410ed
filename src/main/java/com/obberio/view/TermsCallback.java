package com.obberio.view;

class TermsCallback extends com.afollestad.materialdialogs.o {
    final FMPActivity activity;

    TermsCallback(FMPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(com.afollestad.materialdialogs.h dialog) {
        super.b(dialog);
        // The EULA flag is saved before the password dialog opens. Declining closes the activity
        // instead.
        activity.mPreferences.setEulaAgreed(true);
        activity.showPasswordDialog();
        dialog.dismiss();
    }

    @Override
    public void c(com.afollestad.materialdialogs.h dialog) {
        super.c(dialog);
        dialog.dismiss();
        activity.finish();
    }
}
