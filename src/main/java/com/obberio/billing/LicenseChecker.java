/*
 * Wraps BillingStore behind listener callbacks. Setup reports whether billing is supported, and a
 * query hands the store's owned product ids to the listener. A purchase is bought at once and its
 * answer is passed through handleActivityResult. launchPurchaseFlow records the request code and
 * listener that handleActivityResult matches and then clears, and dispose drops both.
 */
package com.obberio.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.vending.billing.BillingStore;

/**
 * Talks to the store: sets up billing, queries the owned products and runs the purchase flow.
 * The store's answer to a purchase comes back as an activity result for the flow's request code.
 */
public class LicenseChecker {

    /**
     * -1 means no flow is pending; handleActivityResult returns false for any code that does not
     * match.
     */
    private int requestCode = -1;
    private PurchaseFinishedListener purchaseListener;

    public LicenseChecker(Context context, String key) {
    }

    public void startSetup(SetupFinishedListener listener) {
        boolean supported = BillingStore.isBillingSupported();
        // Response 0 with a success message when billing is supported, otherwise response 3, which
        // isSuccess reports as a failure.
        listener.onSetupFinished(new PurchaseResult(supported ? 0 : 3, supported ? "Setup successful" : "Billing unavailable"));
    }

    public void queryPurchases(LicenseListener listener) {
        listener.onQueryFinished(new PurchaseResult(0, "Inventory refreshed"), new PurchaseInventory(BillingStore.getPurchases()));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener) {
        this.requestCode = requestCode;
        purchaseListener = listener;
        // The request code was just stored, so this call always matches and the listener hears the
        // outcome before launchPurchaseFlow returns.
        handleActivityResult(requestCode, Activity.RESULT_OK, BillingStore.buy(sku));
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A different request code, or no listener (before any launch or after dispose), returns
        // false so the caller can handle the result itself.
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        // Cleared before the listener runs, so a repeated result with the same code returns false
        // instead of reporting twice.
        this.requestCode = -1;
        // A missing intent, or an intent without the response extra, counts as response 6.
        int response = data == null ? 6 : data.getIntExtra(BillingStore.RESPONSE_CODE, 6);
        if (resultCode == Activity.RESULT_OK && response == 0) {
            purchaseListener.onPurchaseFinished(new PurchaseResult(0, "Purchase successful"), new Purchase(data.getStringExtra(BillingStore.PRODUCT_ID)));
        } else {
            // A failed activity result whose store answer was 0 is reported as 1, so the listener
            // never sees success together with a null purchase; for example, RESULT_CANCELED with
            // response 0 gives response 1.
            purchaseListener.onPurchaseFinished(new PurchaseResult(response == 0 ? 1 : response, "Purchase not completed"), null);
        }
        return true;
    }

    public void dispose() {
        requestCode = -1;
        purchaseListener = null;
    }
}
