package com.obberio.view;

class TestDialogCallback extends com.afollestad.materialdialogs.o {
    final FMPActivity activity;

    TestDialogCallback(FMPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(com.afollestad.materialdialogs.h dialog) {
        super.b(dialog);
        dialog.dismiss();
        activity.runTest();
    }

    @Override
    public void c(com.afollestad.materialdialogs.h dialog) {
        super.c(dialog);
        dialog.dismiss();
        // mTestDone is set first so it is already true when onBackPressed runs.
        activity.mTestDone = true;
        activity.onBackPressed();
    }
}
