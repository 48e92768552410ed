/*
 * Runnable that closes the activity's loading dialog and does nothing when that dialog is absent
 * or already hidden.
 */
package com.obberio.view;

class DismissProgressTask implements Runnable {

    final FMPActivity activity;

    DismissProgressTask(FMPActivity fmpActivity) {
        super();
        activity = fmpActivity;
    }

    @Override
    public void run() {
        if (activity.mLoadingDialog != null && activity.mLoadingDialog.isShowing()) {
            activity.mLoadingDialog.dismiss();
        }
    }

}
