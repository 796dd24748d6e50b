// Stand-in for Google Play Billing (8.x API): ProductDetails. A subscription comes back with one
// offer whose only pricing phase is the monthly price in BillingClient (PRICE_*); an in-app
// product has no subscription offers.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class ProductDetails {
    private final String productId;
    private final List<SubscriptionOfferDetails> subscriptionOfferDetails;

    /**
     * Every subscription gets one offer at the fixed price; the real client lists the store's
     * configured offers.
     */
    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.subscriptionOfferDetails = BillingClient.ProductType.SUBS.equals(productType)
                ? Collections.singletonList(new SubscriptionOfferDetails(productId + ":monthly"))
                : null;
    }

    public String getProductId() {
        return productId;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases = new PricingPhases();

        SubscriptionOfferDetails(String offerToken) {
            this.offerToken = offerToken;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static class PricingPhases {
        private final List<PricingPhase> pricingPhaseList = Collections.singletonList(new PricingPhase());

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    /** A phase that recurs without end, so its billing cycle count is 0. */
    public static final class PricingPhase {
        public String getBillingPeriod() {
            return BillingClient.PRICE_BILLING_PERIOD;
        }

        public String getFormattedPrice() {
            return BillingClient.PRICE_FORMATTED;
        }

        public long getPriceAmountMicros() {
            return BillingClient.PRICE_MICROS;
        }

        public String getPriceCurrencyCode() {
            return BillingClient.PRICE_CURRENCY;
        }

        public int getBillingCycleCount() {
            return 0;
        }
    }
}
