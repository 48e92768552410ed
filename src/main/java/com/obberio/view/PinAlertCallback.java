/*
 * OK button handler for PINLocker's owner contact dialog. Pressing OK only dismisses the dialog.
 */
package com.obberio.view;

import com.afollestad.materialdialogs.MaterialDialog;

class PinAlertCallback extends MaterialDialog.ButtonCallback {

    final PINLocker locker;

    PinAlertCallback(PINLocker locker) {
        this.locker = locker;
    }
    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        dialog.dismiss();
    }
}
