package com.obberio.view;

/**
 * One callback dismisses the dialog and opens the buy dialog. The other only dismisses.
 */
class ExitDialogCallback extends com.afollestad.materialdialogs.o {
    final FMPActivity activity;

    ExitDialogCallback(FMPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(com.afollestad.materialdialogs.h dialog) {
        super.b(dialog);
        dialog.dismiss();
        activity.showBuyDialog();
    }

    @Override
    public void c(com.afollestad.materialdialogs.h dialog) {
        super.c(dialog);
        dialog.dismiss();
    }
}
