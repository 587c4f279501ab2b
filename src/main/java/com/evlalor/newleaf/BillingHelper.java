/*
 * Wraps the single ad-removal product. A purchase launch that returns true hands over to the
 * activity, which records the purchase and hides ads. A launch that returns false shows a short
 * toast.
 */
package com.evlalor.newleaf;

import android.widget.Toast;

import com.android.billingclient.api.BillingClient;

/**
 * The "remove ads" in-app purchase, asked of Play billing.
 */
public class BillingHelper {
    public static final String REMOVE_ADS = "remove_ads";

    private final MainActivity activity;
    private final BillingClient billingClient = new BillingClient();

    public BillingHelper(MainActivity activity) {
        this.activity = activity;
    }

    public void purchaseRemoveAds() {
        if (billingClient.launchPurchase(activity, REMOVE_ADS))
            activity.onRemoveAdsPurchased();
        else
            Toast.makeText(activity, "Purchase not completed", Toast.LENGTH_SHORT).show();
    }

    /**
     * Called from MainActivity.onAdsCheck to pick up a purchase that is not yet recorded in the
     * stored flag.
     */
    public boolean isRemoveAdsPaid() {
        return billingClient.isPurchased(REMOVE_ADS);
    }
}
