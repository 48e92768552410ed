package com.obberio.billing;

/**
 * Told when the checker's setup ends; either form may be implemented.
 */
public interface SetupFinishedListener {

    default void onSetupFinished(PurchaseResult result) {
        // Any non-zero response reaches the boolean form as false.
        onSetupFinished(result.isSuccess());
    }

    default void onSetupFinished(boolean success) {
    }
}
