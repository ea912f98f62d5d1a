/*
 * Drives the subscription purchase screen. checkBilling connects a BillingClient, fetches details
 * for the subscription ids and writes prices into the three TextViews given to the constructor.
 * klikUpgrade then launches the purchase flow for the plan the caller names, and refuses with a
 * toast until setup has succeeded. Results arrive in onPurchasesUpdated, which passes each
 * purchase to handlePurchase or, on a cancel or error, reconnects through checkBilling. A
 * completed purchase records its sku and token, so a later klikUpgrade on the same instance
 * replaces that subscription instead of starting another.
 */
package com.zalrirel.jurnalumumakuntansi.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.zalrirel.jurnalumumakuntansi.R;
import com.zalrirel.jurnalumumakuntansi.SplashActivity;

import java.util.ArrayList;
import java.util.List;

public class BillingMethod implements PurchasesUpdatedListener {
    private List<SkuDetails> skuDetailsList1;
    private List<String> skuList;
    private BillingFlowParams flowParams;
    private BillingClient billingClient;
    private Context context;
    private AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;
    private TextView tv3bulan, tvtahunan, tvbulanan;
    private boolean isReady;
    /**
     * Both stay empty until handlePurchase sees a purchased item in this instance; klikUpgrade
     * uses oldSku being empty to choose a plain purchase over a replacement.
     */
    private String oldSku = "", purchaseToken = "";

    public List<SkuDetails> getSkuDetailsList1() {
        return skuDetailsList1;
    }

    public void setSkuDetailsList1(List<SkuDetails> skuDetailsList1) {
        this.skuDetailsList1 = skuDetailsList1;
    }

    public List<String> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<String> skuList) {
        this.skuList = skuList;
    }

    public boolean isReady() {
        return isReady;
    }

    /**
     * The views receive prices for the first three ids in skuList, in the order tvbulanan,
     * tv3bulan, tvtahunan.
     */
    public BillingMethod(Context context, TextView tvbulanan, TextView tv3bulan, TextView tvtahunan) {
        this.context = context;
        this.tvbulanan = tvbulanan;
        this.tv3bulan = tv3bulan;
        this.tvtahunan = tvtahunan;
        isReady = false;
    }

    /**
     * Each call rebuilds skuList and a new BillingClient, and onPurchasesUpdated calls it after
     * every cancel or error, so each of those starts a fresh connection and refreshes the prices.
     */
    public void checkBilling() {
        skuList = new ArrayList<>();
        skuList.add("bulananpro");
        skuList.add("tigabulanpro");
        skuList.add("tahunanpro");
        skuList.add("monthly");

        //inisiasi billingclient
        billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        billingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingServiceDisconnected() {

            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // If setup fails, isReady stays false and the price views are left as they were.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
                    // A new details list is made before each query, so repeated checkBilling calls
                    // don't append to the previous results.
                    skuDetailsList1 = new ArrayList<>();
                    // isReady turns true before the async details arrive, so a click in that gap
                    // finds skuDetailsList1 still empty and launches nothing.
                    isReady = true;
                    billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                            // Process the result.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    String sku = skuDetails.getSku();
                                    String price = skuDetails.getPrice();
                                    skuDetails.getPriceCurrencyCode();
                                    skuDetailsList1.add(skuDetails);
                                    // Prices go to views by index in skuList: indices 0, 1 and 2
                                    // fill the three views, while the fourth id, monthly, has its
                                    // details stored but gets no view.
                                    if (skuList.get(0).equals(sku)) {
                                        tvbulanan.setText(price);
                                    } else if (skuList.get(1).equals(sku)) {
                                        tv3bulan.setText(price);
                                    } else if (skuList.get(2).equals(sku)) {
                                        tvtahunan.setText(price);
                                    }

                                }
                            }
                        }
                    });
                }

            }
        });
    }

    /**
     * s must be bulanan, tigabulan or tahunan; any other value leaves produk empty, which matches
     * no sku, so no flow starts and no message is shown.
     */
    public void klikUpgrade(Activity activity, String s) {
        String produk = "";

        if (isReady) {

            switch (s) {
                case "bulanan":
                    produk = skuList.get(0);
                    break;
                case "tigabulan":
                    produk = skuList.get(1);
                    break;
                case "tahunan":
                    produk = skuList.get(2);
                    break;
                default:
                    break;
            }


            // Each stored details entry whose sku equals produk launches a flow. With no earlier
            // purchase it is a plain purchase; otherwise the old sku and token are passed with
            // IMMEDIATE_WITH_TIME_PRORATION so the new plan replaces the old one.
            for (int i = 0; i < skuDetailsList1.size(); i++) {
                if (skuDetailsList1.get(i).getSku().equals(produk)){
                    if (oldSku.isEmpty()) {
                        flowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetailsList1.get(i))
                                .build();
                        billingClient.launchBillingFlow(activity, flowParams);
                    } else {
                        flowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetailsList1.get(i))
                                .setOldSku(oldSku, purchaseToken)
                                .setReplaceSkusProrationMode(BillingFlowParams.ProrationMode.IMMEDIATE_WITH_TIME_PRORATION)
                                .build();
                        billingClient.launchBillingFlow(activity, flowParams);
                    }
                }

            }
        } else {
            Toast.makeText(context, R.string.mohon_tunggu_harga_muncul, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // OK with a null purchase list skips this branch and ends in the final one, reported as a
        // failed payment.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (int i = 0; i < purchases.size(); i++) {
                handlePurchase(purchases.get(i));
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // A cancel reconnects without a message; each other error reconnects and shows a toast
            // for its code.
            checkBilling();
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
            checkBilling();
            Toast.makeText(context, context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
            checkBilling();
            Toast.makeText(context, context.getResources().getString(R.string.payment_not_allowed), Toast.LENGTH_SHORT).show();
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            checkBilling();
            Toast.makeText(context, context.getResources().getString(R.string.version_was_pro), Toast.LENGTH_SHORT).show();
        } else {
            checkBilling();
            Toast.makeText(context, context.getResources().getString(R.string.payment_failed), Toast.LENGTH_SHORT).show();
        }
    }

    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Saving the sku and token here is what lets the next klikUpgrade replace this
            // subscription.
            oldSku = purchase.getSku();
            purchaseToken = purchase.getPurchaseToken();
            Toast.makeText(context, context.getResources().getString(R.string.payment_success), Toast.LENGTH_SHORT).show();
            // SplashActivity is started before the acknowledgement is sent, and after the success
            // toast.
            context.startActivity(new Intent(context, SplashActivity.class));
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);

            }
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            // A pending payment also restarts SplashActivity, but it is not acknowledged and does
            // not set oldSku or purchaseToken.
            Toast.makeText(context, context.getResources().getString(R.string.payment_onhold), Toast.LENGTH_SHORT).show();
            context.startActivity(new Intent(context, SplashActivity.class));

        } else {
            // Any other purchase state is reported as a failed payment.
            Toast.makeText(context, context.getResources().getString(R.string.payment_failed), Toast.LENGTH_SHORT).show();

        }
    }
}
