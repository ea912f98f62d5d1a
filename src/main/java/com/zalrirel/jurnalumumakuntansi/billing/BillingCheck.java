/*
 * Decides whether ads appear by tracking a pro flag saved as the boolean preference proversion.
 * The constructor loads the saved flag, so initBanner and initInterstisial act on it straight
 * away. checkBilling then connects a BillingClient, queries the owned subscriptions and rewrites
 * both the field and the preference from the result. Because that query finishes in a callback, ad
 * calls made before it completes still use the saved value. handlePurchase marks a purchased item
 * as pro and acknowledges it if it isn't acknowledged yet.
 */
package com.zalrirel.jurnalumumakuntansi.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zalrirel.jurnalumumakuntansi.R;

import java.util.ArrayList;
import java.util.List;

public class BillingCheck implements PurchasesUpdatedListener {
    private List<SkuDetails> skuDetailsList1;
    private List<String> skuList;
    private BillingFlowParams flowParams;
    private BillingClient billingClient;
    private Context context;
    private AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;
    private SharedPreferences getBilling;
    private boolean isPro, isReady;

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

    public boolean isPro() {
        return isPro;
    }

    public boolean isReady() {
        return isReady;
    }

    public BillingCheck(Context context) {
        this.context = context;
        isReady = false;
        // Default shared preferences keep the pro flag between launches; it reads false if it was
        // never written.
        getBilling = PreferenceManager.getDefaultSharedPreferences(context);

        isPro = getBilling.getBoolean("proversion", false);

    }

    /**
     * Non-pro users get a visible banner loading a fresh request; pro users get the banner set to
     * GONE, so it takes no layout space.
     */
    public void initBanner(AdView adBanner) {
        AdRequest adRequest = new AdRequest.Builder().build();
        if (!isPro) {
            adBanner.setVisibility(View.VISIBLE);
            adBanner.loadAd(adRequest);
        } else {
            adBanner.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the interstitial only if it has already loaded; otherwise the call just logs, without
     * loading or waiting.
     */
    public void initInterstisial(InterstitialAd interstitialAd) {
        if (!isPro) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();

            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }
        }
    }

    public void checkBilling() {
        // Builds the product id list fresh on each call, with the same four ids BillingMethod
        // uses.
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

        // All the checking happens in onBillingSetupFinished; a setup result other than OK leaves
        // isPro and the preference unchanged.
        billingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingServiceDisconnected() {

            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Reads subscription purchases synchronously from the connected client.
                    Purchase.PurchasesResult queryPurchase = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    final List<Purchase> purchaseList = queryPurchase.getPurchasesList();

                    if (purchaseList != null) {
                        boolean owned = false;
                        // A single PURCHASED subscription makes owned true. Pending ones only show
                        // a toast with their purchase time, so a list holding only pending
                        // purchases ends with owned false.
                        if (purchaseList.size() != 0) {
                            for (int i = 0; i < queryPurchase.getPurchasesList().size(); i++) {
                                Purchase purchase = queryPurchase.getPurchasesList().get(i);
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    owned = true;
                                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                                    Toast.makeText(context, context.getResources().getString(R.string.payment_on_process) + " " + purchase.getPurchaseTime(), Toast.LENGTH_SHORT).show();
                                }
                                // Runs for every purchase, but handlePurchase acts only on
                                // PURCHASED ones, setting the same true value the loop records in
                                // owned.
                                handlePurchase(purchase);

                            }
                        }
                        // An empty list saves false, so ads come back once no subscription is
                        // owned; a null list clears only the field and leaves the saved preference
                        // as it was.
                        isPro = owned;
                        SharedPreferences.Editor editor = getBilling.edit();
                        editor.putBoolean("proversion", owned);
                        editor.apply();
                    } else {
                        isPro = false;
                    }
                }

            }
        });

    }

    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            isPro = true;
            SharedPreferences.Editor editor = getBilling.edit();
            editor.putBoolean("proversion", true);
            editor.apply();
            // Acknowledgement is sent only for purchases not yet acknowledged, so repeated checks
            // don't send it again.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);

            }
        }
    }

    /**
     * Purchase updates from this client are not handled here; their effect shows only when
     * checkBilling queries again.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

    }
}
