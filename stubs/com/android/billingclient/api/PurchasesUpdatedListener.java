// Stand-in for Play Billing 3.x's PurchasesUpdatedListener (only 4.0.0+ is served, which drops the 3.x API the app calls).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    /** {@code purchases} is null when the result carries no purchases. */
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
