// Stand-in for Play Billing 3.x's SkuDetailsResponseListener (only 4.0.0+ is served, which drops the 3.x API the app calls).
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    /** {@code skuDetailsList} is null when the query failed. */
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
