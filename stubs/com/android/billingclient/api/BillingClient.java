// Stand-in for Google Play Billing (com.android.billingclient:billing): the client of both API
// generations the app calls (SKU queries 3.x/4.x and product details 8.x). Nothing is bought here:
// the connection succeeds, no purchase is owned and a launched billing flow ends with
// BILLING_UNAVAILABLE. Product queries answer every product asked as a monthly subscription priced
// PRICE_MICROS in PRICE_CURRENCY. Only a test's own call to setOwnedPurchaseForTest sets a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    public @interface ProductType {
        String SUBS = "subs";
    }

    public static final String PRICE_BILLING_PERIOD = "P1M";
    public static final long PRICE_MICROS = 2_990_000L;
    public static final String PRICE_CURRENCY = "EUR";
    public static final String PRICE_FORMATTED = "2,99 €";

    private static Purchase ownedPurchase;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: the purchase the store reports as owned and as the result of a billing flow; null for none. */
    public static void setOwnedPurchaseForTest(Purchase purchase) {
        ownedPurchase = purchase;
    }

    /**
     * The context is ignored in this stub; the real builder keeps it to bind to the Play Store
     * service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        mainHandler.post(new Runnable() {
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku));
        }
        mainHandler.post(new Runnable() {
            public void run() {
                responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
            }
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener responseListener) {
        final List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            details.add(new ProductDetails(product.getProductId(), product.getProductType()));
        }
        mainHandler.post(new Runnable() {
            public void run() {
                responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), new QueryProductDetailsResult(details));
            }
        });
    }

    /**
     * skuType is ignored in this stub, so a purchase set by a test is listed for any type; the
     * real client lists only purchases of the type asked.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = ownedPurchase == null ? new ArrayList<Purchase>() : new ArrayList<>(Collections.singletonList(ownedPurchase));
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""), purchases);
    }

    /** As the real client does, the launch result is returned and also reported to the PurchasesUpdatedListener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The activity and params are ignored and no purchase screen opens, unlike the real
        // client.
        final BillingResult result;
        final List<Purchase> purchases;
        if (ownedPurchase != null) {
            result = new BillingResult(BillingResponseCode.OK, "");
            purchases = new ArrayList<>(Collections.singletonList(ownedPurchase));
        } else {
            result = new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "Billing service unavailable on device.");
            purchases = null;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                if (listener != null)
                    listener.onPurchasesUpdated(result, purchases);
            }
        });
        return result;
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener responseListener) {
        final String token = params.getPurchaseToken();
        final BillingResult result;
        if (ownedPurchase != null && ownedPurchase.getPurchaseToken().equals(token)) {
            ownedPurchase = null;
            result = new BillingResult(BillingResponseCode.OK, "");
        } else {
            result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned.");
        }
        mainHandler.post(new Runnable() {
            public void run() {
                responseListener.onConsumeResponse(result, token);
            }
        });
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Unlike the real builder, which throws when no listener was set or pending purchases were
         * not enabled, this stub builds a client in either case.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
