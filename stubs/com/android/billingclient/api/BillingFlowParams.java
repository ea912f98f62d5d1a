// Stand-in for Play Billing Library 3.x BillingFlowParams (com.android.billingclient.api): what a
// purchase flow buys, and which subscription it replaces.
package com.android.billingclient.api;

/**
 * Holds the purchase flow settings; build() returns the builder's one object without the library's
 * check that SkuDetails were given.
 */
public class BillingFlowParams {
    private SkuDetails skuDetails;
    private String oldSku;
    private String oldSkuPurchaseToken;
    private int replaceSkusProrationMode;

    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        private Builder() {
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public Builder setOldSku(String oldSku, String purchaseToken) {
            params.oldSku = oldSku;
            params.oldSkuPurchaseToken = purchaseToken;
            return this;
        }

        public Builder setReplaceSkusProrationMode(int replaceSkusProrationMode) {
            params.replaceSkusProrationMode = replaceSkusProrationMode;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }

    /** How a replaced subscription is charged (the library's values). */
    public static final class ProrationMode {
        public static final int IMMEDIATE_WITH_TIME_PRORATION = 1;

        private ProrationMode() {
        }
    }
}
