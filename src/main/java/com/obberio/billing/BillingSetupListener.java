package com.obberio.billing;

/**
 * SetupFinishedListener under the name its result form is implemented with.
 */
public interface BillingSetupListener extends SetupFinishedListener {
}
