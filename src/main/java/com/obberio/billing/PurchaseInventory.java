package com.obberio.billing;

import java.util.List;

/**
 * The products the store says this user owns.
 */
public class PurchaseInventory {

    private final List<String> skus;

    PurchaseInventory(List<String> skus) {
        this.skus = skus;
    }

    /**
     * An exact match against the store's list, which is kept as given.
     */
    public boolean hasPurchase(String sku) {
        return skus.contains(sku);
    }
}
