package com.obberio.billing;

/**
 * One purchase of a product.
 */
public class Purchase {

    private final String sku;

    /**
     * Package-private: only billing code creates purchases, from the store's product id.
     */
    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
