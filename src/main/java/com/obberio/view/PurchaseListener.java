/*
 * Receives the billing result of a purchase flow. A failure is only logged, while a successful
 * purchase of the buy item switches the activity to its pro layout. Successful results for any
 * other item are ignored.
 */
package com.obberio.view;

import com.obberio.FMPApp;
import com.obberio.billing.Purchase;
import com.obberio.billing.PurchaseFinishedListener;
import com.obberio.billing.PurchaseResult;

class PurchaseListener implements PurchaseFinishedListener {

    final FMPActivity activity;

    PurchaseListener(FMPActivity fmpActivity) {
        activity = fmpActivity;
    }

    @Override
    public void onPurchaseFinished(PurchaseResult result, Purchase purchase) {
        if (result.isFailure()) {
            FMPApp.log("Failed");
        } else if (purchase.getSku().equals("com.obberio.findmyphone.buy")) {
            activity.showProLayout();
            FMPApp.log("Purchase completed");
        }
    }

}
