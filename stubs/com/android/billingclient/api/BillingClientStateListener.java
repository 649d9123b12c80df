// Stand-in for Play Billing 3.x's BillingClientStateListener (only 4.0.0+ is served, which drops the 3.x API the app calls).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
