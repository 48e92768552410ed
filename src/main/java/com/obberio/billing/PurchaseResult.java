package com.obberio.billing;

/**
 * The store's answer to a setup, query or purchase: response 0 is success.
 */
public class PurchaseResult {

    /**
     * Package-visible so listeners can pass on the raw code; any non-zero value is a failure.
     */
    final int response;
    private final String message;

    PurchaseResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return message + " (response " + response + ")";
    }
}
