// Stand-in for the Play Store's in-app billing service: it owns no purchase and answers every
// purchase unpaid; only a test's own call to recordPurchase gives it one.
package com.android.vending.billing;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class BillingStore {

    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String PRODUCT_ID = "PRODUCT_ID";
    private static final List<String> owned = new ArrayList<>();

    public static boolean isBillingSupported() {
        return true;
    }

    public static synchronized List<String> getPurchases() {
        return new ArrayList<>(owned);
    }

    // The purchase screen's answer: paid (0) only for a recorded purchase, else cancelled (1).
    public static synchronized Intent buy(String sku) {
        return new Intent().putExtra(RESPONSE_CODE, owned.contains(sku) ? 0 : 1).putExtra(PRODUCT_ID, sku);
    }

    public static synchronized void recordPurchase(String sku) {
        owned.add(sku);
    }

    public static synchronized void clear() {
        owned.clear();
    }
}
