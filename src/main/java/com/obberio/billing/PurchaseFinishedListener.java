package com.obberio.billing;

/**
 * Told how a purchase flow ended; either form may be implemented.
 */
public interface PurchaseFinishedListener {

    default void onPurchaseFinished(PurchaseResult result, Purchase purchase) {
        // Passes on the response code; a failed flow gives a null product id.
        onPurchaseFinished(result.response, purchase == null ? null : purchase.getSku());
    }

    default void onPurchaseFinished(int result, String productId) {
    }
}
