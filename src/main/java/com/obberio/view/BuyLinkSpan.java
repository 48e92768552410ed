/*
 * Clickable text span that hands the activity's purchase flow the buy item and the activity's
 * finish listener, then closes the card info dialog.
 */
package com.obberio.view;

import android.text.style.ClickableSpan;
import android.view.View;

// Starts the purchase flow when the link is clicked
class BuyLinkSpan extends ClickableSpan {

    final FMPActivity activity;

    BuyLinkSpan(FMPActivity fmpActivity) {
        super();
        activity = fmpActivity;
    }

    @Override
    public void onClick(View textView) {
        // All three conditions must hold. Otherwise the click does nothing and the card dialog
        // stays open.
        if (activity.mAdsLoaded && activity.isNetworkAvailable(false) && activity.mLicensingChecker != null) {
            activity.mLicensingChecker.launchPurchaseFlow(activity, "com.obberio.findmyphone.buy", 1325, activity.purchaseFinshedListener);
            if (activity.mCardInfoDialog != null) {
                activity.mCardInfoDialog.dismiss();
            }
        }
    }

}
