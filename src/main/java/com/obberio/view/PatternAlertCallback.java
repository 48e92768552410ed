package com.obberio.view;

/**
 * Only dismisses the owner-contact dialog. The alarm keeps running.
 */
class PatternAlertCallback extends com.afollestad.materialdialogs.o {

    final PatternLocker locker;

    PatternAlertCallback(PatternLocker locker) {
        this.locker = locker;
    }
    @Override
    public void b(com.afollestad.materialdialogs.h dialog) {
        super.b(dialog);
        dialog.dismiss();
    }
}
