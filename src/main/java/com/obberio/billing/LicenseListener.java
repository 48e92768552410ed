package com.obberio.billing;

/**
 * Told what the purchase query found; either form may be implemented.
 */
public interface LicenseListener {

    default void onQueryFinished(PurchaseResult result, PurchaseInventory inventory) {
        // && stops on failure, so the inventory is only read after a successful query.
        onLicenseStateChanged(result.isSuccess() && inventory.hasPurchase("com.obberio.findmyphone.buy"));
    }

    default void onLicenseStateChanged(boolean purchased) {
    }
}
