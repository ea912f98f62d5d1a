// Stand-in for Play Billing Library 3.x AcknowledgePurchaseParams (com.android.billingclient.api):
// the token of the purchase to acknowledge.
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    private String purchaseToken;

    private AcknowledgePurchaseParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static class Builder {
        private final AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();

        private Builder() {
        }

        public Builder setPurchaseToken(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * A token that was never set gives null here. The library's `build()` throws
         * IllegalArgumentException instead.
         */
        public AcknowledgePurchaseParams build() {
            return params;
        }
    }
}
