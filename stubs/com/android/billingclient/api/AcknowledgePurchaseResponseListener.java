// Stand-in for Play Billing 3.x's AcknowledgePurchaseResponseListener (only 4.0.0+ is served, which drops the 3.x API the app calls).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
