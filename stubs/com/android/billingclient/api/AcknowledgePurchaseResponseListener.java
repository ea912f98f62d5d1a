// Stand-in for Play Billing Library 3.x AcknowledgePurchaseResponseListener
// (com.android.billingclient.api).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
