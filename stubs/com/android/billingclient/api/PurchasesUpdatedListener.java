// Stand-in for Play Billing Library 3.x PurchasesUpdatedListener (com.android.billingclient.api): told
// how a purchase flow ended.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
