/*
 * Button handler for a three-way exit dialog. Positive starts the purchase flow, negative shows an
 * interstitial ad or closes the activity, and neutral opens the rating page.
 */
package com.obberio.view;

import com.afollestad.materialdialogs.MaterialDialog;

class ExitDialogCallback2 extends MaterialDialog.ButtonCallback {

    final FMPActivity activity;

    ExitDialogCallback2(FMPActivity fmpActivity) {
        super();
        activity = fmpActivity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        if (activity.isNetworkAvailable(false) && activity.mLicensingChecker != null) {
            activity.mLicensingChecker.launchPurchaseFlow(activity, "com.obberio.findmyphone.buy", 1325, activity.purchaseFinshedListener);
            // The dialog closes only when the purchase flow was launched. With no network or
            // checker it stays open.
            dialog.dismiss();
        }
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
        // The ad is shown only when ads are not disabled, the network check passes and nothing was
        // bought. In that branch the dialog is not dismissed here.
        if (!activity.mAdDisabled && activity.isNetworkAvailable(true) && !activity.mPreferences.getInAppBillingState()) {
            activity.showInterstitialAd();
        } else {
            dialog.dismiss();
            activity.finish();
        }
    }

    @Override
    public void onNeutral(MaterialDialog dialog) {
        super.onNeutral(dialog);
        activity.openRatingPage();
        dialog.dismiss();
    }

}
