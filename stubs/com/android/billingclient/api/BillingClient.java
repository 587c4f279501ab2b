// Stand-in for Google Play Billing: there is no store on this machine, so every purchase answers
// unpaid. Only a test's own call to setPurchasedForTest may mark a product paid.
package com.android.billingclient.api;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public final class BillingClient {
    private static final Set<String> paid = new HashSet<>();

    public static void setPurchasedForTest(String productId, boolean purchased) {
        if (purchased)
            paid.add(productId);
        else
            paid.remove(productId);
    }

    // Starts the purchase flow; answers whether the product is now paid
    public boolean launchPurchase(Activity activity, String productId) {
        return isPurchased(productId);
    }

    public boolean isPurchased(String productId) {
        return paid.contains(productId);
    }
}
