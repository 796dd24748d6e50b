// Stand-in for Google Play Billing (3.x/4.x API): SkuDetails, as BillingClient answers a SKU query.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
