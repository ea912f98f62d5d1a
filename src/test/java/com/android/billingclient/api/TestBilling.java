package com.android.billingclient.api;

/** Test-only: gives the billing stand-in an owned subscription, so the app sees a paid user. */
public final class TestBilling {
    private TestBilling() {
    }

    public static void givePro() {
        BillingClient.owned.clear();
        BillingClient.owned.add(new Purchase("bulananpro", Purchase.PurchaseState.PURCHASED,
                System.currentTimeMillis(), "test-token", true));
    }

    public static void clear() {
        BillingClient.owned.clear();
    }
}
