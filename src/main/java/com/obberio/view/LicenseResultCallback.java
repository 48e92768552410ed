/*
 * Handles the end of in-app billing setup. A failure is only logged; a success sets mAdsLoaded and
 * starts a purchase query whose result goes to the activity's license listener.
 */
package com.obberio.view;

import com.obberio.FMPApp;
import com.obberio.billing.BillingSetupListener;
import com.obberio.billing.PurchaseResult;

class LicenseResultCallback implements BillingSetupListener {
    final FMPActivity activity;

    LicenseResultCallback(FMPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(PurchaseResult result) {
        if (!result.isSuccess()) {
            FMPApp.log("In-app Billing setup failed: " + result);
        } else {
            FMPApp.log("In-app Billing is set up OK");
            activity.mAdsLoaded = true;
            // The query runs only after a successful setup.
            activity.mLicensingChecker.queryPurchases(activity.mLicenseListener);
        }
    }
}
